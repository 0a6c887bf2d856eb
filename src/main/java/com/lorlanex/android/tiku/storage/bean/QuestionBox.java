package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;

/**
 * A question box (subject) of an exam. isSelected and permission are worked out on the device:
 * permission 0 is open, 1 granted by a second-level permission, 2 locked.
 */
public class QuestionBox implements Serializable {
    private Long id;
    private String name;
    /**
     * Primitive int, unlike id, so it is 0 when never set rather than null.
     */
    private int category_id;
    /**
     * Changing this only changes this object; the saved copy changes only when the list is written
     * again through setQuestionBoxes.
     */
    private boolean isSelected;
    private int permission;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
