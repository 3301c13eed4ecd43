/*
 * Builds the app's alert dialogs and gives them hardware-keyboard handling. Each show method
 * creates an AlertDialog, passes it to setkeyforalertdialog so that Enter confirms and Escape
 * dismisses, then shows it. Button handlers use the no-double-click listeners. The two confirm
 * dialogs inflate one shared layout and store the dialog in the static dialogconfirm, and their
 * buttons dismiss whatever that field holds when clicked. Small helpers press a dialog's positive
 * or negative button in code, and read DialogPlus's dismissing flag by reflection.
 */
package cn.calsato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;

import com.orhanobut.dialogplus.DialogPlus;

public class DialogUtils {
    /**
     * Set by showConfirmDialog and showConfirmLightcateringDialog; each call replaces the previous
     * dialog here.
     */
    public static AlertDialog dialogconfirm;

    public static void showTextDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        setkeyforalertdialog(dialog);
        dialog.show();
    }

    public static void showEditTextDialog(Activity context, EditText edRemark) {
        // Editing happens in a fresh EditText seeded from edRemark; edRemark changes only on
        // confirm, so closing the dialog any other way leaves it as it was.
        EditText et = new EditText(context);
        if (!TextUtils.isEmpty(edRemark.getText().toString()))
            et.setText(edRemark.getText().toString());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.remark_trim))
                .setView(et)
                .setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {
                        // Copies the text back, clears focus from both fields and hides the soft
                        // keyboard.
                        edRemark.setText(et.getText().toString());
                        edRemark.clearFocus();
                        et.clearFocus();
                        KeyboardUtils.hideSoftInput(context);
                    }
                })
                .create();
        setkeyforalertdialog(dialog);
        dialog.show();
    }

    public static void showClearDataDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, SettingsActivity.class);
                        // The extra carries the localized data-sync title text rather than an id.
                        intent.putExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT", StringUtils.getString(R.string.settings_datasync));
                        context.startActivity(intent);
                    }
                })
                .create();
        setkeyforalertdialog(dialog);
        dialog.show();
    }


    public static void showConfirmDialog(final Context context, String title, String subtitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialogconfirm = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        Button b_cancel = (Button) view.findViewById(R.id.b_cancel);
        Button b_confirm = (Button) view.findViewById(R.id.b_confirm);
        tv_title.setText(title);
        tv_subtitle.setText(subtitle);


        // A keyboard Enter reaches this listener too, because setkeyforalertdialog clicks
        // b_confirm when the layout has one.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a MainActivity context does anything: its cart adapter's shopping carts are
                // deleted and the dialog closes; for any other context the button does nothing.
                if (context instanceof MainActivity) {
                    SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts(((MainActivity) context).getShopCartAdapter().getShoppingcarts(), ((MainActivity) context));
                    dialogconfirm.dismiss();
                }
            }
        });
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogconfirm.dismiss();
            }
        });
        setkeyforalertdialog(dialogconfirm);
        dialogconfirm.show();
    }

    /**
     * Uses the same layout as showConfirmDialog but gives b_confirm no listener, and returns the
     * dialog so the caller can attach its own confirm action.
     */
    public static AlertDialog showConfirmLightcateringDialog(final Context context, String title, String subtitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialogconfirm = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        Button b_cancel = (Button) view.findViewById(R.id.b_cancel);
        Button b_confirm = (Button) view.findViewById(R.id.b_confirm);
        tv_title.setText(title);
        tv_subtitle.setText(subtitle);
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogconfirm.dismiss();
            }
        });
        setkeyforalertdialog(dialogconfirm);
        dialogconfirm.show();
        return dialogconfirm;
    }

    /**
     * Returns true whenever the flag is false; the flag is looked up by field name, so this
     * depends on DialogPlus keeping a field called isDismissing.
     */
    public static boolean isshowing(DialogPlus dialog) {
        // DialogPlus keeps its dismissing state in a private field
        boolean isDismissing = ReflectUtils.reflect(dialog).field("isDismissing").get();
        return !isDismissing;
    }

    public static void performdialogpositiveclick(AlertDialog dialog) {
        // Runs the button's listener as a tap would; the dialog must already be shown and have
        // that button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static void performdialognegativeclick(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

    }

    public static void setkeyfordatepickerdialog(AlertDialog datePickerDialog) {
        datePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so key events from no physical
                // device are left to default handling.
                if (event.getDeviceId() == -1) {
                    return false;
                } else {
                    // Acts on key down, unlike setkeyforalertdialog, which waits for key up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                performdialogpositiveclick(datePickerDialog);
                                return true;
                            case KeyEvent.KEYCODE_ESCAPE:
                                datePickerDialog.dismiss();
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            }
        });
    }

    public static void setkeyforalertdialog(AlertDialog alertDialog) {
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Logs every key event at error level, before any filtering.
                Log.e("alertdialogkeyevent", event.toString());
                if (event.getDeviceId() == -1) {
                    return false;
                } else {
                    // Only key-up events act, so a held Enter fires once, when it is released.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                // Dialogs built from the confirm layout have b_confirm, so Enter
                                // clicks it; builder dialogs have no such view and fall back to
                                // their positive button.
                                View confirm = alertDialog.findViewById(R.id.b_confirm);
                                if (confirm != null) {
                                    confirm.performClick();
                                } else {
                                    performdialogpositiveclick(alertDialog);
                                }
                                return true;
                            case KeyEvent.KEYCODE_ESCAPE:
                                // Escape closes the dialog without clicking any button.
                                alertDialog.dismiss();
                                return true;
                            default:
                                return false;
                        }

                    }
                    return false;
                }

            }
        });
    }


    /**
     * Each of the three buttons syncs the added product first, then reopens the screen, keeps it,
     * or closes it.
     */
    public static void showAddProductSaveSuccessfullyDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.addproduct_addnewproduct, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {
                        App.getInstance().sync_addproduct();
                        // Opens the screen that showed the dialog again, empty; the context must be
                        // an XActivity for the cast below.
                        Intent intent = new Intent(context, context.getClass());
                        context.startActivity(intent);
                        ((XActivity) context).finish();
                    }
                })
                .setNeutralButton(R.string.addproduct_copythisproduct, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {
                        // Only syncs; the current screen stays open with what was entered.
                        App.getInstance().sync_addproduct();
                    }
                })
                .setNegativeButton(R.string.addproduct_return, new NoDoubleDialogClickListener() {
                    @Override
                    public void onNoDoubleClick(DialogInterface dialog, int which) {
                        // Syncs, then closes the screen without opening a new one; the context
                        // must be an XActivity.
                        App.getInstance().sync_addproduct();
                        ((XActivity) context).finish();
                    }
                })
                .create();
        setkeyforalertdialog(dialog);
        dialog.show();
    }
}
