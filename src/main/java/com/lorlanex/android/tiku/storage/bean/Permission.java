package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's permission for one question box: either a whole-box permission (permisson, the
 * server's spelling) or a list of second-level ones.
 */
public class Permission implements Serializable {
    /**
     * Spelled as the server spells it; renaming the field changes the key it is read from.
     */
    private String permisson;
    /**
     * A reference type, so it can be null as well as empty.
     */
    private List<PermissionTwo> permissionTwos;

    public String getPermisson() {
        return permisson;
    }

    public List<PermissionTwo> getPermissionTwos() {
        return permissionTwos;
    }
}
