/*
 * Shows the hold-order dialog for a non-empty cart, with a remark field, a receipt switch and two
 * catering-only switches. The receipt switch is local and goes to the save call. The kitchen and
 * label switches are stored in static fields, and each toggle is persisted straight to Hawk.
 * Confirm hands the remark, the dialog and the receipt switch to the shopping cart helper, which
 * saves and closes. The static dialog field is replaced at every successful showing.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 挂单备注：holds the cart with a remark. The receipt switch goes with the hold; the kitchen and
 * label switches of the last dialog shown are static, as saving the held order reads them.
 */
public class RemarkDialog {

    /**
     * 挂单后打印厨房单; shown only with an enabled kitchen printer in catering ("1003").
     */
    public static Switch s_printreceiptekitchenaftersettle;
    /**
     * 挂单后打印标签; shown only with an enabled label printer in catering ("1003").
     */
    public static Switch s_printlabelaftersettle;
    /**
     * The dialog shown last; Esc on the cashier screen closes it (MainActivity.dispatchKeyEvent).
     */
    public static DialogPlus dialogremark;

    /**
     * A null or empty cart shows a toast and returns before any field is assigned, so the static
     * fields keep the previous dialog's views.
     */
    public static void showRemarkDialog(final MainActivity context) {
        if (context.getShopCartAdapter().getShoppingcarts() == null || context.getShopCartAdapter().getShoppingcarts().size() == 0) {
            ToastUtils.showToastShort(R.string.shoppingcartisempty);
            return;
        }
        // The static field is reassigned here, so the handlers below refer to whichever dialog was
        // shown last.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_remark))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // Closing by the icon does not save; the remark is lost.
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // The receipt choice is not persisted: each showing starts from the printer setting and
        // the switch is passed straight to the save.
        final Switch s_printreceiptatcheckout = (Switch) dialogremark.findViewById(R.id.s_printreceiptatcheckout);
        // The receipt switch starts as the receipt printer is set.
        s_printreceiptatcheckout.setChecked(App.getInstance().getPrinter_rcp().isCPrintEnabled());

        LinearLayout ll_printkitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        // The static field points at this dialog's switch from now on, even when it is hidden
        // below.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        // Both the row and the switch are hidden together, but the checked state is still set, so
        // readers of the static field see the stored value when the row is hidden.
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printkitchen.setVisibility(View.VISIBLE);
            s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);
        } else {
            ll_printkitchen.setVisibility(View.GONE);
            s_printreceiptekitchenaftersettle.setVisibility(View.GONE);
        }
        // With nothing stored yet, the switch starts on.
        s_printreceiptekitchenaftersettle.setChecked(Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true));
        // The listener is attached after setChecked, so the initial state is not written back.
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so it sticks even when the dialog is closed
                // without holding the order.
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // Same pattern as the kitchen switch: a static reference set each showing and visible only
        // when the condition holds.
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            s_printlabelaftersettle.setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            s_printlabelaftersettle.setVisibility(View.GONE);
        }
        // With nothing stored yet, the label switch also starts on.
        s_printlabelaftersettle.setChecked(Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true));
        s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved immediately, like the kitchen choice.
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        dialogremark.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Saving the held order closes the dialog once the main screen is refreshed.
                SHOPPINGCARTSDBUtils.getInstance().register(context, et_remark.getText().toString(), dialogremark, s_printreceiptatcheckout);
            }
        });
        dialogremark.show();
    }
}
