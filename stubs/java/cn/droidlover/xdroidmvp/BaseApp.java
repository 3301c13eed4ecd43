// Stand-in for cn.droidlover.xdroidmvp.BaseApp of the app's customised XDroidMvp base (not served
// by any registry): the Application base class that App extends.
package cn.droidlover.xdroidmvp;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application base that keeps the one instance and the device-wide state the MVP base offers.
 */
public class BaseApp extends Application {

    private static BaseApp baseInstance;

    /**
     * Idle time in milliseconds, taken from the second-screen setting FreeTime.
     */
    private long freetime;

    @Override
    public void onCreate() {
        super.onCreate();
        baseInstance = this;
    }

    public static BaseApp getBaseInstance() {
        return baseInstance;
    }

    public void setFreetime(long freetime) {
        this.freetime = freetime;
    }

    /**
     * An integrated cash register (一体机) has a hardware keyboard (F keys, Esc, a scan gun on the
     * keyboard port); a tablet has none and uses the on-screen keypads.
     */
    public boolean isIfIntegratedmachine() {
        return getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }
}
