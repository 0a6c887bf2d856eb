package com.velrono.data.server.integration.response;

import com.lorlanex.android.platform.server.BaseRes;

/** How many credits a payment earns. */
public class CreditRatioRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        /** Credits earned per unit paid. */
        private double ratio;

        /**
         * A ratio of 0.5 on a payment of 200 earns 100 credits.
         */
        public double getRatio() {
            return ratio;
        }
    }
}
