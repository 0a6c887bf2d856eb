package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** An ad of the study centre. */
public class StudyCenterBannerRes extends BaseRes {
}
