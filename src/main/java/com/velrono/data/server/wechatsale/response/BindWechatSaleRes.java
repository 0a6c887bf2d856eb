package com.velrono.data.server.wechatsale.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.wechatsale.entity.WechatSaleBean;

/** The course assistant bound to the user. */
public class BindWechatSaleRes extends BaseRes {
    /**
     * data stays null until filled, so check it before reading the bean.
     */
    private BindWechatSaleBean data;

    public BindWechatSaleBean getData() {
        return data;
    }

    public static class BindWechatSaleBean {
        /**
         * wechatSaleBean may be null. An absent first reads as false, the boolean default.
         */
        private WechatSaleBean wechatSaleBean;
        /** True when this request made the binding. */
        private boolean first;

        public WechatSaleBean getWechatSaleBean() {
            return wechatSaleBean;
        }

        public boolean isFirst() {
            return first;
        }
    }
}
