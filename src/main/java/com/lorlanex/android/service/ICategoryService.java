package com.lorlanex.android.service;

import android.content.Context;

/**
 * Second categories are passed in as long ids but returned as Strings.
 */
public interface ICategoryService {

    /** Name of a second category, or "" when it is not known. */
    String getCategoryName(long secondCategoryId);

    /** The second category (exam) the user has chosen. */
    String getSecondCategoryId(Context context);
}
