package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.entity.GoodsActivity;
import com.velrono.data.server.entity.GoodsGroupListBean;

/** The detail of a goods group. */
public class GoodsGroupDetailRes extends BaseRes {
    /**
     * DataBean extends GoodsGroupListBean, so a detail carries every list field as well.
     */
    public DataBean data;

    /** A goods group with its introduction. */
    public static class DataBean extends GoodsGroupListBean {
        /** The introduction as sent; contentHtml is filled from it on the client. */
        public String content;
        public String contentHtml;
        /**
         * The field is private with a getter only, unlike the public content fields.
         */
        private GoodsActivity goodsActivity;

        public GoodsActivity getGoodsActivity() {
            return goodsActivity;
        }
    }
}
