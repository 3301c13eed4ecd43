/*
 * Keeps at most one progress dialog, in a static field. show builds and opens it, setProgress
 * moves its bar, and cancel closes it and clears the field. Progress sent after cancel, or before
 * any show, is dropped.
 */
package cn.calsato.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog, 0 to 100, for downloads such as the app update.
 */
public class HProgressDialogUtils {

    /**
     * Null whenever no dialog is open; every method checks or resets it.
     */
    private static ProgressDialog sHorizontalProgressDialog;

    /**
     * Shows the dialog with the message at 0; a dialog still open from before is closed first.
     */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean cancelable) {
        cancel();
        sHorizontalProgressDialog = new ProgressDialog(context);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setMax(100);
        sHorizontalProgressDialog.setMessage(msg);
        sHorizontalProgressDialog.setCancelable(cancelable);
        // Even a cancelable dialog closes only with the back key, never by a tap outside it.
        sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
        sHorizontalProgressDialog.show();
    }

    /**
     * Progress in percent, 0 to 100; ignored when no dialog is open.
     */
    public static void setProgress(int progress) {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.setProgress(progress);
        }
    }

    /**
     * Closes the dialog; nothing happens when none is open.
     */
    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }
}
