/*
 * Asks for a new size name and hands it to the size fragment; it works the same way as the color
 * popup. Confirm rejects an empty field with a toast; otherwise it disables the button and calls
 * the fragment's addSize with the name, the button and this popup, and the fragment takes over
 * from there. Enter triggers confirm, Escape dismisses, touches outside are ignored, and the
 * keyboard is hidden when the popup closes.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.fragment.AddProduct_SizeFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class AddSizePopupWindow  extends BasePopupWindow {
    public AddSizePopupWindow(Context context, AddProduct_SizeFragment fragment) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the keyboard through the constructor's context, which must be an Activity
                // for the cast to work.
                KeyboardUtils.hideSoftInput((android.app.Activity) context);
            }
        });
        // With outside touches ignored, the close icon, Escape and dismiss() calls are the only
        // ways out.
        setAllowDismissWhenTouchOutside(false);
        TextView tv_name = findViewById(R.id.tv_title);
        tv_name.setText(R.string.addproduct_addsize);
        ImageView bt_cancel = findViewById(R.id.iv_close);
        bt_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        final EditText et_categoryname = findViewById(R.id.et_categoryname);
        et_categoryname.setHint(R.string.addproduct_sizename);
        Button b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The check is for length zero only, so whitespace names reach addSize.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_sizenamecannotbenull);
                } else {
                    // The button stays disabled from here until code that has the button
                    // re-enables it, which stops taps during the add from submitting the same size
                    // twice.
                    v.setEnabled(false);
                    fragment.addSize(et_categoryname.getText().toString(),v,AddSizePopupWindow.this);
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key-down and key-up so the field gets no newline, but
                // confirm runs only on key-down.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    //响应事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // With no dismiss animation, the popup disappears at once.
        return null;
    }

    @Override
    public View onCreateContentView() {
        // Uses the dish-category dialog layout, with the title and hint set to size text in the
        // constructor.
        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}
