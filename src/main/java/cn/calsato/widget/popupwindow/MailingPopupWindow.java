/*
 * Shows a popup for mailing a quantity of one product. It displays the product name, lets the
 * quantity be typed or stepped with plus and minus buttons, and keeps a print switch whose state
 * is persisted through Hawk. Confirm validates the quantity, then hands the switch, the button,
 * the product, the quantity text, this popup and the caller's dialog to
 * CustomerDepositActivity.mailing, so the context must be that activity. Enter on the field
 * confirms, as does Enter from a hardware keyboard on integrated machines; Escape on the field
 * dismisses.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.activity.CustomerDepositActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import razerdp.basepopup.BasePopupWindow;

public class MailingPopupWindow extends BasePopupWindow {
    private String before;


    public MailingPopupWindow(Context context, PRODUCTS product, DialogPlus dialog) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
        setPopupWindowFullScreen(false);
        // Dismissing hides the soft keyboard; the cast means the context must also be an
        // XActivity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((XActivity) context);
            }
        });
        Switch s_ifprint=(Switch)findViewById(R.id.s_ifprint);
        // The switch starts from the stored HAWK_KEY_CUSTOMER52 value, or true when nothing is
        // stored, and each toggle writes the new state back so it carries over to later popups.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_CUSTOMER52", true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                Hawk.put("HAWK_KEY_CUSTOMER52", b);
            }
        });
        EditText et_quantity = (EditText) findViewById(R.id.et_quantity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mailing);
                ((TextView) findViewById(R.id.et_product)).setText( product.getProduct_name());
        TextView et_left = (TextView) findViewById(R.id.et_left);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Rejects empty text, text that NumberUtils does not accept as a number, and any
                // text that parses to exactly 0.0, compared by raw bits.
                if (TextUtils.isEmpty(et_quantity.getText().toString()) || !NumberUtils.isNumber(et_quantity.getText().toString())
                        || (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()))==Double.doubleToLongBits(0))) {
                    ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
                    return;
                }
                ((CustomerDepositActivity) context).mailing(s_ifprint,view, product, et_quantity.getText().toString(), MailingPopupWindow.this, dialog);
            }
        });
        Button b_subquantity = (Button) findViewById(R.id.b_subquantity);
        Button b_addquantity = (Button) findViewById(R.id.b_addquantity);

        b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty text is first treated as "0", which the check below then leaves unchanged
                // because 0 is not above 1.
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                if (!NumberUtils.isNumber(et_quantity.getText().toString())) return;
                // Decrements only values above 1; the raw-bit comparison orders non-negative
                // doubles like their values, so 3 becomes 2, 1 stays 1 and 1.5 becomes 0.5, while
                // negative values are never decremented.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()))
                        > Double.doubleToLongBits(1))
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(
                            Double.valueOf(et_quantity.getText().toString()), 1)));
            }
        });

        b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty text becomes "0" and then steps to 1; there is no upper limit.
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                if (!NumberUtils.isNumber(et_quantity.getText().toString())) return;
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(
                        Double.valueOf(et_quantity.getText().toString()), 1)));
            }
        });


        // On integrated machines the soft keyboard is kept hidden and disabled for the field, so
        // input comes from the hardware keyboard.
        if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            KeyboardUtils.disableShowInput(et_quantity);
        }
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter consumes both its down and up events but confirms only on down, so a
                // single press confirms once.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popupwindow_mailing);
        return view;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // No dismiss animation is supplied.
        return null;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // On integrated machines, Enter from any device id other than the virtual keyboard's -1
        // confirms on key-down; every other event goes to the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    default:
                        return super.onDispatchKeyEvent(event);
                }
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
