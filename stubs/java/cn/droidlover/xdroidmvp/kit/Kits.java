// Stand-in for cn.droidlover.xdroidmvp.kit.Kits of the app's customised XDroidMvp base (not
// served by any registry): small helpers grouped by topic.
package cn.droidlover.xdroidmvp.kit;

import android.content.Context;
import android.content.pm.PackageManager;

public class Kits {

    public static class Package {

        /**
         * The installed app's versionName, or null when the package cannot be read.
         */
        public static String getVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
