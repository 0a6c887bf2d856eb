package com.lorlanex.android.tiku.widgets.recyclertree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown in a list: its content and its child nodes.
 */
public class TreeNode<T> {

    private final T content;
    private final List<TreeNode<T>> childList = new ArrayList<>();

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    /**
     * This is the node's own list, not a copy, so children are added through it.
     */
    public List<TreeNode<T>> getChildList() {
        return childList;
    }
}
