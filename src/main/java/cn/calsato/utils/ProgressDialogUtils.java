/*
 * Shows a blocking, centered progress dialog over the current screen, and later closes every one
 * that was opened. Each show method builds the same non-cancelable DialogPlus from the
 * dialog_progress layout, records it in a shared static list and shows it. dismissProgressDialog
 * walks that list, closes those still showing and empties it, so one dismiss call undoes any
 * number of show calls.
 */
package cn.calsato.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgressDialogUtils {
    /**
     * Points only at the most recently created dialog; closing goes through the list, not this
     * field.
     */
    private static DialogPlus progressDialog;
    /**
     * Every dialog shown since the last dismiss; once the field above is overwritten, this list is
     * the only way to reach older dialogs.
     */
    private static List<DialogPlus> progressDialogs = new ArrayList<>();
    public static void showProgressDialog(){
        // Because setCancelable(false) is set, back presses and outside taps don't close the
        // dialog, so each show must be paired with dismissProgressDialog.
        progressDialog = DialogPlus.newDialog(Utils.getTopActivity()).setContentHolder(new ViewHolder(R.layout.dialog_progress)).setOnDismissListener(
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }
        ).setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        progressDialogs.add(progressDialog);
        progressDialog.show();
    }

    public static void dismissProgressDialog(){
        for (int i = 0; i< progressDialogs.size(); i++){
            if (progressDialogs.get(i)!=null && progressDialogs.get(i).isShowing()){
                progressDialogs.get(i).dismiss();
            }
        }
        progressDialogs.clear();
    }

    public static void showProgressDialog(String tip){
        progressDialog = DialogPlus.newDialog(Utils.getTopActivity()).setContentHolder(new ViewHolder(R.layout.dialog_progress)).setOnDismissListener(
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }
        ).setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        // The tip view is looked up in the dialog's content after create(), then given the text
        // and made visible.
        TextView tv_tip = (TextView) progressDialog.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);
        tv_tip.setVisibility(View.VISIBLE);
        progressDialogs.add(progressDialog);
        progressDialog.show();
    }
    public static void showProgressDialog(ShiftRecordsPopupWindow shiftRecordsPopupWindow){
        // The given popup window is passed to newDialog as the dialog's context instead of the top
        // activity.
        progressDialog = DialogPlus.newDialog(shiftRecordsPopupWindow).setContentHolder(new ViewHolder(R.layout.dialog_progress)).setOnDismissListener(
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }
        ).setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        progressDialogs.add(progressDialog);
        progressDialog.show();
    }
}
