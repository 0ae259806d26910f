package com.dornenex.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Told the answer of a TedPermission check.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
