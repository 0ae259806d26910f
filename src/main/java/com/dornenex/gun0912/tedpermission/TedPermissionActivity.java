/*
 * Runs the permission request that TedPermission.check starts, so the answer reaches this
 * activity's onRequestPermissionsResult. The denied permissions are collected and handed to the
 * listener that check left in TedPermission.pendingListener. That static field is cleared before
 * the call, ready for the next request. On a full grant the activity finishes at once. On a denial
 * it stays open behind a dialog until one of its two buttons finishes it.
 */
package com.dornenex.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Transparent activity that asks Android for the permissions and receives the answer, which the
 * host activity's onRequestPermissionsResult does not pass on. On a denial it shows the denied
 * message with a way to this app's settings.
 */
public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    private static final int REQUEST_PERMISSIONS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while the first request is still
        // pending, so asking again would prompt twice.
        if (savedInstanceState == null)
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        // grantResults lines up with permissions index for index; anything but PERMISSION_GRANTED
        // counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permissions[i]);
        }

        PermissionListener listener = TedPermission.pendingListener;
        TedPermission.pendingListener = null;
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionGranted();
            finish();
            return;
        }

        // The listener hears the denial before the dialog appears, not after the user answers it.
        listener.onPermissionDenied(deniedPermissions);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_DENIED_MESSAGE))
                .setCancelable(false)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings; the activity
                        // finishes whichever button is pressed.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                        finish();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
