/*
 * Both methods read EduPrefStore; a name is returned only when the asked id, as a decimal String,
 * equals the current second category id.
 */
package com.lorlanex.android.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.service.ICategoryService;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

/**
 * Answers from the exam the user has chosen (EduPrefStore); other categories have no name here.
 */
public class CategoryServiceImpl implements ICategoryService {

    @Override
    public String getCategoryName(long secondCategoryId) {
        Context context = TikuApp.getInstance();
        // The comparison is on strings, so 12 matches a stored "12" but not "012"; a missing app
        // instance or a null current id gives "".
        if (context != null && TextUtils.equals(String.valueOf(secondCategoryId), getSecondCategoryId(context))) {
            String name = EduPrefStore.getInstance().getSecondCategoryName(context);
            // A null stored name becomes "" so callers never get null.
            return name == null ? "" : name;
        }
        return "";
    }

    @Override
    public String getSecondCategoryId(Context context) {
        return EduPrefStore.getInstance().getCurrentSecondCategoryId(context);
    }
}
