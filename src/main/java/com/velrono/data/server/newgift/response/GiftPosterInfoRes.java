package com.velrono.data.server.newgift.response;

import com.lorlanex.android.platform.server.BaseRes;

/** A gift poster. */
public class GiftPosterInfoRes extends BaseRes {
}
