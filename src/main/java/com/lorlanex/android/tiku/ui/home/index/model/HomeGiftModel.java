package com.lorlanex.android.tiku.ui.home.index.model;

/**
 * Section 8 of a category's home page: the place of the new-user gift.
 */
public class HomeGiftModel {
}
