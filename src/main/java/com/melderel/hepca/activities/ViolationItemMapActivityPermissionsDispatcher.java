/*
 * Gates ViolationItemMapActivity.getCurrentLocation behind the coarse-location permission.
 * getCurrentLocationWithCheck runs it at once when the permission is already held, and otherwise
 * requests it with code 1. onRequestPermissionsResult runs it only when that code returns with the
 * permission granted.
 */
package com.melderel.hepca.activities;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ViolationItemMapActivityPermissionsDispatcher {
  private static final int REQUEST_GETCURRENTLOCATION = 1;

  private static final String[] PERMISSION_GETCURRENTLOCATION = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};

  private ViolationItemMapActivityPermissionsDispatcher() {
  }

  static void getCurrentLocationWithCheck(ViolationItemMapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCURRENTLOCATION)) {
      target.getCurrentLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCURRENTLOCATION, REQUEST_GETCURRENTLOCATION);
    }
  }

  static void onRequestPermissionsResult(ViolationItemMapActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETCURRENTLOCATION:
      // On apps targeting below Android M the grant array is not trusted; the actual permission
      // state is checked, and a missing permission ends here.
      if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCURRENTLOCATION)) {
        return;
      }
      // A denial runs nothing, and no rationale or retry is shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getCurrentLocation();
      }
      break;
      // Results for other request codes are ignored.
      default:
      break;
    }
  }
}
