package com.dornenex.gun0912.tedpermission.util;

import android.util.Log;

/**
 * Log helper of the permission code.
 */
public class Dlog {
    static final String TAG = "TedPermission";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
