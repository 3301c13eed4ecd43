/*
 * Runs an advertising slideshow on a secondary screen through an Android Presentation. showDisplay
 * dismisses the previous instance, picks the last display when more than one exists, sets a window
 * type on versions before Android 12 and shows the presentation. Showing runs onCreate, which
 * builds one banner page per entry in the configured ad list, each with the same configured
 * duration.
 */
package cn.calsato.presentation;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.EMUIUtils;

import com.zy.bannermul.Banner;
import com.zy.bannermul.BannerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能:第二屏广告轮播
 * 使用:
 */
public class SlideAdDisplay extends Presentation {
    private Display display;
    private static SlideAdDisplay mPresentation;

    public SlideAdDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public SlideAdDisplay(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    private Banner b_slidead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.display_slidead, null));
        b_slidead = (Banner) findViewById(R.id.b_slidead);
        List<BannerPage> data = new ArrayList<BannerPage>();
        // The ad setting is split on ';'. String.split drops trailing empty entries, so
        // "a.jpg;b.jpg;" gives two pages.
        String[] adString = App.getInstance().getSecond_screenBean().getAdSlider().split(";");
        for (int j = 0; j < adString.length; j++) {
            // adTime is in seconds and is turned into milliseconds, so "5" gives 5000 for every
            // page. If it is text that is not an integer, Integer.valueOf throws and onCreate ends
            // before the banner starts. Values above 2147483 overflow the int product.
            data.add(new BannerPage(adString[j], Integer.valueOf(App.getInstance().getSecond_screenBean().getAdTime()) * 1000));
        }
        b_slidead.setDataPlay(data, 0);
    }

    public static void showDisplay() {
        if (EMUIUtils.isEMUI())
            return;
        // Dismissing first keeps at most one slideshow presentation of this class on screen.
        dismissDisplay();

        // Get the display manager service.
        DisplayManager dm = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);

        // Get all displays.
        Display[] displays = dm.getDisplays();

        // If there are non-default displays visible then use the last one
        // for the presentation.
        if (displays.length > 1) {
            mPresentation = new SlideAdDisplay(App.getContext(), displays[displays.length - 1]);
            // Set before show(); the presentation is built from the application context, so it
            // needs a system-level window type.
            // From Android 12 a presentation's window is of the type of its own window context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mPresentation.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // show() runs onCreate on the first show, which is when the pages are built and
            // playback starts.
            mPresentation.show();
        }
    }

    public static void dismissDisplay() {
        if (EMUIUtils.isEMUI())
            return;
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
    }

    /**
     * False before the first successful show, or when no second display was found.
     */
    public static boolean ifshowing() {
        if (mPresentation == null)
            return false;
        else
            return mPresentation.isShowing();
    }
}
