/*
 * Shows a popup, centered at the top, for editing one inventory row's quantity, using an on-screen
 * numeric keypad or, on integrated machines, hardware keys. Both input paths write into the same
 * EditText and share the ifallselected flag. While that flag is set, the first keypad digit
 * replaces the preloaded quantity and the first backspace wipes it. A TextWatcher rolls back any
 * edit that produces a negative number. Confirm writes the text into the adapter's change list at
 * the row index, asks the adapter to redraw, then dismisses.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.ui.adapter.InventoryAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class Editquantity_inventoryPopupWindow extends BasePopupWindow {
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText et_refund_quantity;
    private EditText editText;
    private ArrayList<Map<String, String>> valueList;
    /**
     * True while the preloaded quantity counts as selected: the next keypad digit replaces the
     * whole text and backspace clears everything, and either action sets it false. It is
     * initialised at the end of the constructor from the product's scale flag.
     */
    private boolean ifallselected;
    /**
     * Text captured in beforeTextChanged so that afterTextChanged can put it back when the new
     * value is negative.
     */
    private String before;
    /**
     * Row index into the adapter's product and change lists; inside onItemClick the keypad's own
     * position parameter shadows this field.
     */
    private int position;
    /**
     * Static reference to the most recently constructed instance, assigned first thing in the
     * constructor.
     */
    public static Editquantity_inventoryPopupWindow editquantityPopupWindow;

    public Editquantity_inventoryPopupWindow(Context context, String quantity, InventoryAdapter inventoryAdapter,int position) {
        // Width is 420 dp converted to pixels; height wraps the content.
        super(context, ScreenUtils.dip2px(context,420), ViewGroup.LayoutParams.WRAP_CONTENT);
        editquantityPopupWindow=this;
        setPopupGravity(Gravity.CENTER| Gravity.TOP);
       this.position=position;
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.refund_editquantity);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        et_refund_quantity = (EditText) findViewById(R.id.et_refund_quantity);
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_quantity);
        // editText is an alias of et_refund_quantity; the keypad and hardware-key handlers write
        // through this alias.
        editText=et_refund_quantity;
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        VirtualKeyboardView_fixed vkv=(VirtualKeyboardView_fixed)findViewById(R.id.vkv);
        // Keypad entries by grid position; each entry's "name" value is the text that key adds to
        // the field.
        valueList=vkv.getValueList();
        et_refund_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a lone "." are skipped because Double.valueOf throws on both;
                // they are normal intermediate states while typing.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString()))
                    return;
                // doubleToLongBits keeps the sign bit, so the long is negative exactly when the
                // double's sign bit is set, which includes -0.0; for example -2.5 yields a
                // negative long and the previous text is restored.
                if (Double.doubleToLongBits(Double.valueOf(s.toString())) < 0) {
                    et_refund_quantity.setText(before);
                    ToastUtils.showToastShort(R.string.quantitycannotbelessequalzero);
                }
            }
        });

        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Key positions: 0 to 8 and 10 are digit keys, 9 is the decimal point and 11 is
                // backspace; -1 and anything above 11 fall through without effect.
                if (editText!=null)
                if ((position < 11) && (position != 9) && (position > -1)) {//点击0~9按钮
                    String amount;
                    // Example: with "12" preloaded and ifallselected true, a digit key leaves only
                    // that key's label in the field instead of "12" followed by the label.
                    if(ifallselected) {//如果全选，则直接输入内容为输入值
                        amount = valueList.get(position).get("name");
                    }else{
                        amount = editText.getText().toString().trim() + valueList.get(position).get("name");
                    }
                    editText.setText(amount);
                    Editable ea = editText.getText();//调整光标到最后

                    // setText resets the caret, so it is moved to the end to keep later keypad
                    // input appending.
                    editText.setSelection(ea.length());
                    ifallselected=false;
                } else {

                    if (position > -1) {
                        // The decimal point is ignored while ifallselected is true and does not
                        // clear the flag, so a following digit still replaces the preloaded text;
                        // at most one point is allowed, so "3.5" stays "3.5".
                        if ((position == 9) && !ifallselected) {//点击小数点
                            //已有小数点多次输入则不再追加
                            String amount = editText.getText().toString().trim();
                            if(!amount.contains(".")) {
                                amount = amount + valueList.get(position).get("name");
                                editText.setText(amount);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        if (position == 11) {//退格

                            if(ifallselected) {//如果全选，则全部删除
                                editText.setText("");
                            }else{
                                String amount = editText.getText().toString().trim();
                                // Backspace on empty text changes nothing but still clears
                                // ifallselected below.
                                if (amount.length() > 0) {
                                    amount = amount.substring(0, amount.length() - 1);
                                    editText.setText(amount);
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            ifallselected=false;
                        }
                    }
                }
            }

        });

        Button b_confirm=(Button)findViewById(R.id.b_confirm);
        Button b_clear=(Button) findViewById(R.id.b_clear);

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Empty input, or a lone ".", is rejected here. The watcher only blocks negative
                // values, so zero can still be confirmed.
                if (TextUtils.isEmpty(et_refund_quantity.getText().toString()) || ".".equals(et_refund_quantity.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputquantity);
                    return;
                }
               // The raw text is stored as typed, so "2.50" stays "2.50"; updateView then receives
               // the adapter's current products together with the updated change list.
               inventoryAdapter.getChangelist().set(position,et_refund_quantity.getText().toString());
                inventoryAdapter.updateView(inventoryAdapter.getproducts(),inventoryAdapter.getChangelist());
            dismiss();
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
              // Clear empties the text but leaves ifallselected unchanged.
              editText.setText("");
            }
        });
        // Preloads the formatted quantity, or leaves the field blank for a null or empty quantity;
        // this setText already passes through the watcher above.
        et_refund_quantity.setText(TextUtils.isEmpty(quantity)?"":NumberUtils.formatTotalqty(Double.valueOf(quantity)));

        //判断当前商品是称重还是计数产品
        if(inventoryAdapter.getproducts().get(position).getScale_flag()==null||inventoryAdapter.getproducts().get(position).getScale_flag()==0){
            ifallselected=true;
        }else{
            ifallselected=false;
        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popupwindow_editquantity);
        return view;
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null supplies no dismiss animation.
        return null;
    }
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Keys are handled here only on integrated machines and only for device ids other than -1
        // (KeyCharacterMap.VIRTUAL_KEYBOARD); key-up events, other devices and unlisted keys go to
        // the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                switch (keyCode){
                    // Hardware digits always append and neither read nor clear ifallselected,
                    // unlike keypad digits, so a preloaded "5" followed by key 3 gives "53".
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_NUMPAD_0:
                        editText.append("0");
                        return true;
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_NUMPAD_1:
                        editText.append("1");
                        return true;
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_NUMPAD_2:
                        editText.append("2");
                        return true;
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_NUMPAD_3:
                        editText.append("3");
                        return true;
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_NUMPAD_4:
                        editText.append("4");
                        return true;
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_NUMPAD_5:
                        editText.append("5");
                        return true;
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_NUMPAD_6:
                        editText.append("6");
                        return true;
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_NUMPAD_7:
                        editText.append("7");
                        return true;
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        editText.append("8");
                        return true;
                    case KeyEvent.KEYCODE_9:
                    case KeyEvent.KEYCODE_NUMPAD_9:
                        editText.append("9");
                        return true;
                    // Same rule as the keypad backspace: clear everything while selected,
                    // otherwise drop the last character.
                    case KeyEvent.KEYCODE_DEL:
                        if(ifallselected) {//如果全选，则全部删除
                            editText.setText("");
                        }else{
                            String amount = editText.getText().toString().trim();
                            if (amount.length() > 0) {
                                amount = amount.substring(0, amount.length() - 1);
                                editText.setText(amount);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        ifallselected=false;
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        // Enter reuses the confirm button's click handler, so the same empty and
                        // "." checks apply.
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_DOT:
                    case KeyEvent.KEYCODE_PERIOD:
                        // Same one-point rule as the keypad, except that a literal "." is appended
                        // instead of a keypad label.
                        if ((!ifallselected)) {//点击小数点
                            //已有小数点多次输入则不再追加
                            String amount = editText.getText().toString().trim();
                            if(!amount.contains(".")) {
                                amount = amount + ".";
                                editText.setText(amount);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        return true;
                }
        }
        }
        return super.onDispatchKeyEvent(event);
    }


}
