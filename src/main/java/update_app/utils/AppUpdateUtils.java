package update_app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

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
     * Hands the downloaded package to the system installer; from Android 7 on as a content URI of
     * the app's FileProvider, readable by the installer, since a file URI may not leave the app.
     */
    public static void installApp(Context context, File appFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", appFile) : Uri.fromFile(appFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
