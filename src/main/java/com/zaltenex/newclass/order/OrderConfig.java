package com.zaltenex.newclass.order;

import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.TikuApp;

/**
 * Settings of the order module, read from the app's services.
 */
public class OrderConfig {

    private static final OrderConfig INSTANCE = new OrderConfig();

    public static OrderConfig getInstance() {
        return INSTANCE;
    }

    /** The WeChat app id that opens mini programs. */
    public String getWechatAppId() {
        // Read on every call rather than kept. TikuApp must already have an instance.
        return ServiceFactory.getAppService().getWechatAppId(TikuApp.getInstance());
    }
}
