/*
 * Stores a course assistant's JSON in the private preference file wechat_sale_bean, one entry per
 * second category, through one shared instance. A later save for the same category replaces the
 * earlier entry.
 */
package com.lorlanex.android.tiku.ui.home.index.model;

import android.content.Context;

import com.velrono.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.tiku.TikuApp;

/**
 * Keeps the course assistant bound for each second category, as its JSON, in preferences.
 */
public class WeChatSaleBeanManager {

    private static final String PREF_NAME = "wechat_sale_bean";
    /**
     * The bean's second category is appended to this prefix, so the bean of category 12 is kept
     * under bean_12.
     */
    private static final String KEY_BEAN = "bean_";
    private static final WeChatSaleBeanManager INSTANCE = new WeChatSaleBeanManager();

    private WeChatSaleBeanManager() {
    }

    public static WeChatSaleBeanManager getInstance() {
        return INSTANCE;
    }

    /** The manager itself, ready for use. */
    public WeChatSaleBeanManager get() {
        return this;
    }

    public void saveWechatSaleBean(WechatSaleBean bean) {
        if (bean == null) {
            return;
        }
        // apply() writes to disk asynchronously, so the method returns before the value is
        // persisted; a null bean was already ignored above.
        TikuApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_BEAN + bean.getSecondCategory(), bean.getJsonString())
                .apply();
    }
}
