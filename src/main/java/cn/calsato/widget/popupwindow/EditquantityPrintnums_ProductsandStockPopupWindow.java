/*
 * A popup, 420dp wide and anchored at the top centre, that sets the label print count of one
 * product. Two input paths feed the same pair of methods: the VirtualKeyboardView_fixed grid and
 * onDispatchKeyEvent both call appendDigit and backspace. Those methods share ifallselected, so
 * the first key after opening acts on the whole preloaded count. Confirm parses the text as an
 * Integer, stores it in the adapter's getPrintnums list at position, and refreshes only that row.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;
import cn.droidlover.xdroidmvp.BaseApp;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup for the number of labels to print for one product of the products and stock list. Digits
 * come from the on-screen keypad or, on an integrated machine, the hardware keys; confirming
 * writes the whole number into the adapter's print counts at the given position.
 */
public class EditquantityPrintnums_ProductsandStockPopupWindow extends BasePopupWindow {
    private EditText et_refund_quantity;
    /**
     * These are the grid's key entries, indexed by the clicked grid position; only each entry's
     * "name" value is read, as the digit to append.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * While true the shown count counts as selected, so the first digit replaces it.
     */
    private boolean ifallselected = true;

    public EditquantityPrintnums_ProductsandStockPopupWindow(Context context, final ProductsandStock_ProductsAdapter productsAdapter, final int position) {
        super(context, ScreenUtils.dip2px(context, 420), ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.CENTER | Gravity.TOP);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.productsandstock_editprintnums);
        et_refund_quantity = (EditText) findViewById(R.id.et_refund_quantity);
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_quantity);
        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int key, long id) {
                // Grid positions 0 to 8 and 10 are the digit keys, and position 11 is backspace.
                // Position 9 and any position above 11 do nothing.
                if (key < 11 && key != 9 && key > -1) {//点击0~9按钮
                    appendDigit(valueList.get(key).get("name"));
                } else if (key == 11) {//退格
                    backspace();
                }
                // 打印数量是整数，小数点不起作用
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty field shows a toast and keeps the popup open, so a blank count is never
                // stored.
                if (TextUtils.isEmpty(et_refund_quantity.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputquantity);
                    return;
                }
                // This replaces the list element in place. Text built by appendDigit has at most
                // four digits, so Integer.valueOf fits in an int.
                productsAdapter.getPrintnums().set(position, Integer.valueOf(et_refund_quantity.getText().toString()));
                productsAdapter.notifyItemChanged(position);
                dismiss();
            }
        });
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.b_clear)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // ifallselected is left as it is. An empty field cannot be confirmed until a digit
                // is entered.
                et_refund_quantity.setText("");
            }
        });
        // The current count is loaded last, while ifallselected is still true. With a count of 12,
        // pressing 5 therefore gives 5, not 125.
        et_refund_quantity.setText(productsAdapter.getPrintnums().get(position) + "");
    }

    private void appendDigit(String digit) {
        // When ifallselected is false, the digit is appended. For example, field "12" plus digit 3
        // gives "123".
        String amount = ifallselected ? digit : et_refund_quantity.getText().toString().trim() + digit;
        // 最多4位，去掉前导0
        if (amount.length() > 4) {
            return;
        }
        // The Integer.valueOf round trip is what drops the zero. Field "0" plus 7 is "07", which
        // is written back as "7".
        et_refund_quantity.setText(Integer.valueOf(amount) + "");
        Editable ea = et_refund_quantity.getText();
        // The caret is moved to the end so that the field matches where the next digit will be
        // appended.
        et_refund_quantity.setSelection(ea.length());
        ifallselected = false;
    }

    private void backspace() {
        // While the preloaded count counts as selected, backspace empties the field. For example,
        // "12" becomes "" rather than "1".
        if (ifallselected) {
            et_refund_quantity.setText("");
        } else {
            String amount = et_refund_quantity.getText().toString().trim();
            if (amount.length() > 0) {
                et_refund_quantity.setText(amount.substring(0, amount.length() - 1));
                et_refund_quantity.setSelection(et_refund_quantity.getText().length());
            }
        }
        // After any keypad key, later keys edit the text instead of replacing it.
        ifallselected = false;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_editquantity);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Hardware keys are taken over only on an integrated machine and from a real device.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // The key code minus KEYCODE_0 gives the digit, so KEYCODE_3 appends "3". The
                // numpad range below works the same way from KEYCODE_NUMPAD_0.
                appendDigit((keyCode - KeyEvent.KEYCODE_0) + "");
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                appendDigit((keyCode - KeyEvent.KEYCODE_NUMPAD_0) + "");
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                backspace();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Enter goes through the confirm button's listener, so the empty-field check
                // applies to hardware input too.
                findViewById(R.id.b_confirm).performClick();
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
