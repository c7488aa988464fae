/*
 * Stand-in for Google Play services' availability check, which stands for the Play services app
 * on the device. It asks the device's package manager whether that package is installed and
 * enabled, and its error dialog opens the package's store page for a result. See README.md.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {
    private static final String PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        String message = "Google Play services is missing.";
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            message = "Google Play services is disabled.";
        } else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            message = "Google Play services is out of date.";
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + PACKAGE);
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), requestCode);
                    }
                })
                .create();
    }
}
