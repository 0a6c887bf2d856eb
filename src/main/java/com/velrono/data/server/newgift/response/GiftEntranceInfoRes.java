/*
 * Wraps one gift entrance (image, target page, optional animation), which can be read only through
 * getData.
 */
package com.velrono.data.server.newgift.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.velrono.data.server.newgift.entity.GiftEntranceInfo;

/** The new-user gift entrance. */
public class GiftEntranceInfoRes extends BaseRes {
    private GiftEntranceInfo data;

    public GiftEntranceInfo getData() {
        return data;
    }
}
