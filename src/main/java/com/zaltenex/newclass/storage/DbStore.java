package com.zaltenex.newclass.storage;

import android.text.TextUtils;

import com.velrono.data.server.entity.Category;
import com.lorlanex.android.service.ServiceFactory;

/**
 * The app's local stores. Categories are answered from the category service, which knows the
 * names of the categories the user has chosen.
 */
public class DbStore {

    private static final DbStore INSTANCE = new DbStore();

    private final CategoryDao categoryDao = new CategoryDao();

    public static DbStore getInstance() {
        return INSTANCE;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    /**
     * Returns the same object as getCategoryDao under a second name.
     */
    public CategoryDao getCategoryStorage() {
        return getCategoryDao();
    }

    public static class CategoryDao {

        /** The category with this id, or null when its name is not known locally. */
        public Category getCategory(int categoryId) {
            // Looked up on each call. Only name is filled in, and every other Category field keeps
            // its default.
            String name = ServiceFactory.getCategoryService().getCategoryName(categoryId);
            // Null and empty names both give null, so callers must handle a null result.
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            Category category = new Category();
            category.name = name;
            return category;
        }
    }
}
