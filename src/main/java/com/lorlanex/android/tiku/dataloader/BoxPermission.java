package com.lorlanex.android.tiku.dataloader;

import com.lorlanex.android.tiku.storage.bean.Permission;

/**
 * The user's permission of one question box as the server answers it; permission is null when
 * the user has none for the box.
 */
class BoxPermission {
    /**
     * Combined with the user id to form the PermissionStorage key.
     */
    long box_id;
    Permission permission;
}
