/*
 * Checks fine-location permission for SplashActivity, requests it when absent, and routes the
 * answer to the activity's location method or its denial method.
 */
package com.melderel.hepca;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限调度器
 */
final class SplashActivityPermissionsDispatcher {
  /**
   * Request code that links the system's answer back to this request; any other code is ignored.
   */
  private static final int REQUEST_GETCURRENTLOCATION = 3;
  private static final String[] PERMISSION_GETCURRENTLOCATION = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};

  private SplashActivityPermissionsDispatcher() {

  }

  static void getCurrentLocationWithCheck(SplashActivity splashActivity) {  //这个方法将调用到Activity中具体的权限调用方法
    if (PermissionUtils.hasSelfPermissions(splashActivity, PERMISSION_GETCURRENTLOCATION)) {  //检测注解权限是否已存在
      splashActivity.getCurrentLocation();                          //存在: 则执行原方法
    } else {
      ActivityCompat.requestPermissions(splashActivity, PERMISSION_GETCURRENTLOCATION, REQUEST_GETCURRENTLOCATION);  //不存在: 请求申请权限
    }
  }


  static void onRequestPermissionsResult(SplashActivity splashActivity, int requestCode, int[] grantResults) {  //请求权限时回调的方法
    switch (requestCode) {
      case REQUEST_GETCURRENTLOCATION:
        // For apps targeting below API 23, the current permission state is checked directly rather
        // than trusting the grant results, and a missing permission closes the splash.
        if (PermissionUtils.getTargetSdkVersion(splashActivity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(splashActivity, PERMISSION_GETCURRENTLOCATION)) {
          splashActivity.showDeniedForGetLocation();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {                    //权限申请成功:执行原方法
          splashActivity.getCurrentLocation();
        } else {                                                                  //权限申请失败:执行拒绝处理方法
          splashActivity.showDeniedForGetLocation();
        }
        break;
      default:
        break;
    }
  }
}
