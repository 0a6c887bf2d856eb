package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The detail of an icon entry. */
public class IconDetailRes extends BaseRes {
}
