package com.lorlanex.android.account.entity;

/**
 * The option lists (dictionaries) a profile form offers.
 */
public class UserInfoDicListBean {
}
