package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The exams a user relates to. */
public class UserCategoryRes extends BaseRes {
}
