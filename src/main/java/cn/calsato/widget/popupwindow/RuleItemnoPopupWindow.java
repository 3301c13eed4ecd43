/*
 * Shows a top-centred dialog that asks for one item number and hands it to
 * AddProduct_ColorandSizeFragment.ruleitemno. It reuses the add-category layout, replacing that
 * layout's title and hint. Input is accepted through the confirm button or Enter, and Esc or the
 * close icon dismisses it. Touching outside does not close it. Any dismiss hides the soft
 * keyboard.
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
import cn.calsato.ui.fragment.AddProduct_ColorandSizeFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Dialog-style popup for one item number that the colour and size page writes onto all its rows.
 */
public class RuleItemnoPopupWindow extends BasePopupWindow {
    /**
     * The context must be an Activity, because the dismiss listener casts it.
     */
    public RuleItemnoPopupWindow(final Context context, final AddProduct_ColorandSizeFragment fragment) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((android.app.Activity) context);
            }
        });
        // Because touching outside does nothing, the only ways out are the close icon, Esc, or a
        // confirm with a non-empty number.
        setAllowDismissWhenTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.addproduct_ruleitemno);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        // The field keeps the category layout's id and name, but here it holds the item number.
        final EditText et_categoryname = (EditText) findViewById(R.id.et_categoryname);
        et_categoryname.setHint(R.string.addproduct_pleaseinputitemno);
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is not trimmed, so only a truly empty field is refused; a string of
                // spaces is passed on.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_itemnocannotbenull);
                } else {
                    // The fragment receives the number before the popup is dismissed.
                    fragment.ruleitemno(et_categoryname.getText().toString());
                    dismiss();
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed for both key down and key up, so it never reaches the
                // EditText. It clicks only on key down, which gives one confirm per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // performClick goes through the same NoDoubleClickListener, so Enter
                        // applies the same empty check as the button.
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
        return null;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}
