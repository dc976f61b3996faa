package com.gun0912.tedpermission.a;

import java.util.ArrayList;

/**
 * Result of a permission check: a granted flag plus the denied permissions. The list is stored as
 * passed.
 */
public class b {
    public ArrayList<String> deniedPermissions;
    public boolean permission = false;

    public b(boolean permission, ArrayList<String> deniedPermissions) {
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
