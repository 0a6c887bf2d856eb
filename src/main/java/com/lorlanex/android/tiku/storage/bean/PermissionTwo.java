package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;

/**
 * A second-level permission: whether it is granted, and its lock type (0 is the paper lock).
 */
public class PermissionTwo implements Serializable {
    private boolean permission;
    /**
     * Only 0, the paper lock, is named here; other values carry no meaning in this class.
     */
    private int lock_type;

    public boolean getPermission() {
        return permission;
    }

    public int getLock_type() {
        return lock_type;
    }
}
