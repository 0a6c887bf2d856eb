package com.lorlanex.android.tiku.ui.wrong.model;

import com.lorlanex.android.tiku.storage.bean.Chapter;

/**
 * A chapter as a node of the wrong-question chapter tree.
 */
public class WrongChapterTreeNodeModel {
    /**
     * Fixed for the life of the node; null is not rejected.
     */
    public final Chapter chapter;

    public WrongChapterTreeNodeModel(Chapter chapter) {
        this.chapter = chapter;
    }
}
