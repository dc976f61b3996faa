/*
 * Carries the result of a permission check as a granted flag together with the permissions that
 * were denied. Both values come from the constructor and are read back through getters.
 */
package com.gun0912.tedpermission.busevent;

import java.util.ArrayList;

/**
 * Result of a permission check: a granted flag plus the denied permissions. The list is stored as
 * passed.
 */
public class TedPermissionEvent {
    public ArrayList<String> deniedPermissions;
    /**
     * The false default is always overwritten, because the only constructor sets this field.
     */
    public boolean permission = false;

    public TedPermissionEvent(boolean permission, ArrayList<String> deniedPermissions) {
        this.permission = permission;
        this.deniedPermissions = deniedPermissions;
    }

    public boolean hasPermission() {
        return this.permission;
    }

    public ArrayList<String> getDeniedPermissions() {
        return this.deniedPermissions;
    }
}
