/*
 * Holds two static helpers for the update flow. One reads the running app's versionName. The other
 * opens a downloaded package in the system installer through a VIEW intent on its file Uri.
 */
package update_app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Version name of the running app and the install of a downloaded package.
 */
public class AppUpdateUtils {

    /**
     * The versionName of this app's package; "" when the package manager cannot tell it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the downloaded package to the system installer.
     */
    public static void installApp(Context context, File appFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
        // The context may be an application or a service, and those can only start an activity in
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
