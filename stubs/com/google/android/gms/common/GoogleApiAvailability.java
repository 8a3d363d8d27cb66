// Stands in for Play services' GoogleApiAvailability. No Play services APK is installed here: its
// version reads 0 and availability is SERVICE_MISSING; the client version is this build's library level.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
  public static final int SUCCESS = 0;
  public static final int SERVICE_MISSING = 1;
  public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
  static final String PACKAGE = "com.google.android.gms";
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  /** The installed Play services version, 0 when it is not installed. */
  @SuppressWarnings("deprecation")
  public int getApkVersion(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  public int getClientVersion(Context context) {
    return GOOGLE_PLAY_SERVICES_VERSION_CODE;
  }

  /** A dialog telling the user to install or update Play services; null for SUCCESS. */
  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
    if (errorCode == SUCCESS) return null;
    return new AlertDialog.Builder(activity)
        .setMessage("This app won't run unless you install Google Play services.")
        .setOnCancelListener(cancelListener)
        .create();
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return getApkVersion(context) >= GOOGLE_PLAY_SERVICES_VERSION_CODE ? SUCCESS : SERVICE_MISSING;
  }
}
