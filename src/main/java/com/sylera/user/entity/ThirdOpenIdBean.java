package com.sylera.user.entity;

/**
 * A third-party account id to bind.
 */
public class ThirdOpenIdBean {
}
