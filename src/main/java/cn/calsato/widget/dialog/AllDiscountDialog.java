/*
 * Runs two whole-order discount dialogs over the cart in MainActivity. Both read the displayed
 * subtotal and savings and strip the currency prefix. Both sum the cart into subtotal_all_price
 * through getSubtotal_Price. Both cap the reduction from discount-enabled lines and the
 * min_discount setting. showAllDiscountDialog keeps a reduction, an amount-collected and a percent
 * field in step through text watchers that are gated by the static editfocus and swapped on focus
 * changes. showNewAllDiscountDialog takes one number as either a target total or a percent. On
 * confirm, each dialog writes the new subtotal and savings back to MainActivity and calls a
 * SHOPPINGCARTSDBUtils refresh; all state is static and each show call overwrites it.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 对你所购买的全部商品打折 有的地方的称作全单打折
 */
public class AllDiscountDialog {
    /**
     * Both show methods assign this field, and every close, confirm and Escape handler dismisses
     * whatever dialog it holds at that moment, so a later show call replaces the reference the
     * older handlers use.
     */
    public static DialogPlus dialogalldiscount;
    /**
     * Set only by showAllDiscountDialog, as the MainActivity subtotal and savings text with the
     * currency prefix removed; showNewAllDiscountDialog uses final locals of the same names and
     * leaves these untouched.
     */
    private static String savemoney;
    private static String subtotal;
    /**
     * Largest allowed reduction, kept as text rounded to two places (for example "12.00") and
     * turned back into a double with Double.valueOf wherever it is compared.
     */
    private static String maxdirectlydicountstr;
    private static double directreduction;
    /**
     * Sum of price times quantity over every cart line, discount-enabled or not; getSubtotal_Price
     * must fill it before any percent or reduction below divides by it or subtracts from it.
     */
    private static double subtotal_all_price;
    /**
     * Kept so the static watchers tw_directreduction and tw_amountcollected can show tip dialogs
     * without a context of their own.
     */
    private static Context mContext;
    /**
     * Static so the static watchers can reach them; each showAllDiscountDialog call rebinds all
     * three to the views of the new dialog.
     */
    private static EditText et_amountcollected;
    private static EditText et_directreduction;
    private static EditText et_fulldiscounts;
    //获取当前焦点的区域
    private static int editfocus;
    /**
     * Tags stored in editfocus to say which field the user is editing, so only that field's
     * watcher derives the other two.
     */
    private static int DIRECTREDUCTION = 1;
    private static int AMOUNTCOLLECTED = 2;
    private static int FULLDISCOUNTS = 3;

    /**
     * 此方法中也做了数据处理
     *
     * @param context
     */
    public static void showAllDiscountDialog(final Context context) {
        // Stored first because the static watchers show their tip dialogs with mContext.
        mContext = context;
        // The dialog is built not cancelable, so closing is left to the close icon, the Escape key
        // and confirm, each of which calls dismiss on the stored dialog.
        dialogalldiscount = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_alldiscount))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast requires the context to be an Activity; the keyboard opened by
                        // the touch listeners is hidden on every dismiss.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        final Button b_confirm = (Button) dialogalldiscount.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) dialogalldiscount.findViewById(R.id.tv_title);
        tv_title.setText(R.string.Fulldiscounts_title);
        // NoDoubleClickListener wraps the click so a rapid second tap does not run the dismiss
        // twice.
        dialogalldiscount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogalldiscount.dismiss();
            }
        });

        //直接减免金额
        final LinearLayout ll_directreduction = (LinearLayout) dialogalldiscount.findViewById(R.id.ll_directreduction);
        final LinearLayout ll_fulldiscounts = (LinearLayout) dialogalldiscount.findViewById(R.id.ll_fulldiscounts);;
        et_amountcollected = (EditText) dialogalldiscount.findViewById(R.id.et_amountcollected);
        et_directreduction = (EditText) dialogalldiscount.findViewById(R.id.et_directreduction);
        et_fulldiscounts = (EditText) dialogalldiscount.findViewById(R.id.et_fulldiscounts);
        TextView tv_amountcollected = (TextView) dialogalldiscount.findViewById(R.id.tv_amountcollected);


        // The caller must pass MainActivity; the starting values come from the text it already
        // shows, not from the database.
        MainActivity mainActivity = (MainActivity) context;
        subtotal = mainActivity.getSubTotalAmount().getText().toString();   // ￥20.8
        savemoney = mainActivity.getSaveMoney().getText().toString();       // ¥0.52


        //美元 日元 韩元 欧元 法国 韩元 港币    获取Settings
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        // With a currency setting, that prefix is cut off; without one a single leading "￥" is
        // cut. For example "￥20.80" becomes "20.80". Text that lacks the prefix is kept unchanged.
        if (!TextUtils.isEmpty(currency)) {
            if (subtotal.startsWith(currency)) {
                subtotal = subtotal.substring(currency.length(), subtotal.length());
            }
            if (savemoney.startsWith(currency)) {
                savemoney = savemoney.substring(currency.length(), savemoney.length());
            }
        } else {
            if (subtotal.startsWith("￥")) {
                subtotal = subtotal.substring(1, subtotal.length());
            }
            if (savemoney.startsWith("￥")) {
                savemoney = savemoney.substring(1, savemoney.length());
            }
        }

        // Must run before the initial percent below, which divides by subtotal_all_price.
        getSubtotal_Price(context);

        // The trailing spaces pad the label, as set here in code.
        tv_amountcollected.setText(mContext.getString(R.string.Amountcollected) + "            ");
        et_amountcollected.setText(subtotal);
        et_directreduction.setText(NumberUtils.round2half_up(savemoney));
        // With no savings the percent starts at 100; otherwise it is (full - reduction) / full *
        // 100, rounded to two places and then to one. For example a full price of 20 with a
        // reduction of 2 gives 18 / 20 * 100 = 90.00 and shows 90.0.
        if (NumberUtils.round2half_up(savemoney).equals("0.00")) {
            et_fulldiscounts.setText("100");
        } else {
            //全价-直减/全价
            String div = NumberUtils.round2half_up(CalculationUtils.mul(CalculationUtils.div(CalculationUtils.sub(subtotal_all_price, Double.valueOf(et_directreduction.getText().toString())), subtotal_all_price), 100));
            et_fulldiscounts.setText(CalculationUtils.round(Double.valueOf(div), 1) + "");
        }


        // Unlike the other two watchers, this one stays attached for the whole dialog and relies
        // on editfocus alone. Writes into et_fulldiscounts from the other fields therefore reach
        // it but change nothing while editfocus is not FULLDISCOUNTS.
        et_fulldiscounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("lzp", "et_fulldiscounts onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("lzp", "et_fulldiscounts afterTextChanged");
                if (editfocus == FULLDISCOUNTS) {
                    // An empty percent resets the reduction to 0.00 and writes
                    // maxdirectlydicountstr into the amount-collected field.
                    if (TextUtils.isEmpty(s.toString())) {
                        et_directreduction.setText("0.00");
                        et_amountcollected.setText(maxdirectlydicountstr);
                        return;
                    }
                    // Double.valueOf throws on partial input such as a lone "." and the catch
                    // returns, so the other two fields keep their last values until the text
                    // parses.
                    try {
                        if (editfocus == FULLDISCOUNTS) {
                            // Amount collected is full * percent / 100 rounded to two places, and
                            // the reduction is full minus that. For example a full price of 50 at
                            // 80 gives 40.00 collected and 10.00 off.
                            String mul = NumberUtils.round2half_up(CalculationUtils.mul(subtotal_all_price, CalculationUtils.div(Double.valueOf(et_fulldiscounts.getText().toString()), 100)));
                            et_directreduction.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(mul)))));
                            et_amountcollected.setText(mul);
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });

        // Clearing focus and then requesting it again makes the focus listener below fire even if
        // the field already had focus, so this field's watcher gets attached. Returning false lets
        // the EditText still handle the touch itself.
        et_directreduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_directreduction.clearFocus();
                    EditTextUtils.requestFocus(et_directreduction);
                    et_directreduction.selectAll();
                    KeyboardUtils.showSoftInput(et_directreduction);
                    // Set last, after the focus change has swapped watchers, so the watcher that
                    // now listens knows it is the driving field.
                    editfocus = DIRECTREDUCTION;
                }
                return false;
            }
        });
        et_amountcollected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_amountcollected.clearFocus();
                    EditTextUtils.requestFocus(et_amountcollected);
                    et_amountcollected.selectAll();
                    KeyboardUtils.showSoftInput(et_amountcollected);
                    editfocus = AMOUNTCOLLECTED;
                }
                return false;
            }
        });

        // Only the focused field keeps its watcher attached. When this field's watcher writes into
        // et_amountcollected, the amount watcher is not listening, so the two cannot trigger each
        // other in a loop.
        et_directreduction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_amountcollected.removeTextChangedListener(tw_amountcollected);
                    et_directreduction.addTextChangedListener(tw_directreduction);
                } else {
                    et_directreduction.removeTextChangedListener(tw_directreduction);
                }
                Log.e("lzp", " et_amountcollected setOnFocusChangeListener" + hasFocus);
            }
        });

        // Mirror of the listener above: gaining focus detaches the reduction watcher before
        // attaching the amount watcher.
        et_amountcollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_directreduction.removeTextChangedListener(tw_directreduction);
                    et_amountcollected.addTextChangedListener(tw_amountcollected);
                } else {
                    et_amountcollected.removeTextChangedListener(tw_amountcollected);
                }
                Log.e("lzp", " et_amountcollected setOnFocusChangeListener" + hasFocus);
            }
        });

        final TextView et_tip_directreduction = (TextView) dialogalldiscount.findViewById(R.id.tv_tip_directreduction);
        // Unlike getSubtotal_Price, this sum counts only lines whose discount_enabled is 1, since
        // only those may be reduced.
        double priceALL = 0;
        for (int i = 0; i < ((MainActivity) context).getShopCartAdapter().getShoppingcarts().size(); i++) {
            SHOPPINGCARTS shoppingcarts = ((MainActivity) context).getShopCartAdapter().getShoppingcarts().get(i);
            if (shoppingcarts.getDiscount_enabled() == 1) {
                priceALL = CalculationUtils.add(priceALL, CalculationUtils.mul(Double.valueOf(shoppingcarts.getPrice()), Double.valueOf(shoppingcarts.getQty())));
            }
        }
        // Maximum reduction is priceALL * (100 - min_discount) / 100. For example discount-enabled
        // lines worth 40 with a minimum discount of 70 allow 40 * 30 / 100 = 12.00 off.
        double max = CalculationUtils.div(CalculationUtils.mul(priceALL, CalculationUtils.sub(100, Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))), 100);
        maxdirectlydicountstr = NumberUtils.round2half_up(max);
        // The same capped amount fills both the tip text and the reduction field's hint through
        // the same format resource.
        et_tip_directreduction.setText(String.format(context.getResources().getString(R.string.mostcandirectreducemoney), NumberUtils.round2half_up(max)));
        et_directreduction.setHint(String.format(context.getResources().getString(R.string.mostcandirectreducemoney), NumberUtils.round2half_up(max)));

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The amount collected may not fall below full minus the cap. For example with
                // full 50 and cap 12.00, 38 passes and 35 shows the tip dialog and keeps the
                // dialog open.
                if (Double.valueOf(et_amountcollected.getText().toString()) < CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr))) {
                    DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountdirectlyreductioncannotbegreaterthan), NumberUtils.round2half_up(Double.valueOf(maxdirectlydicountstr))));
                    return;
                }
                // A second check rejects a percent under min_discount with a toast, even when the
                // amount check passed.
                double min_discount = Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount());

                if (Double.valueOf(et_fulldiscounts.getText().toString()) < min_discount) {
                    ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
                    return;
                }
                ((MainActivity) context).getSubTotalAmount().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(Double.valueOf(et_amountcollected.getText().toString()))));
                ((MainActivity) context).getSaveMoney().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(Double.valueOf(et_directreduction.getText().toString()))));
                // Only the reduction amount is sent to the cart refresh; the displayed subtotal
                // and savings above are written first as formatted text.
                SHOPPINGCARTSDBUtils.getInstance().refreshbydirectlydiscount(Double.valueOf(et_directreduction.getText().toString()), context);
                dialogalldiscount.dismiss();
            }
        });

        // The order of this list decides the positions 0 and 1 handled in the click switch below.
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getString(R.string.radiobutton_Directreduction));
        list.add(StringUtils.getString(R.string.radiobutton_Fulldiscounts));

        RecyclerView rv_preferentialway = (RecyclerView) dialogalldiscount.findViewById(R.id.rv_preferentialway);
        // Two grid columns put both options side by side in one row.
        rv_preferentialway.setLayoutManager(new GridLayoutManager(context, 2));
        SettingsInterfaceAdapter adapter = new SettingsInterfaceAdapter(context);
        rv_preferentialway.setAdapter(adapter);
        adapter.updateData(list);
        adapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // INVISIBLE, rather than GONE, keeps the hidden panel's space reserved while the
                // other panel shows.
                switch (position) {
                    case 0://直接减免金额
                        ll_fulldiscounts.setVisibility(View.INVISIBLE);
                        ll_directreduction.setVisibility(View.VISIBLE);
                        break;
                    case 1://全价打折
                        ll_directreduction.setVisibility(View.INVISIBLE);
                        ll_fulldiscounts.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Each preset button's own label text is used as the percent value.
        final Button b_50 = (Button) dialogalldiscount.findViewById(R.id.b_50);
        Button b_80 = (Button) dialogalldiscount.findViewById(R.id.b_80);
        Button b_88 = (Button) dialogalldiscount.findViewById(R.id.b_88);
        Button b_90 = (Button) dialogalldiscount.findViewById(R.id.b_90);

        b_50.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // setText fires the percent watcher before editfocus is changed, so
                // changeAllDiscountData is then called to recompute with the new value in any
                // case. The range checks in tw_directreduction and tw_amountcollected run before
                // their editfocus gate, so writing into a field whose watcher is attached can
                // still show their tip dialog.
                et_fulldiscounts.setText(b_50.getText().toString());
                et_fulldiscounts.setSelection(b_50.getText().toString().length());
                editfocus = FULLDISCOUNTS;
                changeAllDiscountData();
            }
        });

        b_80.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_80.getText().toString());
                et_fulldiscounts.setSelection(b_80.getText().toString().length());
                editfocus = FULLDISCOUNTS;
                changeAllDiscountData();
            }
        });

        b_88.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_88.getText().toString());
                et_fulldiscounts.setSelection(b_88.getText().toString().length());
                editfocus = FULLDISCOUNTS;
                changeAllDiscountData();
            }
        });
        b_90.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_90.getText().toString());
                et_fulldiscounts.setSelection(b_90.getText().toString().length());
                editfocus = FULLDISCOUNTS;
                changeAllDiscountData();
            }
        });

        // Same clear-then-request focus pattern as the other two fields, marking the percent field
        // as the driver.
        et_fulldiscounts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_fulldiscounts.clearFocus();
                    EditTextUtils.requestFocus(et_fulldiscounts);
                    et_fulldiscounts.selectAll();
                    KeyboardUtils.showSoftInput(et_fulldiscounts);
                    editfocus = FULLDISCOUNTS;
                }
                return false;
            }
        });


        BusProvider.getBus().subscribe(GetSettingEvent.class, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object value) {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        et_fulldiscounts.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter from either key clicks confirm only on ACTION_DOWN, so one press confirms
                // once, but both the down and the up are consumed.
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                }
                // Escape closes the dialog on key down and consumes the event; every other key
                // falls through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogalldiscount.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Shown only after every listener is wired.
        dialogalldiscount.show();

    }

    /**
     * Resets the shared total to 0 before summing, so reopening the dialog does not add onto the
     * previous total. For example lines of 2 x 3.50 and 1 x 10 give 17.0. Every line counts,
     * whatever its discount_enabled flag.
     */
    public static void getSubtotal_Price(Context context) {
        List<SHOPPINGCARTS> shoppingcarts = ((MainActivity) context).getShopCartAdapter().getShoppingcarts();

        subtotal_all_price = 0;

        for (int i = 0; i < shoppingcarts.size(); i++) {
            subtotal_all_price = CalculationUtils.add(subtotal_all_price, CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(shoppingcarts.get(i).getQty())));
        }

    }

    /**
     * Attached only while et_directreduction has focus, by the focus listener in
     * showAllDiscountDialog.
     */
    static TextWatcher tw_directreduction = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty reduction means no discount: the amount collected gets the raw double text
            // of the full price, such as "50.0", which is not rounded here, and the percent gets
            // "100.00".
            if (TextUtils.isEmpty(s.toString())) {
                et_amountcollected.setText(subtotal_all_price + "");
                et_fulldiscounts.setText("100.00");
                return;
            }
            //用户实际当前输入值大于最大能打折的值就设置为最大打折的值
            if (Double.valueOf(s.toString()) > Double.valueOf(maxdirectlydicountstr)) {
                DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountdirectlyreductioncannotbegreaterthan), maxdirectlydicountstr));
                et_directreduction.setText(maxdirectlydicountstr);
                return;
            }

            // Amount collected becomes full minus the reduction, and the percent becomes (full -
            // reduction) / full * 100 rounded to two places, then passed through
            // NumberUtils.toroundint. For example full 50 with 5 off gives 45.00 and 90.00 before
            // toroundint. The percent watcher sees this write but skips it, since editfocus is
            // DIRECTREDUCTION.
            if (editfocus == DIRECTREDUCTION) {
                //支付总金额现在为subtotal_all_price - s
                et_amountcollected.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(et_directreduction.getText().toString())))) + "");
                //全价-直减/全价
                String div = NumberUtils.toroundint(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(CalculationUtils.div(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(et_directreduction.getText().toString()))), subtotal_all_price), 100))));
                et_fulldiscounts.setText(div);
            }

        }
    };
    /**
     * Attached only while et_amountcollected has focus, so it derives the reduction and percent
     * from a typed amount.
     */
    static TextWatcher tw_amountcollected = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty amount means everything is taken off: the reduction becomes the full price
            // rounded to two places and the percent becomes "0.00".
            if (TextUtils.isEmpty(s.toString())) {
                et_directreduction.setText(NumberUtils.round2half_up(subtotal_all_price));
                et_fulldiscounts.setText("0.00");
                return;
            }
            // An amount above the full price shows a tip and writes the full price back, which
            // re-enters this watcher with a value that passes.
            if (Double.valueOf(s.toString()) > subtotal_all_price) {
                DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountreceivedcannotbegreaterthan), NumberUtils.round2half_up(subtotal_all_price)));
                et_amountcollected.setText(NumberUtils.round2half_up(subtotal_all_price));
                return;
            }
            // Reduction is full minus amount, and the percent is then computed from that new
            // reduction. For example full 50 with 40 collected gives 10.00 off and 80.00 before
            // toroundint.
            if (editfocus == AMOUNTCOLLECTED) {
                et_directreduction.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(et_amountcollected.getText().toString())))) + "");
                String div = NumberUtils.toroundint(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(CalculationUtils.div(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(et_directreduction.getText().toString()))), subtotal_all_price), 100))));
                et_fulldiscounts.setText(div);
            }
        }
    };

    /**
     * Returns the first run of digits, so "ab12.5" gives "12". The result of find is not checked,
     * so text without a digit makes group throw IllegalStateException.
     */
    private static String subNumber(String str) {
        //Pattern类实现正则表达式
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        m.find();
        return m.group();
    }

    /**
     * Parses et_fulldiscounts without a catch, so the field must already hold a number; the preset
     * buttons write their label just before calling it. The results are the same as in the percent
     * watcher, for example 50 at 80 gives 40.00 collected and 10.00 off.
     */
    public static void changeAllDiscountData() {
        String mul = NumberUtils.round2half_up(CalculationUtils.mul(subtotal_all_price, CalculationUtils.div(Double.valueOf(et_fulldiscounts.getText().toString()), 100)));
        et_directreduction.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, (Double.valueOf(mul)))));
        et_amountcollected.setText(mul);
    }

    //区分 ALL 和 FULL
    private static String defPercent; //保存原始的百分比
    private static String defTotal; //保存原始的全零售

    /**
     * Current entry for each mode of the new dialog, kept as text; an empty string means no valid
     * number has been entered and confirm does nothing.
     */
    private static String discountPercent;
    /**
     * Not reset when the dialog opens, so a new dialog starts in the mode used last.
     */
    private static boolean isSelFullDisocunt = false;
    private static String totalMoney;

    /**
     * 不要直降 新的弹窗
     * @param context
     */
    public static void showNewAllDiscountDialog(final Context context) {
        // The new dialog reuses the shared mContext and dialogalldiscount fields, overwriting
        // whatever the other dialog stored.
        mContext = context;
        dialogalldiscount = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_newalldiscount))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // This unregister pairs with the RxBus subscription made with this dialog
                        // as subscriber below, so the callback goes away with the dialog.
                        RxBus.getDefault().unregister(dialog);
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        final Button b_confirm = (Button) dialogalldiscount.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) dialogalldiscount.findViewById(R.id.tv_title);
        tv_title.setText(R.string.Fulldiscounts_title);

        dialogalldiscount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogalldiscount.dismiss();
            }
        });

        //总价
        final TextView tv_all_money = (TextView) dialogalldiscount.findViewById(R.id.tv_all_money);
        //折扣
        final TextView tv_full_discount = (TextView) dialogalldiscount.findViewById(R.id.tv_full_discount);
        //数值
        final EditText et_num = (EditText) dialogalldiscount.findViewById(R.id.et_num);
        //提示
        final TextView tvDirectReduction = (TextView) dialogalldiscount.findViewById(R.id.tv_directreduction);
        //最大能打折
        final TextView tv_tip_directreduction = (TextView) dialogalldiscount.findViewById(R.id.tv_tip_directreduction);

        // The caller must pass MainActivity; its displayed subtotal and savings are the starting
        // point, cut down by the same currency rule as the other dialog.
        MainActivity mainActivity = (MainActivity) context;
        //初始总数
        String s_subtotal = mainActivity.getSubTotalAmount().getText().toString();   // ￥20.8
        String s_savemoney = mainActivity.getSaveMoney().getText().toString();       // ¥0.52
        //美元 日元 韩元 欧元 法国 韩元 港币    获取Settings
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        if (!TextUtils.isEmpty(currency)) {
            if (s_subtotal.startsWith(currency)) {
                s_subtotal = s_subtotal.substring(currency.length(), s_subtotal.length());
            }
            if (s_savemoney.startsWith(currency)) {
                s_savemoney = s_savemoney.substring(currency.length(), s_savemoney.length());
            }
        } else {
            if (s_subtotal.startsWith("￥")) {
                s_subtotal = s_subtotal.substring(1, s_subtotal.length());
            }
            if (s_savemoney.startsWith("￥")) {
                s_savemoney = s_savemoney.substring(1, s_savemoney.length());
            }
        }

        // These final locals shadow the static subtotal and savemoney, so the listeners below
        // capture this opening's values and the static fields are left alone.
        final String subtotal = s_subtotal;
        final String savemoney = s_savemoney;

        // Fills subtotal_all_price, which the subtraction below and every cap and floor in this
        // dialog read.
        getSubtotal_Price(context);
        //总金额 - 实际价格 = 优惠金额
        directreduction = CalculationUtils.sub(subtotal_all_price, Double.valueOf(subtotal));
        // Each opening starts at the shown total and 100 percent; defTotal and defPercent keep
        // these so a mode switch can reset the value of the mode being left.
        totalMoney = subtotal;
        discountPercent = "100";

        defPercent = discountPercent;
        defTotal = totalMoney;

        // Only discount-enabled lines count toward the cap, as in the other dialog.
        double priceALL = 0;
        for (int i = 0; i < ((MainActivity) context).getShopCartAdapter().getShoppingcarts().size(); i++) {
            SHOPPINGCARTS shoppingcarts = ((MainActivity) context).getShopCartAdapter().getShoppingcarts().get(i);
            if (shoppingcarts.getDiscount_enabled() == 1) {
                priceALL = CalculationUtils.add(priceALL, CalculationUtils.mul(Double.valueOf(shoppingcarts.getPrice()), Double.valueOf(shoppingcarts.getQty())));
            }
        }
        //商品最大的直减钱数
        double max = CalculationUtils.div(CalculationUtils.mul(priceALL, CalculationUtils.sub(100, Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))), 100);



        // The initial et_num text is set before its watcher is added, so it is not written back.
        // In percent mode the hint shows the lowest percent, (full - cap) / full * 100 rounded to
        // a whole number: full 50 with cap 12 gives 76. In total mode the hint shows the lowest
        // total, full - cap, so 38.0.
        maxdirectlydicountstr = NumberUtils.round2half_up(max);

        //是否选择全额打折
        if (isSelFullDisocunt) {
            //全打折
            selectFullDiscount(context, tv_all_money, tv_full_discount, tvDirectReduction);
            //数值
            et_num.setText(discountPercent);
            //直减
            tvDirectReduction.setText(String.format(StringUtils.getString(R.string.min_discount_o_percent), Double.valueOf(NumberUtils.round0half_up(CalculationUtils.mul(CalculationUtils.div(CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr)), subtotal_all_price), 100)))));
        } else {
            //全零售
            selectTotal(context, tv_all_money, tv_full_discount, tvDirectReduction);
            //数值
            et_num.setText(totalMoney);
            //直减
            tvDirectReduction.setText(String.format(StringUtils.getString(R.string.min_discount_o_money), CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr))));

        }


        //总金额
        tv_all_money.setOnClickListener(new View.OnClickListener() {
            // The flag is set before et_num.setText so the now-attached watcher stores the text
            // into totalMoney, not discountPercent.
            @Override
            public void onClick(View v) {
                isSelFullDisocunt = false;
                //全零售
                selectTotal(context, tv_all_money, tv_full_discount, tvDirectReduction);
                //数值
                et_num.setText(totalMoney);

                // Leaving percent mode resets its entry to the opening default, so a later switch
                // back starts at 100.
                discountPercent = defPercent;

                //直减
                tvDirectReduction.setText(String.format(StringUtils.getString(R.string.min_discount_o_money), CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr))));
            }
        });

        //全额折扣
        tv_full_discount.setOnClickListener(new View.OnClickListener() {
            // Flag first, so the watcher fired by setText below stores into discountPercent.
            @Override
            public void onClick(View v) {
                isSelFullDisocunt = true;
                selectFullDiscount(context, tv_all_money, tv_full_discount, tvDirectReduction);
                //数值
                et_num.setText(discountPercent);
                // Leaving total mode resets its entry to the opening total.
                totalMoney = defTotal;
                tvDirectReduction.setVisibility(View.INVISIBLE);
                //直减
                tvDirectReduction.setText(String.format(StringUtils.getString(R.string.min_discount_o_percent), Double.valueOf(NumberUtils.round0half_up(CalculationUtils.mul(CalculationUtils.div(CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr)), subtotal_all_price), 100)))));
            }
        });

        // Added after the initial text is set, so only user edits and the later setText calls in
        // the listeners reach it.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input, or text that is no number yet such as a lone ".", clears the stored
                // value for the current mode. Confirm then returns without doing anything until a
                // value is entered.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!NumberUtils.isNumber(s.toString())) {
                        if (isSelFullDisocunt) {
                            discountPercent = "";
                        } else {
                            totalMoney = "";
                        }
                        return;
                    }
                    if (isSelFullDisocunt) {
                        //不能大于100%
                        if (Double.valueOf(s.toString()) > 100.00) {
                            // The reset to "100" re-enters this watcher, which then stores "100"
                            // as the percent.
                            DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), StringUtils.getString(R.string.max_discount_no_yibai));
                            et_num.setText("100");
                            return;
                        }
                        // Stored as typed, for example "85.5"; the min_discount check is left to
                        // confirm.
                        discountPercent = s.toString();
                    } else {
                        //不大于总金额
                        if ((Double.valueOf(s.toString()) > subtotal_all_price)) {
                            // An amount above the full price is replaced by the full price rounded
                            // to two places; that write re-enters the watcher and is stored.
                            DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountreceivedcannotbegreaterthan), NumberUtils.round2half_up(subtotal_all_price)));
                            et_num.setText(NumberUtils.round2half_up(subtotal_all_price));
                            return;
                        }
                        // Stored as typed; the floor of full minus cap is checked only on confirm.
                        totalMoney = s.toString();
                    }
                } else {
                    if (isSelFullDisocunt) {
                        discountPercent = "";
                    } else {
                        totalMoney = "";
                    }
                }

            }
        });

        // Confirm reads the stored entry for the current mode, not et_num directly, so text the
        // watcher rejected is never used.
        b_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全额折扣
                if (isSelFullDisocunt) {
                    if (TextUtils.isEmpty(discountPercent)) {
                        return;
                    }

                    double min_discount = Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount());

                    // Below min_discount a toast shows and nothing changes. Otherwise the base is
                    // the shown subtotal plus savings. The new subtotal is base * percent / 100
                    // and the savings are base * (100 - percent) / 100. For example 18.00 + 2.00
                    // at 90 gives 18.00 and 2.00.
                    if (Double.valueOf(discountPercent) < min_discount) {
                        ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
                        return;
                    }

                    //实际花费
                    ((MainActivity) context).getSubTotalAmount().setText(String.format(context.getResources().getString(R.string.subtotal_all)  , NumberUtils.round2half_up((CalculationUtils.div(CalculationUtils.mul(CalculationUtils.add(Double.valueOf(subtotal), Double.valueOf(savemoney)), Double.valueOf(discountPercent)), 100)))));
                    //省多少钱
                    ((MainActivity) context).getSaveMoney().setText(String.format(context.getResources().getString(R.string.subtotal_all)  , NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(CalculationUtils.add(Double.valueOf(subtotal), Double.valueOf(savemoney)), CalculationUtils.sub(100, Double.valueOf(discountPercent))), 100))));

                    //打折
                    SHOPPINGCARTSDBUtils.getInstance().refreshbyfulldiscounts(Double.valueOf(discountPercent), context);
                } else {
                    //零售
                    if (TextUtils.isEmpty(totalMoney)) {
                        return;
                    }

                    // The target total may not go below full minus cap. For example full 50 with
                    // cap 12 rejects 35. Otherwise the savings are full - total, so 45 gives 5.00,
                    // and that amount goes to the cart refresh.
                    if (Double.valueOf(totalMoney) < CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr))){
                        DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.min_discount_o_money) , CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr))));
                        return;
                    }

                    //优惠
                    double save = CalculationUtils.sub(subtotal_all_price, Double.valueOf(totalMoney));
                    //实际花费
                    ((MainActivity) context).getSubTotalAmount().setText(String.format(context.getResources().getString(R.string.subtotal_all)  , NumberUtils.round2half_up(totalMoney)));
                    //省多少钱
                    ((MainActivity) context).getSaveMoney().setText(String.format(context.getResources().getString(R.string.subtotal_all)  , NumberUtils.round2half_up(save)));

                    //打折
                    SHOPPINGCARTSDBUtils.getInstance().refreshbydirectlydiscount(save, context);
                }

                // Reached only when the chosen mode passed its checks and wrote its results.
                dialogalldiscount.dismiss();
            }
        });


        // The view changes are posted to the main thread because the bus callback may arrive on
        // another thread. A type of "1" leaves only the total mode and "2" leaves only the percent
        // mode. Any other value keeps both. isSelFullDisocunt is not changed here. The dialog is
        // the subscriber, so its dismiss drops this callback alone.
        RxBus.getDefault().subscribe(dialogalldiscount, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object value) {
                                // Only visibility and styling change here; et_num text and the
                                // stored entries stay as they were.
                                if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("1")) {
                                    tv_all_money.setVisibility(View.VISIBLE);
                                    tv_full_discount.setVisibility(View.GONE);
                                    selectTotal(context, tv_all_money, tv_full_discount, tvDirectReduction);
                                } else if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("2")) {
                                    tv_all_money.setVisibility(View.GONE);
                                    tv_full_discount.setVisibility(View.VISIBLE);
                                    selectFullDiscount(context, tv_all_money, tv_full_discount, tvDirectReduction);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        // Same key handling as the other dialog: Enter confirms once on key down and both down and
        // up are consumed, while Escape closes on key down.
        et_num.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogalldiscount.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Shown only after every listener and the bus subscription are in place.
        dialogalldiscount.show();

    }

    //全零售
    private static void selectTotal(Context context, TextView tv_all_money, TextView tv_full_discount, TextView tvDirectReduction) {
        // Marks the total tab as active by swapping background and text colors, and shows the
        // lowest-total hint.
        tv_all_money.setBackgroundResource(R.color.colorPrimary);
        tv_full_discount.setBackgroundResource(R.color.white_background);
        tv_full_discount.setTextColor(context.getResources().getColor(R.color.black));
        tv_all_money.setTextColor(context.getResources().getColor(R.color.white));
        tvDirectReduction.setVisibility(View.VISIBLE);
    }

    //折扣
    private static void selectFullDiscount(Context context, TextView tv_all_money, TextView tv_full_discount, TextView tvDirectReduction) {
        // Marks the percent tab as active; the hint becomes INVISIBLE, keeping its space so the
        // layout does not shift.
        tv_all_money.setBackgroundResource(R.color.white_background);
        tv_full_discount.setBackgroundResource(R.color.colorPrimary);
        tv_full_discount.setTextColor(context.getResources().getColor(R.color.white));
        tv_all_money.setTextColor(context.getResources().getColor(R.color.black));
        tvDirectReduction.setVisibility(View.INVISIBLE);
    }

}
