package com.sylera.user.response;

/**
 * Answer of binding a third-party account.
 */
public class ThirdUserResponse extends UserBaseRes {
}
