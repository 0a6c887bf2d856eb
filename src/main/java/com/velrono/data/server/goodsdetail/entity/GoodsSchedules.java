package com.velrono.data.server.goodsdetail.entity;

/** One schedule entry of a goods group. */
public class GoodsSchedules {
}
