package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** AI app categories. */
public class AppCategoryRes extends BaseRes {
}
