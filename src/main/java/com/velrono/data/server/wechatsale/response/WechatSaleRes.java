/*
 * Wraps one sale or assistant contact bean in data, which callers can read only through getData.
 */
package com.velrono.data.server.wechatsale.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.wechatsale.entity.WechatSaleBean;

/** A sale or assistant contact. */
public class WechatSaleRes extends BaseRes {
    private WechatSaleBean data;

    public WechatSaleBean getData() {
        return data;
    }
}
