package cn.calsato.presentation;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.EMUIUtils;

import com.zy.bannermul.Banner;

/**
 * 功    能:第二屏默认显示
 * 使用:
 */
public class DefaultDisplay extends Presentation {
    private Display display;
    private static DefaultDisplay mPresentation;

    public DefaultDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public DefaultDisplay(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    private Banner b_slidead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = display.getWidth();
        params.height = display.getHeight();
        View view = getLayoutInflater().inflate(R.layout.display_default, null);
        setContentView(view, params);
    }

    /**
     * Replaces any secondary screen presentation of this class with a new one on the last display.
     * Does nothing on EMUI, and nothing when only the built-in display exists.
     */
    public static void showDisplay() {
        if (EMUIUtils.isEMUI())
            return;
        // Dismissing first keeps only one of these presentations on screen when showDisplay is
        // called again.
        dismissDisplay();

        // Get the display manager service.
        DisplayManager dm = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);

        // Get all displays.
        Display[] displays = dm.getDisplays();

        // If there are non-default displays visible then use the last one
        // for the presentation.
        if (displays.length > 1) {
            // Index 0 is the built-in display, so the last entry is taken as the external screen
            // when more than one is attached.
            mPresentation = new DefaultDisplay(App.getContext(), displays[displays.length - 1]);
            // The window type must be set before show(), because the application context has no
            // activity window token.
            // From Android 12 a presentation's window is of the type of its own window context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mPresentation.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mPresentation.show();
        }
    }

    /**
     * Hides the current presentation if there is one; the static reference is kept, so ifshowing()
     * falls back to isShowing().
     */
    public static void dismissDisplay() {
        if (EMUIUtils.isEMUI())
            return;
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
    }

    /**
     * False when nothing was ever created; otherwise reports the live state of the last
     * presentation.
     */
    public static boolean ifshowing() {
        if (mPresentation == null)
            return false;
        else
            return mPresentation.isShowing();
    }
}
