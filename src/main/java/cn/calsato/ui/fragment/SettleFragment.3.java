package cn.calsato.ui.fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.presenter.SettlePresenter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.view.KeyBoardView;
import com.orhanobut.dialogplus.DialogPlus;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// The payment settlement screen.
public class SettleFragment extends XFragment<SettlePresenter> {

    @BindView(R.id.et_customercard)
    EditText et_customercard;
    @BindView(R.id.et_receivable)
    TextView et_receivable;
    @BindView(R.id.et_amountcollected)
    EditText et_amountcollected;
    @BindView(R.id.et_oddchange)
    TextView et_oddchange;
    @BindView(R.id.s_printreceipte)
    Switch s_printreceipte;
    @BindView(R.id.s_printreceiptekitchenaftersettle)
    Switch s_printreceiptekitchenaftersettle;
    @BindView(R.id.s_printlabelaftersettle)
    Switch s_printlabelaftersettle;
    @BindView(R.id.sb_combinepay)
    Switch sb_combinepay;
    @BindView(R.id.et_alipay)
    EditText et_alipay;
    @BindView(R.id.et_wechatpay)
    EditText et_wechatpay;
    @BindView(R.id.et_cash)
    EditText et_cash;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.et_card)
    EditText et_card;
    @BindView(R.id.et_coupon)
    EditText et_coupon;
    @BindView(R.id.ll_cash)
    LinearLayout ll_cash;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.ll_alipay)
    LinearLayout ll_alipay;
    @BindView(R.id.ll_wechatpay)
    LinearLayout ll_wechatpay;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_customercard)
    LinearLayout ll_customercard;
    @BindView(R.id.ll_customer)
    LinearLayout ll_customer;
    @BindView(R.id.b_checkout)
    Button b_checkout;
    @BindView(R.id.layout_btn_buttom)
    LinearLayout layout_btn_buttom;

    private double realreceivable;
    private PaymentAdapter paymentAdapter;
    private KeyBoardView mKeyBoardView;
    private boolean isSelFullDisocunt;//标记是否选择了整单折扣



	//在recyclerview中点击了哪一个paytype
	private int lastclicked=-1;
	public void setLastClicked(int lastclicked) {
		this.lastclicked = lastclicked;
	}

	public void updatenotcombinepayed(int pos) {
		// Hides the input row for the method at pos; BALANCE also hides the customer row. An
		// unknown id leaves every row visible.
		String paywayid = paymentAdapter.getList().get(pos);
		switch (paywayid) {
			case "CASH":
				ll_cash.setVisibility(View.GONE);
				break;
			case "CARD":
				ll_card.setVisibility(View.GONE);
				break;
			case "COUPON":
				ll_coupon.setVisibility(View.GONE);
				break;
			case "BALANCE":
				ll_customercard.setVisibility(View.GONE);
				ll_customer.setVisibility(View.GONE);
				break;
			case "ALIPAY":
				ll_alipay.setVisibility(View.GONE);
				break;
			case "WEIXIN":
				ll_wechatpay.setVisibility(View.GONE);
				break;
		}
	}

    private EditText[] getEditTexts(PaymentAdapter adapter) {
        EditText[] editTexts = new EditText[2];
        // Single payment mode fills only slot 0, from the selected method, and slot 1 is always
        // null.
        if (!adapter.isIfcombinepay()) {
            int paytype;
            String selectPayControl = adapter.getList().get(adapter.getSelected());
            switch (selectPayControl) {
                case "CASH":
                    paytype = 0;
                    break;
                case "CARD":
                    paytype = 1;
                    break;
                case "COUPON":
                    paytype = 2;
                    break;
                case "BALANCE":
                    paytype = 3;
                    break;
                case "ALIPAY":
                    paytype = 4;
                    break;
                case "WEIXIN":
                    paytype = 5;
                    break;
                // An unrecognised method maps to -1, which matches no case, so slot 0 stays null
                // and callers must handle that.
                default:
                    paytype = -1;
                    break;
            }

            switch (paytype) {
                case 0:
                    editTexts[0] = et_cash;
                    break;
                case 1:
                    editTexts[0] = et_card;
                    break;
                case 2:
                    editTexts[0] = et_coupon;
                    break;
                case 3:
                    editTexts[0] = et_customercard;
                    break;
                case 4:
                    editTexts[0] = et_alipay;
                    break;
                case 5:
                    editTexts[0] = et_wechatpay;
                    break;
            }
            editTexts[1] = null;
        } else {
            // Combined mode takes slot 0 from the first checked record and slot 1 from the second,
            // only when exactly two are checked; otherwise slot 1 stays null.
            String selectPayControl1 = adapter.getList().get(adapter.getCheckedrecords().get(0));
            switch (selectPayControl1) {
                case "CASH":
                    editTexts[0] = et_cash;
                    break;
                case "CARD":
                    editTexts[0] = et_card;
                    break;
                case "COUPON":
                    editTexts[0] = et_coupon;
                    break;
                case "BALANCE":
                    editTexts[0] = et_customercard;
                    break;
                case "ALIPAY":
                    editTexts[0] = et_alipay;
                    break;
                case "WEIXIN":
                    editTexts[0] = et_wechatpay;
                    break;
            }

            if (adapter.getCheckedrecords().size() == 2) {
                int paytype2;
                String selectPayControl2 = adapter.getList().get(adapter.getCheckedrecords().get(1));
                switch (selectPayControl2) {
                    case "CASH":
                        paytype2 = 0;
                        break;
                    case "CARD":
                        paytype2 = 1;
                        break;
                    case "COUPON":
                        paytype2 = 2;
                        break;
                    case "BALANCE":
                        paytype2 = 3;
                        break;
                    case "ALIPAY":
                        paytype2 = 4;
                        break;
                    case "WEIXIN":
                        paytype2 = 5;
                        break;
                    default:
                        paytype2 = -1;
                        break;
                }

                switch (paytype2) {
                    case 0:
                        editTexts[1] = et_cash;
                        break;
                    case 1:
                        editTexts[1] = et_card;
                        break;
                    case 2:
                        editTexts[1] = et_coupon;
                        break;
                    case 3:
                        editTexts[1] = et_customercard;
                        break;
                    case 4:
                        editTexts[1] = et_alipay;
                        break;
                    case 5:
                        editTexts[1] = et_wechatpay;
                        break;
                }

            }
        }
        return editTexts;
    }

    @Override
    public SettlePresenter newP() {
        return new SettlePresenter();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void getNewCustomer(CUSTOMERS customers) {
        App.getInstance().setCustomer(customers);
    }

    public void setifprint(boolean ifprint) {
        s_printreceipte.setChecked(ifprint);
    }

    public void setifprintkitchenaftersettle(boolean ifprint) {
        s_printreceiptekitchenaftersettle.setChecked(ifprint);
    }

    public void setifprintlabelaftersettle(boolean ifprint) {
        s_printlabelaftersettle.setChecked(ifprint);
    }

    public Switch getS_printreceiptekitchenaftersettle() {
        return s_printreceiptekitchenaftersettle;
    }

    public Switch getS_printlabelaftersettle() {
        return s_printlabelaftersettle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus in onDestroy, which pairs the bus lifetime with the fragment
        // lifetime rather than its view.
        BusProvider.getBus().unregister(GetSettingEvent.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the settle screen resets every amount on the shopping-cart display to zero, so
        // no stale figures stay shown.
        ShoppingcartDisplay.updatemoney(new ArrayList<>());
        ShoppingcartDisplay.setreceivable("0.00");
        ShoppingcartDisplay.setcash("0.00");
        ShoppingcartDisplay.setcard("0.00");
        ShoppingcartDisplay.setcoupon("0.00");
        ShoppingcartDisplay.setcustomercard("0.00");
        ShoppingcartDisplay.setalipay("0.00");
        ShoppingcartDisplay.setwechatpay("0.00");
        ShoppingcartDisplay.setoddchange("0.00");
    }

    public Button getB_checkout() {
        return b_checkout;
    }

    public void changekeyBoardContant(EditText editText) {
        mKeyBoardView.clear();
        String content = editText.getText().toString();
        // "0.00" is the placeholder for an empty amount, so the keyboard starts blank instead of
        // appending to it.
        if (!content.equals("0.00")) {
            mKeyBoardView.setContent(content);
        } else {
            mKeyBoardView.setContent("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settle;
    }
    
    private void disAliPayDialog(DialogPlus dialog, ImageView iv_scan, Button b_checkout) {
        // Scan and checkout are re-enabled only when the dialog is still showing, so a repeated
        // call has no effect.
        if (dialog.isShowing()) {
            iv_scan.setEnabled(true);
            b_checkout.setEnabled(true);
            dialog.dismiss();
        }
    }

    private void disAliPayDialog(AliPayAfterCustomerCardPopupWindow pop, ImageView iv_scan, Button b_checkout) {
        // Same rule as the dialog overload, applied to the popup window.
        if (pop.isShowing()) {
            iv_scan.setEnabled(true);
            b_checkout.setEnabled(true);
            pop.dismiss();
        }
    }

    /**
     * 随机生成一个5位数，不足5位时前面补0
     *
     * @return 5位数字字符串
     */

    private String getSaleOrderNumber() {
        Random random = new Random();
        // nextInt(99999) yields 0..99998, so the string has one to five digits and 99999 itself is
        // never produced.
        String serialNumber = "" + random.nextInt(99999);
        int len = serialNumber.length();
        // Left-pads with zeros up to five characters, for example 42 becomes "00042"; a five-digit
        // value passes through unchanged.
        for (int j = 0; j < 5 - len; j++) {
            serialNumber = "0" + serialNumber;
        }
        return serialNumber;
    }

    /**
     * 实收 = amount × discount / 100
     *
     * @param amount   金额
     * @param discount 折扣百分比
     */
    public void changeAllDiscountData(String amount, String discount) {
        // Percent discount on the amount, for example amount "200" and discount "85" give 200 ×
        // 0.85 = 170.0; a non-numeric string throws NumberFormatException.
        double roundNum = CalculationUtils.mul(Double.valueOf(amount), CalculationUtils.div(Double.valueOf(discount), 100.0));
        String roundNumString = NumberUtils.round2half_up(roundNum);
        et_amountcollected.setText(roundNumString);
        // Parsed back from the rounded text so the stored value matches what is shown to two
        // decimals.
        realreceivable = Double.valueOf(roundNumString);
        et_receivable.setText(roundNumString);
    }

    public double updatePercentChangeOddchange(String selectPayControl1) {
        String amountpay = "0.00";
        switch (selectPayControl1) {
            case "CASH":
                amountpay = et_cash.getText().toString();
                break;
            case "CARD":
                amountpay = et_card.getText().toString();
                break;
            case "COUPON":
                amountpay = et_coupon.getText().toString();
                break;
            case "BALANCE":
                amountpay = et_customercard.getText().toString();
                break;
            case "ALIPAY":
                amountpay = et_alipay.getText().toString();
                break;
            case "WEIXIN":
                amountpay = et_wechatpay.getText().toString();
                break;
        }
        // Returns 0.0 for an unrecognised key; an empty field throws NumberFormatException.
        return Double.valueOf(amountpay);
    }

    public void updatePayMoney(String selectPayControl) {
        
        String payamount;
        // Under a full-order discount the discounted receivable is filled in; otherwise the et_num
        // entry is used while change is non-zero, and the receivable when it is zero.
        if (isSelFullDisocunt == true)
            payamount = et_receivable.getText().toString();
        else {
            // Throws NumberFormatException if the odd-change text is empty or not numeric.
            double oddc = Double.valueOf(et_oddchange.getText().toString());
            if (oddc != 0)
                payamount = et_num.getText().toString();
            else
                payamount = et_receivable.getText().toString();
        }

        switch (selectPayControl) {
            case "CASH":
                et_cash.setText(payamount);
                break;
            case "CARD":
                et_card.setText(payamount);
                break;
            case "COUPON":
                et_coupon.setText(payamount);
                break;
            case "BALANCE":
                et_customercard.setText(payamount);
                break;
            case "ALIPAY":
                et_alipay.setText(payamount);
                break;
            case "WEIXIN":
                et_wechatpay.setText(payamount);
                break;
        }
    }

    //Combined payment
    public void combinepayResetEdit(String selectPayControl) {
        switch (selectPayControl) {
            case "CASH":
                // In combined payment, clearing a method writes "0.00" instead of blank text,
                // which changekeyBoardContant treats as empty.
                et_cash.setText("0.00");
                break;
            case "CARD":
                et_card.setText("0.00");
                break;
            case "COUPON":
                et_coupon.setText("0.00");
                break;
            case "BALANCE":
                et_customercard.setText("0.00");
                break;
            case "ALIPAY":
                et_alipay.setText("0.00");
                break;
            case "WEIXIN":
                et_wechatpay.setText("0.00");
                break;
        }
    }

    private void changeOddchangeAndMoney(String money, EditText editText) {
        //Amount entered in the cash field
        String cashnum = et_cash.getText().toString();
        //Check if you have selected cash
        boolean hascash = false;
        List<String> list = paymentAdapter.getList();
        List<Integer> records = paymentAdapter.getCheckedrecords();
        for (int i = 0; i < records.size(); i++) {
            // Re-reads the adapter's records by index, so the list must not change during the
            // loop.
            int pos = paymentAdapter.getCheckedrecords().get(i);
            if (list.get(pos).equals("CASH")) {
                hascash = true;
                break;
            }
        }
        //Account for change only when cash is selected
        if (!TextUtils.isEmpty(cashnum) && hascash == true) {
            //mix payment
            if (sb_combinepay.isChecked()) {
                double alipay = 0.00;
                double cash = 0.00;
                for (int j = 0; j < records.size(); j++) {
                    int pos = paymentAdapter.getCheckedrecords().get(j);
                    String key = list.get(pos);
                    // With two checked methods, every non-cash entry lands in alipay, so a second
                    // non-cash method overwrites the first rather than adding to it.
                    double value = updatePercentChangeOddchange(key);
                    if (key.equals("CASH"))
                        cash = value;
                    else
                        alipay = value;
                }
                // The non-cash part is subtracted first; cash covers only what is left, and any
                // surplus becomes change.
                double restl = CalculationUtils.sub(realreceivable, alipay);
                // Non-cash already covers the receivable, so the whole cash entry is returned as
                // change, for example receivable 50, Alipay 50, cash 20 gives change 20.
                if (restl <= 0) {
                    if (cash != 0)
                        et_oddchange.setText(cash + "");
                    else
                        et_oddchange.setText("0.00");
                } else {
                    // Change is cash minus the remainder, for example receivable 100, Alipay 30,
                    // cash 80 gives 80 − 70 = 10; this can be negative when cash falls short.
                    double yl = CalculationUtils.sub(cash, restl);
                    et_oddchange.setText(yl + "");
                }
            }else {
                //single cash payment method
                double changerl = CalculationUtils.sub(Double.valueOf(cashnum), Double.valueOf(money));
                if (changerl <= 0) {
                    et_oddchange.setText("0.00");
                }else {
                    et_oddchange.setText(changerl + "");
                }
            }
        }

        //Single payment: refresh the amount in the selected payment field
        if (!paymentAdapter.isIfcombinepay()) {
            // Single mode recomputes the selected field after the change calculation, because
            // updatePayMoney reads the odd-change value that was just written.
            updatePayMoney(paymentAdapter.getList().get(paymentAdapter.getSelected()));
        }
    }

    /**
     * Select the First All Discount Item
     */
    private static void selectTotal(Context context, TextView tv1, TextView tv5) {
        // Highlights tv1 and plain-styles tv5; selectFullDiscount applies the mirror image, so
        // exactly one option appears selected.
        tv1.setBackgroundResource(R.color.colorPrimary);
        tv5.setBackgroundResource(R.color.white_background);
        tv5.setTextColor(context.getResources().getColor(R.color.black));
        tv1.setTextColor(context.getResources().getColor(R.color.white));

    }

    private static void selectFullDiscount(Context context, TextView tv1, TextView tv5) {
        tv1.setBackgroundResource(R.color.white_background);
        tv5.setBackgroundResource(R.color.colorPrimary);
        tv5.setTextColor(context.getResources().getColor(R.color.white));
        tv1.setTextColor(context.getResources().getColor(R.color.black));
    }


    private void showButtomBar() {
        // The bottom bar is shown only when the app setting allows it, and its background colour
        // comes from a second setting.
        if (App.getInstance().isShowButtomStatusBar()) {
            layout_btn_buttom.setVisibility(View.VISIBLE);
            if (App.getInstance().buttomColorBar()) {
                layout_btn_buttom.setBackgroundResource(R.color.secondscreen_shoppingcart_value);
            } else {
                layout_btn_buttom.setBackgroundResource(R.color.white);
            }
        } else
            layout_btn_buttom.setVisibility(View.GONE);
    }
}
