package com.lorlanex.android.tiku.ui.home.index.model;

/**
 * Section 9 of a category's home page: the place of the WeChat welfare (course assistant).
 */
public class HomeWeChatSaleModel {
}
