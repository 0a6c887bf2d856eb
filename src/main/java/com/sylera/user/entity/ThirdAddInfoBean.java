package com.sylera.user.entity;

/**
 * Extra profile data sent when binding a third-party account.
 */
public class ThirdAddInfoBean {
}
