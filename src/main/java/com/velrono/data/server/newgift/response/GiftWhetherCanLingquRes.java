package com.velrono.data.server.newgift.response;

import com.lorlanex.android.platform.server.BaseRes;

/** Whether the new-user gift can be drawn. */
public class GiftWhetherCanLingquRes extends BaseRes {
}
