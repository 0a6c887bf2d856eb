package com.velrono.data.server.response;

import com.lorlanex.android.platform.server.BaseRes;

/** A yes/no answer. */
public class BooleanRes extends BaseRes {
}
