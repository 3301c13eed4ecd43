/*
 * Shows short toasts from any thread by checking the current looper and posting to the main looper
 * otherwise.
 */
package cn.calsato.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.calsato.App;

/**
 * Short toasts on the application context. A call from a background thread is handed to the main
 * thread, where toasts must be shown.
 */
public class ToastUtils {

    /**
     * Bound to the main looper once at class load, so every post runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToastShort(int resId) {
        // The resource is read on the calling thread before any hand-off.
        showToastShort(StringUtils.getString(resId));
    }

    public static void showToastShort(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
