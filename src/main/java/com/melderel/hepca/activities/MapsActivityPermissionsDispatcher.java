/*
 * Gates MapsActivity.getCurrentLocation behind the coarse location permission.
 * getCurrentLocationWithCheck calls it at once when the permission is held and otherwise requests
 * it with code 0; onRequestPermissionsResult calls it when that request comes back granted.
 */
package com.melderel.hepca.activities;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MapsActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETCURRENTLOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_GETCURRENTLOCATION = 0;

    private MapsActivityPermissionsDispatcher() {
    }

    static void getCurrentLocationWithCheck(@NonNull MapsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCURRENTLOCATION)) {
            target.getCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETCURRENTLOCATION, REQUEST_GETCURRENTLOCATION);
        }
    }

    static void onRequestPermissionsResult(@NonNull MapsActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCURRENTLOCATION:
                // For target SDKs below M, returns while the permission is still missing, without
                // looking at grantResults.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCURRENTLOCATION)) {
                    return;
                }
                // Result codes for any other request are ignored by the switch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // All required permissions have been granted, read the current location.
                    target.getCurrentLocation();
                }
                break;
            default:
                break;
        }
    }
}
