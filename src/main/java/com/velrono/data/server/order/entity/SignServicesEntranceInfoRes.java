package com.velrono.data.server.order.entity;

import com.lorlanex.android.platform.server.BaseRes;

/** The entrance of the signed-service page. */
public class SignServicesEntranceInfoRes extends BaseRes {
}
