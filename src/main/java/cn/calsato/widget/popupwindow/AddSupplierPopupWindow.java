/*
 * Collects a new supplier name in a top-centered popup and sends it to whichever receiver the
 * constructor set, a supplier fragment or the add-product presenter. init attaches all behavior:
 * the close icon and Escape dismiss, confirm and Enter submit, and every dismissal hides the
 * keyboard. A submit first rejects an empty field, then disables the confirm button and hands over
 * the name, the button and the popup, leaving it to the receiver to re-enable the button or close
 * the popup. It reuses the brand popup's layout and changes only its title and hint.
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
import cn.calsato.presenter.AddProductPresenter;
import cn.calsato.ui.fragment.AddProduct_SupplierFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Dialog-style popup for entering a new supplier name. The name is handed to the page or to the
 * presenter of the add-product screen, which decides when to dismiss.
 */
public class AddSupplierPopupWindow extends BasePopupWindow {
    /**
     * Exactly one is non-null; the confirm handler prefers the fragment and falls back to the
     * presenter.
     */
    private AddProduct_SupplierFragment fragment;
    private AddProductPresenter addProductPresenter;

    public AddSupplierPopupWindow(Context context, AddProduct_SupplierFragment fragment) {
        super(context);
        this.fragment = fragment;
        init(context);
    }

    /**
     * For the add-product screen without pages; its presenter adds the name.
     */
    public AddSupplierPopupWindow(Context context, AddProductPresenter addProductPresenter) {
        super(context);
        this.addProductPresenter = addProductPresenter;
        init(context);
    }

    private void init(final Context context) {
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Hides the soft keyboard on every dismiss path. This assumes the context is an Activity,
        // or the cast fails.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((android.app.Activity) context);
            }
        });
        // Outside taps are ignored so that typed input is not lost. Close, Escape or the fragment
        // dismiss the popup.
        setAllowDismissWhenTouchOutside(false);
        TextView tv_name = findViewById(R.id.tv_title);
        tv_name.setText(R.string.addproduct_addsupplier);
        ImageView bt_cancel = findViewById(R.id.iv_close);
        bt_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This dismissal, like every other, runs the listener set above that hides the
                // keyboard.
                dismiss();
            }
        });
        final EditText et_categoryname = findViewById(R.id.et_categoryname);
        et_categoryname.setHint(R.string.addproduct_suppliername);
        Button b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a zero-length text is rejected; whitespace such as "  " counts as a name
                // and is sent on.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_suppliernamecannotbenull);
                } else {
                    // Disables confirm to block repeat submits. The button and the popup are
                    // passed on so the fragment can re-enable the button or dismiss.
                    v.setEnabled(false);
                    if (fragment != null) {
                        fragment.addProductSupplier(et_categoryname.getText().toString(), v, AddSupplierPopupWindow.this);
                    } else {
                        // Runs only for the presenter constructor, since the fragment is then
                        // null.
                        addProductPresenter.addProductSupplier(et_categoryname.getText().toString(), v, AddSupplierPopupWindow.this);
                    }
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up, but it submits only on down, so one key
                // press triggers a single confirm.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    //响应事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN && findViewById(R.id.b_confirm).isEnabled()) {
                        // Skipped while confirm is disabled, so Enter cannot resubmit before the
                        // receiver re-enables it; performClick runs the same listener as a tap,
                        // empty check included.
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                // Keys other than Enter and Escape are left for the EditText, so typing works
                // normally.
                return false;
            }
        });
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // No dismiss animation, so the popup closes at once.
        return null;
    }

    @Override
    public View onCreateContentView() {
        // Returns the layout whose views init looks up; the brand popup inflates the same one.
        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}
