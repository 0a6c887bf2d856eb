package com.velrono.data.server.order;

import com.lorlanex.android.platform.server.BaseRes;

/** An answer of the payment pages. */
public class HBMiniProAuthorResultRes extends BaseRes {
}
