package com.lorlanex.android.tiku.ui.home.index.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Section 5 of a category's home page: one entry of the feature grid, a name and the router path
 * it opens.
 */
public class HomeFeatureModel {
    private String name;
    /**
     * The router path, starting with "/".
     */
    private String path;

    public HomeFeatureModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The feature grid of the given app; every app of this build has the same one.
     */
    public static List<HomeFeatureModel> buildList(String appId) {
        List<HomeFeatureModel> list = new ArrayList<>();
        list.add(new HomeFeatureModel("章节练习", "/chapterExercise"));
        list.add(new HomeFeatureModel("历年真题", "/historyTestExam"));
        list.add(new HomeFeatureModel("万人模考", "/tenThousandSimExam"));
        list.add(new HomeFeatureModel("刷题排行", "/newBrushRank"));
        return list;
    }
}
