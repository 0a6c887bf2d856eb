package com.velrono.data.server.entity;

/** The order created for free goods. */
public class FreeGoodsOrderBean {
}
