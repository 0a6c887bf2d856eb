package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** Several ad banners. */
public class NewBannerListRes extends BaseRes {
}
