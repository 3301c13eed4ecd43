/*
 * A small popup for editing the exchange quantity of one row. Minus and plus parse the field as a
 * double, step it by one through CalculationUtils, and write it back formatted by
 * NumberUtils.formatTotalqty. Confirm does not parse; it passes the field text and the row
 * position to the fragment's updateData and then dismisses. Enter on the field presses confirm and
 * Escape closes. Every dismissal runs one listener, which hides the soft keyboard.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Edits the exchange quantity of one product row of ExchangeForProductsFragment; confirming hands
 * the quantity (empty counts as 0) to the fragment, which works out the totals. context must be
 * the CustomerExchangeActivity.
 */
public class EditquantityExchangeForProductsPopupWindow extends BasePopupWindow {

    /**
     * The dismiss listener casts context to CustomerExchangeActivity. position is not checked
     * here; it goes to updateData unchanged.
     */
    public EditquantityExchangeForProductsPopupWindow(final Context context, final ExchangeForProductsFragment exchangeForProductsFragment, final int position) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs for every way of closing: the close icon, confirm and Escape. The
                // keyboard opened for et_quantity therefore never outlives the popup.
                KeyboardUtils.hideSoftInput((CustomerExchangeActivity) context);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.exchangeforproducts_editquantity);
        final EditText et_quantity = findViewById(R.id.et_quantity);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                double quantity = TextUtils.isEmpty(et_quantity.getText().toString()) ? 0 : Double.valueOf(et_quantity.getText().toString());
                // The quantity does not go below 0.
                if (Double.compare(quantity, 1) >= 0) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(quantity, 1)));
                }
            }
        });
        findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                double quantity = TextUtils.isEmpty(et_quantity.getText().toString()) ? 0 : Double.valueOf(et_quantity.getText().toString());
                // There is no upper limit: 2.5 becomes 3.5 before formatting.
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(quantity, 1)));
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only an empty field is replaced, by "0"; any other text reaches the fragment
                // exactly as typed.
                String quantity = TextUtils.isEmpty(et_quantity.getText().toString()) ? "0" : et_quantity.getText().toString();
                exchangeForProductsFragment.updateData(quantity, position);
                dismiss();
            }
        });
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up, but confirm is clicked only on
                // ACTION_DOWN, so one key press confirms once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                // All other keys fall through to the EditText, so digits and deletion still edit
                // the field.
                return false;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_editquantity_exchangeforproducts);
    }

    /**
     * Returning null leaves dismissal without an animation.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
