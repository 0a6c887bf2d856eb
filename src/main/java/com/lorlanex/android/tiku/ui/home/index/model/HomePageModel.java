package com.lorlanex.android.tiku.ui.home.index.model;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's home page: its sections in display order, each a section key (1 to 10) and its
 * content, plus what of it is to be cached.
 */
public class HomePageModel {
    /**
     * Entries are shown in the order they were added; a second entry with the same key is added
     * again, not merged.
     */
    private final List<Pair<Integer, ?>> items = new ArrayList<>();
    private HomePageCacheModel cacheModel;

    public void addItem(Pair<Integer, ?> item) {
        items.add(item);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in this model.
     */
    public List<Pair<Integer, ?>> getItems() {
        return items;
    }

    public HomePageCacheModel getCacheModel() {
        return cacheModel;
    }

    public void setCacheModel(HomePageCacheModel cacheModel) {
        this.cacheModel = cacheModel;
    }
}
