package com.velrono.data.server.goodsdetail.entity;

/** Where a purchase started from (a live); passed along with order requests. */
public class LiveReferParams {
}
