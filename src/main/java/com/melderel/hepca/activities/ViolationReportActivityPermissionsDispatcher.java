/*
 * Gates showAttachmentSourceDialog behind the CAMERA runtime permission, so the gallery choice
 * waits for it too. The WithCheck entry shows the dialog at once if the permission is held and
 * otherwise requests it with code 2. The activity forwards the answer here, and the dialog is
 * shown only if every requested permission was granted.
 */
package com.melderel.hepca.activities;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ViolationReportActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWATTACHMENTSOURCEDIALOG = 2;

  private static final String[] PERMISSION_SHOWATTACHMENTSOURCEDIALOG = new String[] {Manifest.permission.CAMERA};

  private ViolationReportActivityPermissionsDispatcher() {
  }

  static void showAttachmentSourceDialogWithCheck(ViolationReportActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWATTACHMENTSOURCEDIALOG)) {
      target.showAttachmentSourceDialog();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWATTACHMENTSOURCEDIALOG, REQUEST_SHOWATTACHMENTSOURCEDIALOG);
    }
  }

  static void onRequestPermissionsResult(ViolationReportActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWATTACHMENTSOURCEDIALOG:
      // When the app targets below Android M and the permission is still missing, the request ends
      // without showing anything.
      if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWATTACHMENTSOURCEDIALOG)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
      target.showAttachmentSourceDialog();
      }
      break;
      default:
      break;
    }
  }
}
