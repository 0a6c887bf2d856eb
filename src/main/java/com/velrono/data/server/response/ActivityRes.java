package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** Activities of the home course page. */
public class ActivityRes extends BaseRes {
}
