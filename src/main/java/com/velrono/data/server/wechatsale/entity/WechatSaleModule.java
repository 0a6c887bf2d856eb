package com.velrono.data.server.wechatsale.entity;

/** The page module a course assistant is bound from. */
public enum WechatSaleModule {
    /**
     * The strings are what gets sent. A constant can be renamed freely, but changing its string
     * changes the request.
     */
    MODULE_HQ_SY("hq_sy"),
    MODULE_TK_SY("tk_sy"),
    MODULE_TKOTHER_SY("tkother_sy"),
    MODULE_TK_KSPDY("tk_kspdy"),
    MODULE_TKOTHER_KSPDY("tkother_kspdy");

    /**
     * This is final and set once per constant.
     */
    private final String wechatModule;

    WechatSaleModule(String wechatModule) {
        this.wechatModule = wechatModule;
    }

    /** The module key sent when binding a course assistant. */
    public String getWechatModule() {
        return wechatModule;
    }
}
