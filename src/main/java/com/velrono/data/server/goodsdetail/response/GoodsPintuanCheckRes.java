package com.velrono.data.server.goodsdetail.response;

import com.lorlanex.android.platform.server.BaseRes;

/** The result of marking a group buy. */
public class GoodsPintuanCheckRes extends BaseRes {
}
