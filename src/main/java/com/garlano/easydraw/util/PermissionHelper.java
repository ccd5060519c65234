/*
 * Checks and requests runtime permissions for external storage; results return to the activity's
 * permission callback tagged with the request code.
 */
package com.garlano.easydraw.util;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    public static final String[] STORAGE_PERMISSIONS = { WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    // Drawing over other apps is not a runtime permission: it is granted in the system settings,
    // which HomeActivity checks with Settings.canDrawOverlays.
    public static final String[] OVERLAY_PERMISSIONS = STORAGE_PERMISSIONS;

    public static void requestStoragePermissions(Activity activity) {
        // Request code 9999 lets the callback tell storage results apart from the overlay
        // request's 9998.
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 9999);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install, so this returns true; an empty array
        // also returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestOverlayPermissions(Activity activity) {
        // OVERLAY_PERMISSIONS is the same array as STORAGE_PERMISSIONS, so this asks for the
        // storage permissions again under code 9998.
        ActivityCompat.requestPermissions(activity, OVERLAY_PERMISSIONS, 9998);
    }
}
