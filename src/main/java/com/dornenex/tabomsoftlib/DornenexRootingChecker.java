package com.dornenex.tabomsoftlib;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the phone is rooted: a su binary or a superuser app at the usual system paths, or
 * a build signed with test keys.
 */
public class DornenexRootingChecker {
    private static final String[] ROOTING_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk"
    };

    public static boolean RootingCheck()
    {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
            return true;

        for (String path : ROOTING_PATHS) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
