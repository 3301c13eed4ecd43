/*
 * Runs the checkout screen for the current cart. It takes the amount due from the main activity's
 * subtotal and lets the cashier change it in et_num, either as an amount or as a full-order
 * percentage. Money is then collected through one payment type, or through two types combined,
 * picked in a PaymentAdapter grid. One on-screen KeyBoardView writes into whichever field is
 * stored in editText, and changekeyBoardContant reloads its buffer after code changes a field.
 * Text watchers keep realreceivable, the receivable label, the change label and every payment
 * amount in step, and mirror them to ShoppingcartDisplay. Most wiring waits on an io-thread
 * observable until onAttach has stored mActivity, then runs on the main thread. Checkout checks
 * the limits, then passes the order to SHOPPINGCARTSDBUtils.settle directly or through password,
 * scan or popup dialogs.
 */
package cn.calsato.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.content.Context;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.presenter.SettlePresenter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.widget.dialog.EditRemarkDialog;
import cn.calsato.widget.view.KeyBoardView;
import cn.calsato.widget.view.VirtualKeyboardView_all;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefurbishButtomViewEvent;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;
import cn.droidlover.xdroidmvp.net.NetError;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class SettleFragment extends XFragment<SettlePresenter> {
 
	/**
	 * Set in onAttach. The startup observable in initData loops on an io thread until this field
	 * is non-null. The close buttons and key listeners cast it to MainActivity, and the cash focus
	 * listener casts it to XActivity.
	 */
	private Activity mActivity;

	/**
	 * Built in initData. Its OK callback copies the remark into et_remark and hides the soft
	 * input; bt_editremark shows it.
	 */
	private EditRemarkDialog mRemarkDialog;

	private Animation enterAnim;

	/**
	 * Loaded from push_bottom_out in the startup callback. It is played on vkv_all when the remark
	 * field takes focus, just before that view is set to GONE.
	 */
	private Animation exitAnim;
		/**
		 * Keyboard view whose value list is copied into valueList at startup. It is hidden with
		 * exitAnim when et_remark gains focus.
		 */
		@BindView(R.id.vkv_all)
	VirtualKeyboardView_all vkv_all;	
	/**
	 * Set to true whenever one of the six payment fields gains focus.
	 */
	private boolean ifallselected;
	/**
	 * When true, et_num holds a percentage from 0 to 100 applied to the discountable part. When
	 * false, et_num holds the amount to collect. The two mode labels flip this flag before they
	 * rewrite et_num, so the et_num watcher reads the new text in the right mode. The flag also
	 * chooses the "%" form of the discount descriptor that is passed to every settle call.
	 */
	private boolean isSelFullDisocunt; //标记是否选择了整单折扣
 
 	private KeyBoardView mKeyBoardView;

	private int editfocus;
	private int AMOUNTCOLLECTED = 2;
	private int FULLDISCOUNTS = 3;
	/**
	 * Amount currently due, as a double. It is first taken from the subtotal label's tag, then
	 * rewritten by the et_num watcher and by changeAllDiscountData. Payment-field prefills, the
	 * receivable label, the shortfall check, the save amount and the quick-cash label all read it.
	 */
	private double realreceivable; 
	/**
	 * Last percentage typed in full-discount mode. It starts as "100" (no discount) and becomes ""
	 * when et_num is emptied in that mode. Clicking tv_full_discount writes it back into et_num.
	 */
	private String discountPercent = "100"; //打折
 	/**
 	 * Set to "100" at startup. Clicking the amount-mode label copies it into discountPercent, so
 	 * leaving full-discount mode drops the typed percentage.
 	 */
 	private String defPercent; // 默认打折
	/**
	 * Text of the main activity's subtotal label with the currency prefix stripped, kept as a
	 * string. It is compared as text with the receivable label to tell whether the amount was
	 * changed. It is also parsed as the base of the full-discount and minimum-amount formulas.
	 */
	private String defTotal; // 默认合计
	/**
	 * Last amount accepted in amount mode, as formatted by NumberUtils.roundsubtotal_all. Choosing
	 * full-discount mode resets it to defTotal, and choosing amount mode writes it back into
	 * et_num.
	 */
	private String totalMoney; //合计
	
	/**
	 * Grid adapter for the payment types. getList maps positions to type strings, getSelected
	 * gives the single-pay choice, getCheckedrecords gives the positions ticked in combined mode,
	 * and isIfcombinepay gives the mode. It is created on the main thread inside the startup
	 * callback; the customer-return observable loops until it exists.
	 */
	private PaymentAdapter paymentAdapter;
	private ArrayList<Map<String, String>> valueList;
	/**
	 * Receivable parsed back from its own label at startup, so it matches the displayed figure. It
	 * caps et_num in amount mode and is the base of the save amount at checkout.
	 */
	private double subtotal_all_price;
	/**
	 * Sum of the entered payment amounts. Each checkout press resets it to 0 and rebuilds it
	 * before the balance and shortfall checks.
	 */
	private double payamount;
	/**
	 * Field that receives keypad results. Focus listeners, item clicks and startup set it. It
	 * becomes null when the remark field gains focus, and the keypad callback dereferences it
	 * without a null check.
	 */
	private EditText editText;
	
	
    /**
     * Stores the host activity. The startup observable in initData waits for this before it wires
     * the payment grid and checkout.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }
 
    TextWatcher alldiscountTextwatcher = new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
    	
    };
    
    TextWatcher directlydiscountTextwatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
    	
    };

	/**
	 * Preset discount buttons. The label text of each button is both copied into et_fulldiscounts
	 * and used as the percentage passed to changeAllDiscountData.
	 */
	@BindView(R.id.b_50)
	Button b_50;


	@BindView(R.id.b_90)
 	Button b_90;
 	@BindView(R.id.b_80)
 	Button b_80;
 	@BindView(R.id.b_88)
 	Button b_88;
	/**
	 * Toggles layout_discount between VISIBLE and INVISIBLE; see the listener in initData.
	 */
	@BindView(R.id.bt_shoe_discount)
	Button bt_shoe_discount;

	@BindView(R.id.b_close)
	Button b_close;
	/**
	 * Holds the preset-discount controls. et_amountcollected receives the result of
	 * changeAllDiscountData, and et_fulldiscounts receives the label of the preset pressed.
	 */
	@BindView(R.id.layout_discounts)
	RelativeLayout layout_discounts;
	@BindView(R.id.et_amountcollected)
	EditText et_amountcollected;
	@BindView(R.id.et_fulldiscounts)
	EditText et_fulldiscounts;

	/**
	 * Receivable label. Its text is mirrored to ShoppingcartDisplay and is compared as a string
	 * with defTotal at checkout. The combined-pay watcher parses it with Double.valueOf, so it
	 * must hold a number whenever those watchers run.
	 */
	@BindView(R.id.et_receivable)
	TextView et_receivable;

	/**
	 * Change label. The watchers and changeOddchangeAndMoney write into it, and its text is passed
	 * to settle and to the guest display.
	 */
	@BindView(R.id.et_oddchange)
	TextView et_oddchange;

	@BindView(R.id.iv_close)
	ImageView iv_close;
	/**
	 * Mode label for full-discount entry. It is highlighted by selectFullDiscount, while
	 * tv_all_money is highlighted by selectTotal.
	 */
	@BindView(R.id.tv_full_discount)
	TextView tv_full_discount;

	/**
	 * Discount panel shown and hidden by bt_shoe_discount. INVISIBLE keeps its layout space.
	 */
	@BindView(R.id.layout_discount)
	LinearLayout layout_discount;

	@BindView(R.id.et_alldiscount)
    EditText et_alldiscount;
	@BindView(R.id.et_directlydiscount)
    EditText et_directlydiscount;
 
	@BindView(R.id.et_coupon)
    EditText et_coupon;
 	
	/**
	 * Opens mRemarkDialog; the remark itself ends up in et_remark.
	 */
	@BindView(R.id.bt_edit_remark)
	Button bt_editremark;
 	
	/**
	 * -1 means no button has been clicked yet, so any real index from 0 upward differs from it on
	 * the first click.
	 */
	//在recyclerview中点击了哪一个paytype
	private int lastclicked = -1;
 	/**
 	 * Bottom bar. Its visibility and background follow App settings in showButtomBar and in the
 	 * RefurbishButtomViewEvent handler.
 	 */
 	@BindView(R.id.layout_btn_buttom)
	LinearLayout layout_btn_buttom;
	
  	@BindView(R.id.et_cash)
    EditText et_cash;
	
	/**
	 * Payment-type grid, laid out with three columns in the startup callback.
	 */
	@BindView(R.id.rv_payment)
	RecyclerView rv_payment;
	/**
	 * One panel per payment type; BALANCE uses both ll_customercard and ll_customer. The checkout
	 * handler chooses its settle path from which panels are VISIBLE, so every click and startup
	 * branch must leave the matching panels shown.
	 */
	@BindView(R.id.ll_cash)
	LinearLayout ll_cash;
	@BindView(R.id.ll_coupon)
	LinearLayout ll_coupon;
 	@BindView(R.id.ll_card)
	LinearLayout ll_card;
	@BindView(R.id.ll_alipay)
	LinearLayout ll_alipay;
	@BindView(R.id.ll_wechatpay)
	LinearLayout ll_wechatpay;
	@BindView(R.id.ll_customer)
	LinearLayout ll_customer;
 	@BindView(R.id.ll_customercard)
	LinearLayout ll_customercard;
  	/**
  	 * Quick-cash buttons row. It is VISIBLE when cash is the single choice or one of the checked
  	 * types, and INVISIBLE otherwise.
  	 */
  	@BindView(R.id.ll_quickcashpayment)
	LinearLayout ll_quickcashpayment;

	
	/**
	 * Customer labels, filled at startup and on RefreshCustomerEvent when App holds a customer.
	 * Each shows a caption and a value on two lines.
	 */
	@BindView(R.id.tv_customerbalance)
	TextView tv_customerbalance;
	@BindView(R.id.tv_customerpoint)
	TextView tv_customerpoint;
	@BindView(R.id.tv_customernameandcode)
	TextView tv_customernameandcode;
	@BindView(R.id.tv_customercard)
	TextView tv_customercard;
 	
	@BindView(R.id.tv_printrcp)
	TextView tv_printrcp;
	@BindView(R.id.ll_printkitchen)
	LinearLayout ll_printkitchen;
	@BindView(R.id.ll_printlabel)
	LinearLayout ll_printlabel;

	/**
	 * Print-after-settle switches for kitchen tickets and labels. Their states persist in Hawk
	 * under the keys used in the startup callback and in the GetSettingEvent handler.
	 */
	@BindView(R.id.s_printreceiptekitchenaftersettle)
	Switch s_printreceiptekitchenaftersettle;
	@BindView(R.id.s_printlabelaftersettle)
	Switch s_printlabelaftersettle;
	/**
	 * Receipt switch, persisted under "HAWK_KEY_SETTLE". Its checked state is passed to settle as
	 * the print flag.
	 */
	@BindView(R.id.s_printreceipte)
	Switch s_printreceipte;
	/**
	 * Combined-payment switch. Turning it on sets the adapter flag. Turning it off also resets
	 * every payment field and locks the four non-cash fields.
	 */
	@BindView(R.id.sb_combinepay)
	Switch sb_combinepay;

	/**
	 * Dual-use input. It holds an amount when isSelFullDisocunt is false and a percentage when it
	 * is true; its watcher turns either into realreceivable.
	 */
	@BindView(R.id.et_num)
    EditText et_num;
	/**
	 * Checkout button. The Enter keys of the payment, change, receivable and remark fields also
	 * trigger it through performClick.
	 */
	@BindView(R.id.b_checkout)
	Button b_checkout;
	/**
	 * Amount-mode label. Clicking it switches et_num to amount entry.
	 */
	@BindView(R.id.tv_all_money)
	TextView tv_all_money;
	
	/**
	 * Per-type amount fields. Each is mirrored to ShoppingcartDisplay and shares one combined-pay
	 * watcher. In single-pay mode the combine switch makes the four non-cash fields read-only.
	 */
	@BindView(R.id.et_card)
    EditText et_card;
	@BindView(R.id.et_customercard)
    EditText et_customercard;
	@BindView(R.id.et_alipay)
    EditText et_alipay;
	@BindView(R.id.et_wechatpay)
    EditText et_wechatpay;
	@BindView(R.id.et_remark)
    EditText et_remark;
	
	/**
	 * Quick-cash buttons. b_pay10 gets a computed label in the startup callback, and the others
	 * keep their layout labels. A click copies the label into et_cash.
	 */
	@BindView(R.id.b_pay10)
	Button b_pay10;
	@BindView(R.id.b_pay20)
	Button b_pay20;
	@BindView(R.id.b_pay50)
	Button b_pay50;
	@BindView(R.id.b_pay100)
	Button b_pay100;
	
    


    /**
     * Builds the whole screen. It first wires the keypad, the bus subscriptions, the mode labels,
     * the et_num logic and the display mirrors. The grid, amounts, checkout and default payment
     * are wired once mActivity is attached. The customer-return restore, key listeners and preset
     * discount buttons come last.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // When the main activity's second-window menu is showing, the fragment's own close icon is
        // made INVISIBLE.
        if (MainActivity.getInstance().getFl_secondwindow_menu().getVisibility() == View.VISIBLE) {
            iv_close.setVisibility(View.INVISIBLE);
        }
        // Sends ShoppingcartDisplay.updatemoney a list holding the single value 0; onDestroyView
        // sends an empty list.
        List<Integer> ints = new ArrayList<>();
        ints.add(0);
        ShoppingcartDisplay.updatemoney(ints);

        showButtomBar();

        // Keypad bound to the fragment's root view, so initData must run after the view exists.
        // The listener always writes into the current editText target.
        mKeyBoardView = new KeyBoardView();
        mKeyBoardView.initView(getView(), new KeyBoardView.KeyBoardListerner() {
            @Override
            public void result(String data, boolean isReset) {
                // Disabled fields ignore keypad input. In single-pay mode the combine switch
                // disables the card, balance, alipay and wechat fields.
                if (editText.isEnabled()) {
                    // Three cases. A normal key while the field is selected replaces the whole
                    // text with that key. A normal key or reset with no selection copies the
                    // keypad buffer into the field. A reset while text is selected empties the
                    // field.
                    if (!isReset || !editText.hasSelection()) {
                        if (editText.hasSelection()) {
                            mKeyBoardView.clear();
                            // Only the last character of data is kept. With "25.00" selected,
                            // pressing 7 leaves "7" in both the field and the keypad buffer, and
                            // the old value is not appended to.
                            data = data.substring(data.length() - 1, data.length());
                            editText.setText(data);
                            mKeyBoardView.setContent(data);
                            // The buffer is reloaded after setText because the field's watchers
                            // may rewrite the text, for example when et_num clamps an over-limit
                            // value.
                            changekeyBoardContant(editText);
                        } else {
                            editText.setText(data);

                            changekeyBoardContant(editText);
                        }
                    } else {
                        // Clearing the field fires its watchers with an empty string. The et_num
                        // watcher zeroes the receivable, and the combined watcher zeroes the
                        // change.
                        editText.setText("");

                        changekeyBoardContant(editText);

                    }
                }

            }
        });

            // Reapplies the bottom-bar rules from showButtomBar each time a
            // RefurbishButtomViewEvent arrives. The subscription is dropped by class in onDestroy.
            BusProvider.getBus().subscribe(RefurbishButtomViewEvent.class, new RxBus.Callback<RefurbishButtomViewEvent>() {
                @Override
                public void onEvent(RefurbishButtomViewEvent refurbishButtomViewEvent) {
                    if (App.getInstance().isShowButtomStatusBar()) {
                        layout_btn_buttom.setVisibility(View.VISIBLE);
                        if (App.getInstance().buttomColorBar()) {
                            layout_btn_buttom.setBackgroundResource(R.color.secondscreen_shoppingcart_value);
                        } else {
                            layout_btn_buttom.setBackgroundResource(R.color.white);
                        }
                    } else {
                        layout_btn_buttom.setVisibility(View.GONE);
                    }
                }
            });

        // Dialog built with the fragment's context. Confirming writes the remark text and hides
        // the soft input, so the field is not left with the keyboard open.
        mRemarkDialog = new EditRemarkDialog(context, new EditRemarkDialog.OnClickDialogListener() {
            @Override
            public void okBtn(String remark) {
                et_remark.setText(remark);
                KeyboardUtils.hideSoftInput(context);
            }
        });
        bt_editremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRemarkDialog.show();
            }
        });
        // Toggles only the visibility of the discount panel; values already typed in it are kept.
        bt_shoe_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layout_discount.getVisibility() == View.VISIBLE) {
                    layout_discount.setVisibility(View.INVISIBLE);
                } else {
                    layout_discount.setVisibility(View.VISIBLE);
                }
            }
        });
        // Switches to amount mode. The flag is cleared before et_num is rewritten, so the et_num
        // watcher reads totalMoney as an amount and recomputes realreceivable and the change. If
        // totalMoney was cleared to "", the watcher's empty branch zeroes the receivable.
        tv_all_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelFullDisocunt = false;
                selectTotal(context, tv_all_money, tv_full_discount);
                discountPercent = defPercent;
                et_num.setText(totalMoney);
                changekeyBoardContant(et_num);
                // Rewrites the receivable from realreceivable, which the watcher just set, using
                // round2half_up format. selectAll then lets the next key replace the whole value.
                et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                et_num.selectAll();

            }
        });
        // Switches to full-discount mode. The flag is set first so the et_num watcher treats
        // discountPercent as a percentage. totalMoney falls back to defTotal, so a later return to
        // amount mode restores the undiscounted subtotal.
        tv_full_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelFullDisocunt = true;
                selectFullDiscount(context, tv_all_money, tv_full_discount);
                totalMoney = defTotal;
                et_num.setText(discountPercent);
                changekeyBoardContant(et_num);
                et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                et_num.selectAll();

            }
        });
        // Makes et_num the keypad target and selects its text so the next key replaces the value.
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = et_num;
                    et_num.selectAll();
                    changekeyBoardContant(et_num);
                }
            }
        });
        // Turns et_num text into realreceivable according to the current mode. It then refreshes
        // the change and, in single-pay mode, the chosen payment field through
        // changeOddchangeAndMoney.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text must parse as a double; a lone "." counts as empty until a digit
                // follows.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    double maxdirectlydicount = ((MainActivity) context).getMaxdirectlydicount();
                    if (isSelFullDisocunt) {
                        // Percentages above 100 are refused. Setting "100" re-enters this watcher
                        // with a valid value, and the return stops the current pass from using the
                        // rejected number.
                        if (Double.valueOf(s.toString()) > 100) {
                            ToastUtils.showToastShort(StringUtils.getString(R.string.max_discount_no_yibai));
                            et_num.setText("100");
                            changekeyBoardContant(et_num);
                            return;
                        }
                        // MainActivity.getSave returns text, and an empty string counts as 0.
                        // defTotal plus that amount is the base from which discountableprice is
                        // split off.
                        double doublesave = 0;
                        if (!TextUtils.isEmpty(((MainActivity) context).getSave())) {
                            doublesave = Double.valueOf(((MainActivity) context).getSave());
                        }
                        double v1 = CalculationUtils.add(Double.valueOf(defTotal), doublesave);
                        double discountableprice = ((MainActivity) context).getDiscountableprice();
                        double v = CalculationUtils.sub(v1, discountableprice);
                        // The typed percentage is stored before the calculation so a later switch
                        // of mode can restore it.
                        discountPercent = s.toString();
                        // The full-discount receivable applies the percentage only to the part
                        // that may be discounted. The rest (defTotal + save - discountableprice)
                        // is added back undiscounted. Example: defTotal 100, save 0,
                        // discountableprice 80, percent 90 gives 80 * 0.9 + 20 = 92.
                        double doubletotal = Double.valueOf(NumberUtils.roundsubtotal_all(CalculationUtils.add(CalculationUtils.mul(discountableprice, CalculationUtils.div(Double.valueOf(discountPercent), 100)), v)));
                        // The receivable label and realreceivable are both set from the same
                        // rounded value. changeOddchangeAndMoney then recomputes the change and,
                        // in single-pay mode, the pay field.
                        et_receivable.setText(NumberUtils.round2half_up(doubletotal));
                        realreceivable = doubletotal;
                        changeOddchangeAndMoney(NumberUtils.round2half_up(realreceivable), et_num);
                    } else {
                        // For non-negative doubles, comparing doubleToLongBits gives the same
                        // order as comparing the numbers. With subtotal_all_price 50, typing 60
                        // shows the toast and resets the field to 50.00, which re-enters the
                        // watcher.
                        if (Double.doubleToLongBits(Double.valueOf(s.toString())) > Double.doubleToLongBits(subtotal_all_price)) {
                            ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.alldiscount_tip_Amountreceivedcannotbegreaterthan), NumberUtils.round2half_up(subtotal_all_price)));
                            et_num.setText(NumberUtils.round2half_up(subtotal_all_price));
                            changekeyBoardContant(et_num);
                            return;
                        }
                        // The typed amount goes through roundsubtotal_all. The rounded text
                        // becomes both the receivable label and realreceivable, so they cannot
                        // drift apart.
                        totalMoney = NumberUtils.roundsubtotal_all(Double.valueOf(s.toString()));
                        et_receivable.setText(totalMoney);
                        realreceivable = Double.valueOf(totalMoney);
                        changeOddchangeAndMoney(totalMoney, et_num);
                    }

                } else {
                    // An empty field or a lone "." clears only the current mode's stored value. It
                    // zeroes the receivable, the change and realreceivable, and leaves the payment
                    // fields as they were.
                    if (isSelFullDisocunt) {
                        discountPercent = "";
                    } else {
                        totalMoney = "";
                    }
                    et_receivable.setText("0.00");
                    et_oddchange.setText("0.00");
                    realreceivable = 0;
                }

            }
        });

        // This watcher and the seven below copy their field's final text to the matching
        // ShoppingcartDisplay setter on every change, including text set from code.
        et_receivable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setreceivable(s.toString());
            }
        });
        et_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcash(s.toString());
            }
        });
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcard(s.toString());
            }
        });
        et_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcoupon(s.toString());
            }
        });
        et_customercard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcustomercard(s.toString());
            }
        });
        et_alipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setalipay(s.toString());
            }
        });
        et_wechatpay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setwechatpay(s.toString());
            }
        });
        // The change label is mirrored as well. onDestroyView resets all eight mirrored values to
        // "0.00".
        et_oddchange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setoddchange(s.toString());
            }
        });

        // The subscribe body runs on an io thread and loops until onAttach has stored mActivity,
        // then emits once. The observer's onNext runs on the main thread, where the rest of the
        // setup touches views.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // wait until the host activity has been attached
                while (mActivity == null) {

                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Receipt printing defaults to true when Hawk holds no value, and each
                        // toggle is written back immediately.
                        boolean is_print_receipt = Hawk.get("HAWK_KEY_SETTLE", true);
                        s_printreceipte.setChecked(is_print_receipt);
                        s_printreceipte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Hawk.put("HAWK_KEY_SETTLE", isChecked);
                            }
                        });
                        // The label-print row is shown only when the tag printer is enabled and
                        // the industry setting equals the literal "1003". Otherwise the row and
                        // its switch are GONE.
                        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            ll_printlabel.setVisibility(View.VISIBLE);
                            s_printlabelaftersettle.setVisibility(View.VISIBLE);
                        } else {
                            ll_printlabel.setVisibility(View.GONE);
                            s_printlabelaftersettle.setVisibility(View.GONE);
                        }
                        // The stored label choice is applied to the switch even when its row is
                        // hidden, so settle code reading the switch still sees the saved value.
                        boolean printlabelaftersettle = Hawk.get("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
                        s_printlabelaftersettle.setChecked(printlabelaftersettle);
                        s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", isChecked);
                            }
                        });

                        // Same rule for the kitchen printer: it must be enabled and the industry
                        // setting must equal "1003".
                        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            ll_printkitchen.setVisibility(View.VISIBLE);
                            s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);
                        } else {
                            ll_printkitchen.setVisibility(View.GONE);
                            s_printreceiptekitchenaftersettle.setVisibility(View.GONE);
                        }
                        boolean printkitchenticketaftersettle = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
                        s_printreceiptekitchenaftersettle.setChecked(printkitchenticketaftersettle);
                        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", isChecked);
                            }
                        });

                        // Cash is the first keypad target. valueList and exitAnim are read here
                        // because vkv_all and the context are only used after attachment.
                        editText = et_cash;
                        valueList = vkv_all.getValueList();
                        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);

                        // Unless App reports an integrated machine, the seven numeric fields are
                        // set through EditTextUtils not to raise the system soft keyboard on
                        // focus, which leaves input to KeyBoardView.
                        if (!App.getInstance().isIfIntegratedmachine()) {
                            EditTextUtils.setNotShowSoftInputOnFocus(et_cash);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_card);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_coupon);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_customercard);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_alipay);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_wechatpay);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_num);
                        }
                        // Each payment field's focus listener makes that field the keypad target
                        // and reloads the keypad buffer from its text. The cash listener also
                        // clears the activity's ifclearetfocus flag.
                        et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    ((XActivity) mActivity).ifclearetfocus = false;
                                    editText = et_cash;
                                    ifallselected = true;
                                    changekeyBoardContant(et_cash);
                                }
                            }
                        });
                        et_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_card;
                                    ifallselected = true;

                                    changekeyBoardContant(et_card);

                                }
                            }
                        });
                        et_coupon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_coupon;
                                    ifallselected = true;

                                    changekeyBoardContant(et_coupon);

                                }
                            }
                        });
                        et_customercard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_customercard;
                                    ifallselected = true;

                                    changekeyBoardContant(et_customercard);

                                }
                            }
                        });
                        et_alipay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_alipay;
                                    ifallselected = true;

                                    changekeyBoardContant(et_alipay);

                                }
                            }
                        });
                        et_wechatpay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_wechatpay;
                                    ifallselected = true;

                                    changekeyBoardContant(et_wechatpay);

                                }
                            }
                        });
                        // Focusing the remark field hides the on-screen keyboard view with its
                        // exit animation and clears the keypad target, so digits cannot land in a
                        // payment field while the remark is edited.
                        et_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    vkv_all.startAnimation(exitAnim);
                                    vkv_all.setVisibility(View.GONE);
                                    editText = null;
                                }
                            }
                        });

                        // Both close controls use NoDoubleClickListener and ask MainActivity to
                        // close the second window.
                        b_close.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ((MainActivity) mActivity).closeSecondWindow();
                            }
                        });
                        iv_close.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                ((MainActivity) mActivity).closeSecondWindow();
                            }
                        });

                        // The adapter gets this fragment as a reference; its list order defines
                        // the positions used throughout this class.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

                        rv_payment.setLayoutManager(gridLayoutManager);
                        paymentAdapter = new PaymentAdapter(context, SettleFragment.this);
                        rv_payment.setAdapter(paymentAdapter);

                        // Strips the currency prefix from the subtotal label. With currency "HK$"
                        // and label "HK$12.50", defTotal becomes "12.50". With no currency set, a
                        // leading "￥" is removed, so "￥12.50" also gives "12.50".
                        String subtotal_str = ((MainActivity) context).getSubTotalAmount().getText().toString();
                        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
                        if (!TextUtils.isEmpty(currency)) {
                            if (subtotal_str.startsWith(currency)) {
                                subtotal_str = subtotal_str.substring(currency.length(), subtotal_str.length());
                            }
                        } else {
                            if (subtotal_str.startsWith("￥")) {
                                subtotal_str = subtotal_str.substring(1, subtotal_str.length());
                            }
                        }
                        // The subtotal label's tag is expected to hold a Double. With no tag the
                        // amount due starts at 0; otherwise it is rounded with roundsubtotal_all
                        // and parsed back.
                        if (((MainActivity) context).getSubTotalAmount().getTag() == null) {
                            realreceivable = 0;
                        } else {
                            realreceivable = Double.valueOf(NumberUtils.roundsubtotal_all(((Double) ((MainActivity) context).getSubTotalAmount().getTag()).doubleValue()));
                        }

                        et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                        // subtotal_all_price is parsed from the formatted label rather than taken
                        // from realreceivable, so later comparisons use the displayed two-decimal
                        // figure.
                        subtotal_all_price = Double.parseDouble(et_receivable.getText().toString());
                        MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                        // Every payment field except coupon is prefilled with the full amount due,
                        // and et_num gets the same. The combined watcher is not attached yet, so
                        // these writes only reach the display mirrors and the et_num watcher.
                        et_card.setText(NumberUtils.round2half_up(realreceivable));
                        et_coupon.setText(NumberUtils.round2half_up("0"));
                        et_customercard.setText(NumberUtils.round2half_up(realreceivable));
                        et_alipay.setText(NumberUtils.round2half_up(realreceivable));
                        et_wechatpay.setText(NumberUtils.round2half_up(realreceivable));
                        et_num.setText(NumberUtils.round2half_up(realreceivable));
                        // defTotal keeps the label text, not the tag value. The checkout compares
                        // it as a string with the receivable label to detect any change to the
                        // amount.
                        defTotal = subtotal_str;
                        defPercent = "100";
                        selectTotal(context, tv_all_money, tv_full_discount);
                        // Customer name and code, balance and points are shown when a customer is
                        // already chosen.
                        if (App.getInstance().getCustomer() != null) {
                            CUSTOMERS customer = App.getInstance().getCustomer();
                            tv_customernameandcode.setText(customer.getCustomer_name() + "\n" + customer.getCustomer_code());
                            tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance_simple) + "\n" + NumberUtils.round2half_up(customer.getBalance()));
                            tv_customerpoint.setText(StringUtils.getString(R.string.customerpoint_simple) + "\n" + NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint())));
                        }

                        // Payment-type click handler. Its behaviour depends on whether the adapter
                        // is in combined mode.
                        paymentAdapter.setOnItemClickListener(new PaymentAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos) {

                                // Single-pay click. It retargets the keypad, shows only the
                                // clicked type's panel and fills the field with the full amount
                                // due. It then refreshes the receivable label and guest total,
                                // selects the text and reloads the keypad buffer.
                                if (!paymentAdapter.isIfcombinepay()) {
                                    Log.d("--- fandy->", "支付方式:" + paymentAdapter.getList().get(pos));
                                    switch (paymentAdapter.getList().get(pos)) {
                                        case "CASH":
                                            editText = et_cash;
                                            ll_cash.setVisibility(View.VISIBLE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);

                                            EditTextUtils.requestFocus(et_cash);
                                            // Only the cash view shows the quick-cash row; the
                                            // other cases set it INVISIBLE.
                                            ll_quickcashpayment.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_cash.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_cash.selectAll();

                                            changekeyBoardContant(et_cash);


                                            break;
                                        case "CARD":
                                            editText = et_card;
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.VISIBLE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);


                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_card.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_card.selectAll();

                                            changekeyBoardContant(et_card);


                                            break;
                                        case "COUPON":
                                            editText = et_coupon;
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.VISIBLE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);

                                            EditTextUtils.requestFocus(et_coupon);
                                            // A coupon never gives change, so the change label is
                                            // forced to 0.00.
                                            et_oddchange.setText("0.00");
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);


                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_coupon.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_coupon.selectAll();

                                            changekeyBoardContant(et_coupon);


                                            break;
                                        // BALANCE asks the presenter to reload the current
                                        // customer when one is set, and shows both the balance
                                        // field and the customer panel.
                                        case "BALANCE":
                                            editText = et_customercard;
                                            if (App.getInstance().getCustomer() != null) {
                                                getP().getCustomer(App.getInstance().getCustomer());
                                            }

                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.VISIBLE);
                                            ll_customer.setVisibility(View.VISIBLE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);

                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_customercard.selectAll();

                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_customercard.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_customercard.selectAll();

                                            changekeyBoardContant(et_customercard);


                                            break;
                                        // "ALIPAY_1" shares this case, and "WEIXIN_1" shares the
                                        // next one. getEditTexts and the combined branch do not
                                        // map these variants.
                                        case "ALIPAY":
                                        case "ALIPAY_1":
                                            editText = et_alipay;
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.VISIBLE);
                                            ll_wechatpay.setVisibility(View.GONE);

                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);

                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_alipay.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_alipay.selectAll();

                                            changekeyBoardContant(et_alipay);


                                            break;
                                        case "WEIXIN":
                                        case "WEIXIN_1":
                                            editText = et_wechatpay;
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.VISIBLE);

                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);

                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_wechatpay.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_wechatpay.selectAll();

                                            changekeyBoardContant(et_wechatpay);

                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                                    et_card.setEnabled(true);
                                    et_customercard.setEnabled(true);
                                    et_alipay.setEnabled(true);
                                    et_wechatpay.setEnabled(true);

                                    et_card.setSelectAllOnFocus(true);
                                    et_customercard.setSelectAllOnFocus(true);
                                    et_alipay.setSelectAllOnFocus(true);

                                    // Hides the panel of the previously clicked position stored
                                    // through setLastClicked. -1 skips this, and types outside the
                                    // six names fall to default and hide nothing.
                                    if (lastclicked != -1) {
                                        Log.d("--- fandy->", "支付方式2:" + paymentAdapter.getList().get(lastclicked));
                                        switch (paymentAdapter.getList().get(lastclicked)) {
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
                                            default:
                                                break;
                                        }

                                    }
                                    Log.d("--- fandy->", "支付方式3:" + paymentAdapter.getList().get(pos));
                                    // Shows the clicked type's panel and sets its field to 0.00
                                    // with focus and selection, so the cashier types this type's
                                    // share of the split.
                                    switch (paymentAdapter.getList().get(pos)) {
                                        case "CASH":
                                            EditTextUtils.requestFocus(et_cash);
                                            et_cash.setText("0.00");
                                            changekeyBoardContant(et_cash);
                                            et_cash.selectAll();
                                            ll_cash.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "CARD":
                                            EditTextUtils.requestFocus(et_card);
                                            et_card.setText("0.00");
                                            changekeyBoardContant(et_card);
                                            et_card.selectAll();
                                            ll_card.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "COUPON":
                                            EditTextUtils.requestFocus(et_coupon);
                                            et_coupon.setText("0.00");
                                            changekeyBoardContant(et_coupon);
                                            et_coupon.selectAll();
                                            ll_coupon.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "BALANCE":
                                            EditTextUtils.requestFocus(et_customercard);
                                            et_customercard.setText("0.00");
                                            changekeyBoardContant(et_customercard);
                                            et_customercard.selectAll();
                                            ll_customercard.setVisibility(View.VISIBLE);
                                            ll_customer.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "ALIPAY":
                                            EditTextUtils.requestFocus(et_alipay);
                                            et_alipay.setText("0.00");
                                            changekeyBoardContant(et_alipay);
                                            et_alipay.selectAll();
                                            ll_alipay.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "WEIXIN":
                                            EditTextUtils.requestFocus(et_wechatpay);
                                            et_wechatpay.setText("0.00");
                                            changekeyBoardContant(et_wechatpay);
                                            et_wechatpay.selectAll();
                                            ll_wechatpay.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        default:
                                            break;
                                    }

                                    // The quick-cash row is VISIBLE whenever cash is among the
                                    // checked positions.
                                    boolean ifhascash = false;
                                    for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                        if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                                            ifhascash = true;
                                        }
                                    }
                                    if (ifhascash) {
                                        ll_quickcashpayment.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    }

                                }


                            }
                        });

                        // Checkout. It validates the entry, computes payamount, then settles along
                        // a path chosen by the pay mode and by which panels are visible.
                        b_checkout.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The class maps positions 3, 4 and 5 to BALANCE, ALIPAY and
                                // WEIXIN. If any of them is in the checked records while App
                                // reports offline, checkout stops with a toast.
                                if ((paymentAdapter.getCheckedrecords().contains(3) || paymentAdapter.getCheckedrecords().contains(4) || paymentAdapter.getCheckedrecords().contains(5)) && !App.getInstance().getIsOnline()) {
                                    ToastUtils.showToastShort(R.string.balancealipayweixinofflinedisabledneedonline);
                                    return;
                                }

                                // The save amount from MainActivity is text, and empty counts as
                                // 0. It is added to defTotal to form the base of the minimum
                                // check.
                                double doublesave = 0;
                                if (!TextUtils.isEmpty(((MainActivity) context).getSave())) {
                                    doublesave = Double.valueOf(((MainActivity) context).getSave());
                                }

                                double maxdirectlydicount = ((MainActivity) context).getMaxdirectlydicount();
                                Log.e("lzp", "CalculationUtils.sub(subtotal_all_price,Double.valueOf(maxdirectlydicountstr))" + CalculationUtils.sub(CalculationUtils.add(Double.valueOf(defTotal), doublesave), maxdirectlydicount) + ":::" + maxdirectlydicount);
                                // In amount mode, a changed receivable must not fall below
                                // defTotal + save - maxdirectlydicount. With defTotal 100, save 0
                                // and a maximum of 20, the minimum is 80, so et_num 75 shows the
                                // toast with 80.00. An empty et_num or a lone "." counts as 0.
                                if (!defTotal.equals(et_receivable.getText().toString()) && !isSelFullDisocunt &&
                                        (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(et_num.getText().toString()) || ".".equals(et_num.getText().toString()) ? "0" : et_num.getText().toString()))
                                                < Double.doubleToLongBits(CalculationUtils.sub(CalculationUtils.add(Double.valueOf(defTotal), doublesave), maxdirectlydicount)))) {
                                    ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.min_discount_o_money), NumberUtils.round2half_up(CalculationUtils.sub(CalculationUtils.add(Double.valueOf(defTotal), doublesave), maxdirectlydicount))));
                                    return;
                                }
                                // Single-pay sums slot 0 only, and combined mode sums both slots.
                                // Empty or "." fields are skipped. Cash 50 plus card 50 gives
                                // payamount 100.
                                payamount = 0;
                                EditText[] editTexts = getEditTexts(paymentAdapter);
                                if (paymentAdapter.isIfcombinepay()) {
                                    for (int i = 0; i < editTexts.length; i++) {
                                        if (editTexts[i] != null && !TextUtils.isEmpty(editTexts[i].getText().toString()) && !".".equals(editTexts[i].getText().toString())) {
                                            payamount = CalculationUtils.add(payamount, Double.valueOf(editTexts[i].getText().toString()));
                                        }
                                    }
                                } else {
                                    if (editTexts[0] != null && !TextUtils.isEmpty(editTexts[0].getText().toString()) && !".".equals(editTexts[0].getText().toString())) {
                                        payamount = CalculationUtils.add(payamount, Double.valueOf(editTexts[0].getText().toString()));
                                    }
                                }

                                // Balance check when a customer is chosen and BALANCE is checked.
                                // In combined mode the balance slot is found by index, because
                                // getEditTexts orders its slots like the checked records. The
                                // amount may exceed the balance only if on-account is enabled both
                                // globally and for the customer.
                                if (App.getInstance().getCustomer() != null && paymentAdapter.getCheckedrecords().contains(3)) {
                                    if (paymentAdapter.isIfcombinepay()) {
                                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                            if (paymentAdapter.getCheckedrecords().get(i) == 3) {
                                                if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(Double.valueOf(App.getInstance().getCustomer().getBalance()))) {
                                                    if (App.getInstance().getGetSettingModel().getData().getOn_account_enabled() == 0 ||
                                                            App.getInstance().getCustomer().getOn_account_enabled() == 0) {
                                                        ToastUtils.showToastShort(R.string.customerbalancenotenough);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Single-pay compares the whole payamount with the
                                        // balance. With balance 30, paying 50 is refused unless
                                        // both on-account flags are non-zero.
                                        if (Double.doubleToLongBits(payamount) > Double.doubleToLongBits(Double.valueOf(App.getInstance().getCustomer().getBalance()))) {
                                            if (App.getInstance().getGetSettingModel().getData().getOn_account_enabled() == 0 ||
                                                    App.getInstance().getCustomer().getOn_account_enabled() == 0) {
                                                ToastUtils.showToastShort(R.string.customerbalancenotenough);
                                                return;
                                            }
                                        }
                                    }
                                }

                                // Cash alone is compared with the unrounded realreceivable. Every
                                // other choice is compared with realreceivable re-parsed from its
                                // round2half_up text. Paying less than that shows a toast and
                                // stops checkout.
                                if (paymentAdapter.getCheckedrecords().size() == 1 && paymentAdapter.getCheckedrecords().contains(0)) {
                                    if (Double.doubleToLongBits(payamount) < Double.doubleToLongBits(Double.valueOf(realreceivable))) {
                                        ToastUtils.showToastShort(R.string.payislessthanreceivable);
                                        return;
                                    }
                                } else {
                                    if (Double.doubleToLongBits(payamount) < Double.doubleToLongBits(Double.valueOf(NumberUtils.round2half_up(realreceivable)))) {
                                        ToastUtils.showToastShort(R.string.payislessthanreceivable);
                                        return;
                                    }
                                }

                                // five-digit, zero-padded random suffix appended to the timestamp of the order number
                                String suijishu = new Random().nextInt(99999) + "";
                                // Pads the random suffix to five digits; 42 becomes "00042". The
                                // suffix follows System.currentTimeMillis in the order numbers
                                // built below.
                                int length = suijishu.length();
                                for (int i = 0; i < 5 - length; i++) {
                                    suijishu = "0" + suijishu;
                                }

                                // When the receivable differs from defTotal as text, the
                                // difference from subtotal_all_price is stored as the save amount.
                                // Subtotal 100 and receivable 92 give "8.00" in round2half_up
                                // format.
                                if (!defTotal.equals(et_receivable.getText().toString())) {
                                    MainActivity.getInstance().setSave("" + NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, realreceivable)));
                                }

                                // Single-pay dispatch by the visible panel: cash, then customer
                                // card, then alipay, then wechat, otherwise a direct settle.
                                if (!paymentAdapter.isIfcombinepay()) {
                                    if (ll_cash.getVisibility() == View.VISIBLE) {
                                        // The change goes to the guest display before settle, so
                                        // the customer sees it while the order is recorded.
                                        MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());

                                        // The discount descriptor is the last argument. In
                                        // full-discount mode with et_num "90" it is "%90". If
                                        // et_num equals defTotal it is that text; otherwise it is
                                        // "￥" followed by defTotal.
                                        SHOPPINGCARTSDBUtils.getInstance().settle(
                                                ((MainActivity) context),
                                                paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                et_oddchange.getText().toString(),
                                                et_cash.getText().toString(),
                                                et_remark.getText().toString(),
                                                et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                    } else if (ll_customercard.getVisibility() == View.VISIBLE) {
                                        // With no customer chosen, the combined flag and the
                                        // position to restore are stored on MainActivity and the
                                        // customer query opens. The block after the key listeners
                                        // in initData replays this state when the screen is built
                                        // again.
                                        if (App.getInstance().getCustomer() == null) {
                                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                            MainActivity.getInstance().ifclickcustomer = true;
                                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                            // The position to restore is the only checked record,
                                            // or the second one when two are checked.
                                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                            } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                            }

                                            ((MainActivity) context).showCustomerQueryDialog();
                                            return;
                                        } else {

                                            // A password_enabled value of 1 goes through the
                                            // password dialog and 0 settles at once; any other
                                            // value does nothing.
                                            if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                CustomerDialog.showverifyCustomerPasswordDialognotcombinepay(((MainActivity) context),
                                                        paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                        et_oddchange.getText().toString(),
                                                        "0",
                                                        et_remark.getText().toString(),
                                                        et_receivable.getText().toString(),
                                                        editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                            } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                SHOPPINGCARTSDBUtils.getInstance().settle(
                                                        ((MainActivity) context),
                                                        paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                        et_oddchange.getText().toString(),
                                                        "0",
                                                        et_remark.getText().toString(),
                                                        et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                        System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                            }


                                        }
                                    } else if (ll_alipay.getVisibility() == View.VISIBLE) {
                                        // Alipay single-pay opens the scan dialog. Its callback
                                        // shows the loader and asks the presenter to charge the
                                        // scanned code. Failure closes the dialog. Success closes
                                        // it and settles as "COMP", with the returned trade number
                                        // as the order number.
                                        PayDialog.showAlipayDialog(((MainActivity) context),
                                                paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                et_oddchange.getText().toString(),
                                                "0",
                                                et_remark.getText().toString(),
                                                et_receivable.getText().toString(),
                                                editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                    @Override
                                                    public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {
                                                        showLoadDialog();
                                                        getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                            @Override
                                                            public void onFailPay() {
                                                                dismissLoadDialog();
                                                                disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                            }

                                                            @Override
                                                            public void onSuccessPay(String out_trade_no) {
                                                                Log.e("lzp", "阿里支付成功回调");

                                                                dismissLoadDialog();
                                                                disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                        "COMP",
                                                                        et_oddchange.getText().toString(),
                                                                        et_cash.getText().toString(),
                                                                        et_remark.getText().toString(),
                                                                        et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                        out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                            }
                                                        });
                                                    }
                                                });
                                    } else if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                                        // Wechat single-pay opens its dialog with an empty scan
                                        // callback, so any settling must come from the dialog
                                        // itself.
                                        PayDialog.showWeixinPayDialog(((MainActivity) context),
                                                paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                "0.001",
                                                "0",
                                                et_remark.getText().toString(),
                                                et_receivable.getText().toString(),
                                                editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                    @Override
                                                    public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {

                                                    }
                                                });
                                    } else {
                                        // The remaining single types, card and coupon, settle
                                        // straight away with cash "0".
                                        SHOPPINGCARTSDBUtils.getInstance().settle(
                                                ((MainActivity) context),
                                                paymentAdapter.getList().get(paymentAdapter.getSelected()),
                                                et_oddchange.getText().toString(),
                                                "0",
                                                et_remark.getText().toString(),
                                                et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                    }
                                } else {
                                    // Combined dispatch checks panels in this order: alipay,
                                    // wechat, customer card, cash, otherwise both non-cash types
                                    // without a scan.
                                    if (ll_alipay.getVisibility() == View.VISIBLE) {
                                        // Alipay combined with balance first needs a customer. The
                                        // balance part is then authorised by password or not
                                        // before the alipay scan runs.
                                        if (ll_customercard.getVisibility() == View.VISIBLE) {
                                            if (App.getInstance().getCustomer() == null) {
                                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                                MainActivity.getInstance().ifclickcustomer = true;
                                                MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                                if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                                } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                                }
                                                ((MainActivity) context).showCustomerQueryDialog();
                                                return;
                                            } else {
                                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                    // In the password path the dialog itself calls
                                                    // sendSmliePay with its popup. The charge and settle
                                                    // steps match the direct alipay flow.
                                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepayalipay(((MainActivity) context),
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new CustomerDialog.sendSmilePayListener() {
                                                                @Override
                                                                public void sendSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, AliPayAfterCustomerCardPopupWindow dialog_alipay, String payamount) {
                                                                    showLoadDialog();
                                                                    getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                        @Override
                                                                        public void onFailPay() {
                                                                            dismissLoadDialog();
                                                                            disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                        }

                                                                        @Override
                                                                        public void onSuccessPay(String out_trade_no) {
                                                                            dismissLoadDialog();
                                                                            disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                            SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                                    "COMP",
                                                                                    et_oddchange.getText().toString(),
                                                                                    et_cash.getText().toString(),
                                                                                    et_remark.getText().toString(),
                                                                                    et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                                    out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                        }
                                                                    });
                                                                }
                                                            });
                                                } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                    // Without a password the popup gets this listener,
                                                    // which runs the same charge, close and settle
                                                    // sequence.
                                                    AliPayAfterCustomerCardPopupWindow.smilePayListener smilePayListener = new AliPayAfterCustomerCardPopupWindow.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, AliPayAfterCustomerCardPopupWindow dialog_alipay, String payamount) {
                                                            showLoadDialog();
                                                            getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                @Override
                                                                public void onFailPay() {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                    SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                            "COMP",
                                                                            et_oddchange.getText().toString(),
                                                                            et_cash.getText().toString(),
                                                                            et_remark.getText().toString(),
                                                                            et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                            out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                }
                                                            });
                                                        }
                                                    };

                                                    new AliPayAfterCustomerCardPopupWindow(((MainActivity) context),
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, smilePayListener);
                                                }
                                            }
                                        } else if (ll_cash.getVisibility() == View.VISIBLE) {
                                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                                            PayDialog.showAlipayDialog(((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    et_cash.getText().toString(),
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(),
                                                    editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {
                                                            showLoadDialog();
                                                            getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                @Override
                                                                public void onFailPay() {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                    SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                            "COMP",
                                                                            et_oddchange.getText().toString(),
                                                                            et_cash.getText().toString(),
                                                                            et_remark.getText().toString(),
                                                                            et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                            out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                }
                                                            });
                                                        }
                                                    });
                                        } else {
                                            // Alipay with card or coupon passes cash "0".
                                            PayDialog.showAlipayDialog(((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    "0",
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(),
                                                    editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {
                                                            showLoadDialog();
                                                            getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                @Override
                                                                public void onFailPay() {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                    SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                            "COMP",
                                                                            et_oddchange.getText().toString(),
                                                                            et_cash.getText().toString(),
                                                                            et_remark.getText().toString(),
                                                                            et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                            out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                }
                                                            });
                                                        }
                                                    });
                                        }

                                    } else if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                                        // Wechat combinations mirror the alipay ones. Their scan
                                        // callbacks pass the amount, "1" and null to the
                                        // presenter's smliePay, with empty result handlers.
                                        if (ll_customercard.getVisibility() == View.VISIBLE) {
                                            if (App.getInstance().getCustomer() == null) {
                                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                                MainActivity.getInstance().ifclickcustomer = true;
                                                MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                                if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                                } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                                }
                                                ((MainActivity) context).showCustomerQueryDialog();
                                                return;
                                            } else {
                                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepaywechatpay(((MainActivity) context),
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                    new WechatPayAfterCustomerCardPopupWindow(((MainActivity) context),
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                }
                                            }
                                        } else if (ll_cash.getVisibility() == View.VISIBLE) {
                                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());

                                            PayDialog.showWeixinPayDialog(((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    et_cash.getText().toString(),
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(),
                                                    editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {
                                                            getP().smliePay(payamount, "1", null, new SettlePresenter.smileWxPayListener() {
                                                                @Override
                                                                public void onFailPay() {

                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {

                                                                }
                                                            });
                                                        }


                                                    });
                                        } else {
                                            PayDialog.showWeixinPayDialog(((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    "0",
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(),
                                                    editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new PayDialog.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, DialogPlus dialog_alipay, String payamount) {
                                                            getP().smliePay(payamount, "1", null, new SettlePresenter.smileWxPayListener() {
                                                                @Override
                                                                public void onFailPay() {

                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {

                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                    } else if (ll_customercard.getVisibility() == View.VISIBLE) {
                                        if (App.getInstance().getCustomer() == null) {
                                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                            MainActivity.getInstance().ifclickcustomer = true;
                                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                            } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                            }
                                            ((MainActivity) context).showCustomerQueryDialog();
                                            return;
                                        } else {
                                            if (ll_alipay.getVisibility() == View.VISIBLE) {
                                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepayalipay((MainActivity) context,
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, new CustomerDialog.sendSmilePayListener() {
                                                                @Override
                                                                public void sendSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, AliPayAfterCustomerCardPopupWindow dialog_alipay, String payamount) {
                                                                    showLoadDialog();
                                                                    getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                        @Override
                                                                        public void onFailPay() {
                                                                            dismissLoadDialog();
                                                                            disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                        }

                                                                        @Override
                                                                        public void onSuccessPay(String out_trade_no) {
                                                                            dismissLoadDialog();
                                                                            disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                            SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                                    "COMP",
                                                                                    et_oddchange.getText().toString(),
                                                                                    et_cash.getText().toString(),
                                                                                    et_remark.getText().toString(),
                                                                                    et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                                    out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                        }
                                                                    });
                                                                }
                                                            });
                                                } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                    AliPayAfterCustomerCardPopupWindow.smilePayListener smilePayListener = new AliPayAfterCustomerCardPopupWindow.smilePayListener() {
                                                        @Override
                                                        public void onSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, AliPayAfterCustomerCardPopupWindow dialog_alipay, String payamount) {
                                                            showLoadDialog();
                                                            getP().sendSmilePay(auth_code, payamount, new SettlePresenter.smilePayListener() {
                                                                @Override
                                                                public void onFailPay() {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);
                                                                }

                                                                @Override
                                                                public void onSuccessPay(String out_trade_no) {
                                                                    dismissLoadDialog();
                                                                    disAliPayDialog(dialog_alipay, iv_clossalipay, b_faillalipay);

                                                                    SHOPPINGCARTSDBUtils.getInstance().settle(((MainActivity) context),
                                                                            "COMP",
                                                                            et_oddchange.getText().toString(),
                                                                            et_cash.getText().toString(),
                                                                            et_remark.getText().toString(),
                                                                            et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                            out_trade_no, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                                }
                                                            });
                                                        }
                                                    };

                                                    new AliPayAfterCustomerCardPopupWindow((MainActivity) context,
                                                            "COMP",
                                                            et_oddchange.getText().toString(),
                                                            "0",
                                                            et_remark.getText().toString(),
                                                            et_receivable.getText().toString(),
                                                            editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal, smilePayListener);
                                                }
                                            } else
                                                if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                                                    if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                        CustomerDialog.showverifyCustomerPasswordDialogcombinepaywechatpay((MainActivity) context,
                                                                "COMP",
                                                                et_oddchange.getText().toString(),
                                                                "0",
                                                                et_remark.getText().toString(),
                                                                et_receivable.getText().toString(),
                                                                editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                    } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                        new WechatPayAfterCustomerCardPopupWindow((MainActivity) context,
                                                                "COMP",
                                                                et_oddchange.getText().toString(),
                                                                "0",
                                                                et_remark.getText().toString(),
                                                                et_receivable.getText().toString(),
                                                                editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                    }
                                                } else
                                                    if (ll_cash.getVisibility() == View.VISIBLE) {
                                                        if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                                                            CustomerDialog.showverifyCustomerPasswordDialogcombinepay((MainActivity) context,
                                                                    "COMP",
                                                                    et_oddchange.getText().toString(),
                                                                    et_cash.getText().toString(),
                                                                    et_remark.getText().toString(),
                                                                    et_receivable.getText().toString(),
                                                                    editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                        } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {

                                                            SHOPPINGCARTSDBUtils.getInstance().settle(
                                                                    ((MainActivity) context),
                                                                    "COMP",
                                                                    et_oddchange.getText().toString(),
                                                                    et_cash.getText().toString(),
                                                                    et_remark.getText().toString(),
                                                                    et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                    System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                        }
                                                    } else if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                                        CustomerDialog.showverifyCustomerPasswordDialogcombinepay((MainActivity) context,
                                                                "COMP",
                                                                et_oddchange.getText().toString(),
                                                                "0",
                                                                et_remark.getText().toString(),
                                                                et_receivable.getText().toString(),
                                                                editTexts, paymentAdapter, s_printreceipte, isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);
                                                    } else if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                                        SHOPPINGCARTSDBUtils.getInstance().settle(
                                                                ((MainActivity) context),
                                                                "COMP",
                                                                et_oddchange.getText().toString(),
                                                                "0",
                                                                et_remark.getText().toString(),
                                                                et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                                System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                                    }
                                        }
                                    } else if (ll_cash.getVisibility() == View.VISIBLE) {
                                        if (ll_customercard.getVisibility() == View.VISIBLE && App.getInstance().getCustomer() == null) {
                                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                            MainActivity.getInstance().ifclickcustomer = true;
                                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                            } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                            }
                                            ((MainActivity) context).showCustomerQueryDialog();
                                            return;
                                        } else {
                                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                                            SHOPPINGCARTSDBUtils.getInstance().settle(
                                                    ((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    et_cash.getText().toString(),
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                    System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                        }

                                    } else {
                                        if (ll_customercard.getVisibility() == View.VISIBLE && App.getInstance().getCustomer() == null) {
                                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                            MainActivity.getInstance().ifclickcustomer = true;
                                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                            } else if (paymentAdapter.getCheckedrecords().size() == 2) {
                                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                            }
                                            ((MainActivity) context).showCustomerQueryDialog();
                                            return;
                                        } else {
                                            SHOPPINGCARTSDBUtils.getInstance().settle(
                                                    ((MainActivity) context),
                                                    "COMP",
                                                    et_oddchange.getText().toString(),
                                                    "0",
                                                    et_remark.getText().toString(),
                                                    et_receivable.getText().toString(), editTexts, paymentAdapter,
                                                    System.currentTimeMillis() + suijishu, s_printreceipte.isChecked(), isSelFullDisocunt ? "%" + et_num.getText().toString() : et_num.getText().toString().equals(defTotal) ? et_num.getText().toString() : "￥" + defTotal);

                                        }
                                    }
                                }

                            }
                        });

                        // Turning combined mode on only sets the adapter flag. Turning it off
                        // refills every field for single-pay: cash gets realreceivable, and the
                        // non-cash types get the receivable text. Coupon and change become 0.00,
                        // and the four non-cash fields become read-only.
                        sb_combinepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    paymentAdapter.setIfcombinepay(true);
                                } else {
                                    paymentAdapter.setIfcombinepay(false);
                                    // The receivable label and guest total are refreshed first
                                    // when position 0 is selected, before the other fields copy
                                    // the receivable text.
                                    if (paymentAdapter.getSelected() == 0) {
                                        et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                        MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    }
                                    et_cash.setText("" + NumberUtils.round2half_up(realreceivable));

                                    et_card.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_coupon.setText("0.00");
                                    et_customercard.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_alipay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_wechatpay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_oddchange.setText("0.00");

                                    // TYPE_NULL plus disabling stops both the system keyboard and
                                    // the keypad listener from editing these fields until combined
                                    // mode is turned on again.
                                    et_card.setInputType(InputType.TYPE_NULL);
                                    et_customercard.setInputType(InputType.TYPE_NULL);
                                    et_alipay.setInputType(InputType.TYPE_NULL);
                                    et_wechatpay.setInputType(InputType.TYPE_NULL);
                                    et_card.setEnabled(false);
                                    et_customercard.setEnabled(false);
                                    et_alipay.setEnabled(false);
                                    et_wechatpay.setEnabled(false);

                                    et_card.setSelectAllOnFocus(false);
                                    et_customercard.setSelectAllOnFocus(false);
                                    et_alipay.setSelectAllOnFocus(false);
                                    et_wechatpay.setSelectAllOnFocus(false);

                                }
                            }
                        });


                        // Shared watcher on all six payment fields. In combined mode it checks
                        // limits, fills the partner field of a two-way split and computes the
                        // change. In single mode it handles only cash and coupon.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // A lone "." is left as it is until a digit follows.
                                if (".".equals(s.toString())) {
                                    return;
                                }
                                // The checked-record count decides the branch; counts other than
                                // one or two change nothing.
                                if (paymentAdapter.isIfcombinepay()) {
                                    List<Integer> checkedrecords = paymentAdapter.getCheckedrecords();
                                    if (checkedrecords.size() == 1) {
                                        // With one checked type, the branch uses the selected
                                        // position. Cash computes the change, and the non-cash
                                        // types only warn when they exceed the receivable.
                                        switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                                            case "CASH":
                                                if (TextUtils.isEmpty(s.toString())) {
                                                    et_oddchange.setText("0.00");
                                                    return;
                                                }
                                                // Change is cash minus the receivable. With
                                                // receivable 40 and cash 50 it is 10.00; with cash
                                                // 30 it is negative and becomes 0.00.
                                                double v1 = CalculationUtils.sub(Double.valueOf(et_cash.getText().toString()), Double.valueOf(et_receivable.getText().toString()));
                                                // doubleToLongBits is negative exactly when the sign
                                                // bit is set. So any negative result, and also -0.0,
                                                // is shown as 0.00.
                                                if (Double.doubleToLongBits(v1) < 0) {
                                                    et_oddchange.setText("0.00");
                                                } else {
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v1));
                                                }
                                                break;
                                            case "CARD":
                                                // An over-limit non-cash amount raises a dialog but
                                                // is not reset in the one-type branch.
                                                if (Double.doubleToLongBits(Double.valueOf(et_card.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_cardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "COUPON":
                                                break;
                                            case "BALANCE":

                                                if (Double.doubleToLongBits(Double.valueOf(et_customercard.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_customercardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "ALIPAY":
                                                if (Double.doubleToLongBits(Double.valueOf(et_alipay.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_alipaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "WEIXIN":
                                                if (Double.doubleToLongBits(Double.valueOf(et_wechatpay.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_wechatpaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                        }

                                    } else if (checkedrecords.size() == 2) {
                                        // The edited field is taken to be the focused payment
                                        // field. othereditText names that field, and paytype names
                                        // its type.
                                        EditText othereditText = null;
                                        String paytype = null;
                                        if (et_cash.isFocused()) {
                                            othereditText = et_cash;
                                            paytype = "CASH";
                                        } else if (et_card.isFocused()) {
                                            othereditText = et_card;
                                            paytype = "CARD";
                                        } else if (et_coupon.isFocused()) {
                                            othereditText = et_coupon;
                                            paytype = "COUPON";
                                        } else if (et_customercard.isFocused()) {
                                            othereditText = et_customercard;
                                            paytype = "BALANCE";
                                        } else if (et_alipay.isFocused()) {
                                            othereditText = et_alipay;
                                            paytype = "ALIPAY";
                                        } else if (et_wechatpay.isFocused()) {
                                            othereditText = et_wechatpay;
                                            paytype = "WEIXIN";
                                        }

                                        // With no payment field focused, the second checked
                                        // position stands for the edited field, mapped 0 CASH, 1
                                        // CARD, 2 COUPON, 3 BALANCE, 4 ALIPAY, 5 WEIXIN.
                                        if (paytype == null) {

                                            if (checkedrecords.get(1) == 0) {
                                                othereditText = et_cash;
                                                paytype = "CASH";
                                            } else if (checkedrecords.get(1) == 1) {
                                                othereditText = et_card;
                                                paytype = "CARD";
                                            } else if (checkedrecords.get(1) == 2) {
                                                othereditText = et_coupon;
                                                paytype = "COUPON";
                                            } else if (checkedrecords.get(1) == 3) {
                                                othereditText = et_customercard;
                                                paytype = "BALANCE";
                                            } else if (checkedrecords.get(1) == 4) {
                                                othereditText = et_alipay;
                                                paytype = "ALIPAY";
                                            } else if (checkedrecords.get(1) == 5) {
                                                othereditText = et_wechatpay;
                                                paytype = "WEIXIN";
                                            }
                                        }


                                        // An emptied field resets to 0.00 with focus and
                                        // selection, and the change is zeroed. Setting the text
                                        // re-enters this watcher with "0.00".
                                        if (TextUtils.isEmpty(s.toString())) {
                                            et_oddchange.setText("0.00");

                                            EditTextUtils.requestFocus(othereditText);
                                            othereditText.setText("0.00");
                                            othereditText.selectAll();
                                            return;
                                        }
                                        // A non-cash share above the receivable raises a dialog,
                                        // is reset to the receivable and reloads the keypad
                                        // buffer; cash and coupon are not capped.
                                        switch (paytype) {
                                            case "CASH":
                                                break;
                                            case "CARD":
                                                if (Double.doubleToLongBits(Double.valueOf(et_card.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_cardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    et_card.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                                    changekeyBoardContant(et_card);
                                                    return;
                                                }
                                                break;
                                            case "COUPON":
                                                break;
                                            case "BALANCE":

                                                if (Double.doubleToLongBits(Double.valueOf(et_customercard.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_customercardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    et_customercard.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                                    changekeyBoardContant(et_customercard);
                                                    return;
                                                }
                                                break;
                                            case "ALIPAY":
                                                if (Double.doubleToLongBits(Double.valueOf(et_alipay.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_alipaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    et_alipay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                                    changekeyBoardContant(et_alipay);
                                                    return;
                                                }
                                                break;
                                            case "WEIXIN":
                                                if (Double.doubleToLongBits(Double.valueOf(et_wechatpay.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_wechatpaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    et_wechatpay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                                    changekeyBoardContant(et_wechatpay);
                                                    return;
                                                }
                                                break;
                                        }
                                        // v1 is the edited amount minus the receivable. It is
                                        // negative while the edited share is smaller than the
                                        // amount due.
                                        double v1 = CalculationUtils.sub(Double.valueOf(s.toString()), Double.valueOf(et_receivable.getText().toString()));

                                        // the other checked payment method of the pair
                                        String payamethod = null;
                                        // The loop reads the first two checked records and keeps
                                        // the type that is not paytype. It relies on exactly two
                                        // records being checked in this branch.
                                        List<String> list = paymentAdapter.getList();
                                        for (int i = 0; i < 2; i++) {
                                            if (!list.get(paymentAdapter.getCheckedrecords().get(i)).equals(paytype)) {
                                                payamethod = list.get(paymentAdapter.getCheckedrecords().get(i));
                                            }
                                        }
                                        EditText editText_paymethod = null;
                                        double v2;
                                        // The watcher is removed from the partner field while that
                                        // field is written and added back afterwards, so the write
                                        // does not re-enter this watcher.
                                        switch (payamethod) {
                                            case "CASH":
                                                editText_paymethod = et_cash;
                                                editText_paymethod.removeTextChangedListener(this);
                                                // With a cash partner, the change is edited plus
                                                // cash minus receivable, floored at 0. Receivable
                                                // 100, card 70 and cash 50 give 20.00.
                                                double csub = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()), Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                if (Double.doubleToLongBits(csub) < 0) {
                                                    v2 = 0;
                                                } else {
                                                    v2 = csub;
                                                }
                                                et_oddchange.setText("" + NumberUtils.round2half_up(v2));
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                            case "CARD":
                                                editText_paymethod = et_card;
                                                editText_paymethod.removeTextChangedListener(this);
                                                // When cash is edited and the partner is card, the
                                                // change is v1 plus the card amount. Receivable 100,
                                                // cash 50 and card 70 give -50 + 70 = 20.00.
                                                if (paytype.equals("CASH")) {
                                                    double add = CalculationUtils.add(v1, Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                    double v3;
                                                    if (Double.doubleToLongBits(add) < 0) {
                                                        v3 = 0;
                                                    } else {
                                                        v3 = add;
                                                    }
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v3));
                                                } else {
                                                    // When a non-cash type is edited, the partner is set
                                                    // to the rest of the amount due and the change is
                                                    // 0.00. Receivable 100 with card 30 sets the partner
                                                    // to 70.00.
                                                    editText_paymethod.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()))) + "");
                                                    et_oddchange.setText("0.00");
                                                }
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                            case "COUPON":
                                                editText_paymethod = et_coupon;
                                                editText_paymethod.removeTextChangedListener(this);
                                                if (paytype.equals("CASH")) {
                                                    double add = CalculationUtils.add(v1, Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                    double v3;
                                                    if (Double.doubleToLongBits(add) < 0) {
                                                        v3 = 0;
                                                    } else {
                                                        v3 = add;
                                                    }
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v3));
                                                } else {
                                                    editText_paymethod.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()))) + "");
                                                    et_oddchange.setText("0.00");
                                                }
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                            case "BALANCE":
                                                editText_paymethod = et_customercard;
                                                editText_paymethod.removeTextChangedListener(this);
                                                if (paytype.equals("CASH")) {
                                                    double add = CalculationUtils.add(v1, Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                    double v3;
                                                    if (Double.doubleToLongBits(add) < 0) {
                                                        v3 = 0;
                                                    } else {
                                                        v3 = add;
                                                    }
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v3));
                                                } else {
                                                    editText_paymethod.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()))) + "");
                                                    et_oddchange.setText("0.00");
                                                }
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                            case "ALIPAY":
                                                editText_paymethod = et_alipay;
                                                editText_paymethod.removeTextChangedListener(this);
                                                if (paytype.equals("CASH")) {
                                                    double add = CalculationUtils.add(v1, Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                    double v3;
                                                    if (Double.doubleToLongBits(add) < 0) {
                                                        v3 = 0;
                                                    } else {
                                                        v3 = add;
                                                    }
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v3));
                                                } else {
                                                    editText_paymethod.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()))) + "");
                                                    et_oddchange.setText("0.00");
                                                }
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                            case "WEIXIN":
                                                editText_paymethod = et_wechatpay;
                                                editText_paymethod.removeTextChangedListener(this);
                                                if (paytype.equals("CASH")) {
                                                    double add = CalculationUtils.add(v1, Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                    double v3;
                                                    if (Double.doubleToLongBits(add) < 0) {
                                                        v3 = 0;
                                                    } else {
                                                        v3 = add;
                                                    }
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(v3));
                                                } else {
                                                    editText_paymethod.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()))) + "");
                                                    et_oddchange.setText("0.00");
                                                }
                                                editText_paymethod.addTextChangedListener(this);
                                                break;
                                        }

                                        // Follow-up for a non-cash edit. The single | between the
                                        // CARD and BALANCE tests evaluates both sides but yields
                                        // the same boolean as ||.
                                        if (paytype.equals("COUPON") || paytype.equals("CARD") | paytype.equals("BALANCE") || paytype.equals("ALIPAY") || paytype.equals("WEIXIN")) {
                                            // An edited share above the receivable gives change
                                            // 0.00 when the partner is 0, or the whole cash amount
                                            // when the partner is cash. The watcher then returns
                                            // without refocusing.
                                            if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString())) == 0) {
                                                    et_oddchange.setText("0.00");
                                                } else if (payamethod.equals("CASH")) {
                                                    et_oddchange.setText(NumberUtils.round2half_up(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()));
                                                }
                                                return;
                                            } else {


                                                // Otherwise, with a cash partner, the change is
                                                // recomputed as cash plus the edited share minus the
                                                // receivable, floored at 0.
                                                if (payamethod.equals("CASH")) {
                                                    double csub = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                    if (Double.doubleToLongBits(csub) < 0) {
                                                        et_oddchange.setText("0.00");
                                                    } else {
                                                        et_oddchange.setText("" + NumberUtils.round2half_up(csub));
                                                    }

                                                }

                                            }
                                        }
                                        // When cash is edited and the partner alone exceeds the
                                        // receivable, the whole cash amount is change. Otherwise
                                        // the change is the sum minus the receivable, floored at
                                        // 0.
                                        if (paytype.equals("CASH")) {
                                            if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                et_oddchange.setText(NumberUtils.round2half_up(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString()));
                                            } else {
                                                double csub = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(editText_paymethod.getText().toString()) ? "0" : editText_paymethod.getText().toString()), Double.valueOf(TextUtils.isEmpty(othereditText.getText().toString()) ? "0" : othereditText.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                if (Double.doubleToLongBits(csub) < 0) {
                                                    et_oddchange.setText("0.00");
                                                } else {
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(csub));
                                                }

                                            }
                                        }
                                        // Focus returns to the edited field, since writing the
                                        // partner may have moved it.
                                        EditTextUtils.requestFocus(othereditText);

                                    }

                                } else {
                                    // Single-pay. Cash shows cash minus receivable floored at 0,
                                    // an empty cash field shows 0.00, and coupon forces 0.00. The
                                    // other types leave the change alone.
                                    switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                                        case "CASH":
                                            if (TextUtils.isEmpty(s.toString())) {
                                                et_oddchange.setText("0.00");
                                                return;
                                            }
                                            double v1 = CalculationUtils.sub(Double.valueOf(et_cash.getText().toString()), Double.valueOf(et_receivable.getText().toString()));
                                            if (Double.doubleToLongBits(v1) < 0) {
                                                et_oddchange.setText("0.00");
                                            } else {
                                                et_oddchange.setText("" + NumberUtils.round2half_up(v1));
                                            }

                                            break;
                                        case "CARD":
                                            break;
                                        case "COUPON":
                                            et_oddchange.setText("0.00");
                                            break;
                                        case "BALANCE":
                                            break;
                                        case "ALIPAY":
                                            break;
                                        case "WEIXIN":
                                            break;
                                    }
                                }


                            }
                        };


                        // round the receivable up to the next multiple of ten for the quick-cash button
                        String receivable = String.valueOf(realreceivable);
                        // Cuts off the fractional part of the Double.toString text and reads its
                        // last whole digit. The label adds ten minus that digit and keeps the
                        // fraction: 23.5 becomes 30.5, 30.0 becomes 30, and 0.0 becomes 0.
                        int intendIndex = receivable.indexOf(".");
                        receivable = receivable.substring(0, intendIndex);
                        String substring = receivable.substring(receivable.length() - 1, receivable.length());
                        // "#.#" shows at most one decimal place and no trailing ".0".
                        DecimalFormat decimalFormat = new DecimalFormat("#.#");
                        if (substring.equals("0")) {
                            b_pay10.setText("" + decimalFormat.format(realreceivable));
                        } else {
                            double sub = CalculationUtils.sub(10, Integer.valueOf(substring));
                            b_pay10.setText("" + decimalFormat.format(CalculationUtils.add(realreceivable, sub)));
                        }
                        // Each quick-cash button copies its label into et_cash, which fires the
                        // watchers, then reloads the keypad buffer from the new text.
                        b_pay10.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay10.getText().toString());
                                changekeyBoardContant(et_cash);
                            }
                        });
                        b_pay20.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay20.getText().toString());
                                changekeyBoardContant(et_cash);

                            }
                        });
                        b_pay50.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay50.getText().toString());
                                changekeyBoardContant(et_cash);

                            }
                        });
                        b_pay100.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay100.getText().toString());
                                changekeyBoardContant(et_cash);

                            }
                        });

                        // The shared watcher is attached only after the startup prefills above.
                        // Those writes therefore never ran its split and limit logic.
                        et_cash.addTextChangedListener(textWatcher);
                        et_card.addTextChangedListener(textWatcher);
                        et_coupon.addTextChangedListener(textWatcher);
                        et_customercard.addTextChangedListener(textWatcher);
                        et_alipay.addTextChangedListener(textWatcher);
                        et_wechatpay.addTextChangedListener(textWatcher);

                        // Writing the cash field now fires the new watcher once, so the change
                        // starts at 0.00 when cash equals the amount due.
                        et_cash.setText("" + NumberUtils.round2half_up(realreceivable));

                        // Position 0 (cash) is selected and focused first. The default-payment
                        // setting below may then move the selection.
                        paymentAdapter.setSelection(0);
                        ((XActivity) mActivity).ifclearetfocus = false;
                        EditTextUtils.requestFocus(et_cash);
                        et_cash.selectAll();

                        // Maps the default-payment setting to a position. ALIPAY and WEIXIN (with
                        // their "_1" variants) and BALANCE fall back to cash while App reports
                        // offline, and an unknown value keeps cash.
                        String payment = App.getInstance().getGetSettingModel().getData().getDefault_payment();
                        int lastitemposition = 0;
                        switch (payment) {
                            case "CASH":
                                lastitemposition = 0;
                                paymentAdapter.setSelection(0);

                                break;
                            case "CARD":
                                lastitemposition = 1;
                                paymentAdapter.setSelection(1);
                                break;
                            case "ALIPAY_1":
                            case "ALIPAY":
                                if (!App.getInstance().getIsOnline()) {
                                    paymentAdapter.setSelection(0);
                                    lastitemposition = 0;
                                } else {
                                    paymentAdapter.setSelection(4);
                                    lastitemposition = 4;
                                }

                                break;
                            case "WEIXIN_1":
                            case "WEIXIN":
                                if (!App.getInstance().getIsOnline()) {
                                    paymentAdapter.setSelection(0);
                                    lastitemposition = 0;
                                } else {
                                    paymentAdapter.setSelection(5);
                                    lastitemposition = 5;
                                }

                                break;
                            case "COUPON":
                                lastitemposition = 2;
                                paymentAdapter.setSelection(2);
                                break;
                            case "BALANCE":
                                if (!App.getInstance().getIsOnline()) {
                                    paymentAdapter.setSelection(0);
                                    lastitemposition = 0;
                                } else {
                                    lastitemposition = 3;
                                    paymentAdapter.setSelection(3);
                                }
                                break;
                            default:
                                break;
                        }
                        // Simulates a click on the chosen position through the adapter. The panels
                        // are then set up again directly for the current mode.
                        paymentAdapter.performitemclick(lastitemposition);


                        // Single-pay startup shows the panel for the default type. Unlike the
                        // click handler, it does not rewrite the field's amount, so the prefilled
                        // full amount stays.
                        if (!paymentAdapter.isIfcombinepay()) {
                            switch (paymentAdapter.getList().get(lastitemposition)) {
                                case "CASH":
                                    ll_cash.setVisibility(View.VISIBLE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    EditTextUtils.requestFocus(et_cash);
                                    et_cash.selectAll();
                                    ll_quickcashpayment.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "CARD":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.VISIBLE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);


                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "COUPON":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);

                                    EditTextUtils.requestFocus(et_coupon);
                                    et_coupon.selectAll();
                                    et_oddchange.setText("0.00");
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);


                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "BALANCE":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.VISIBLE);
                                    ll_customer.setVisibility(View.VISIBLE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);

                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "ALIPAY":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.VISIBLE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);

                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "WEIXIN":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.VISIBLE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);

                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (lastclicked != -1) {

                                switch (paymentAdapter.getList().get(lastclicked)) {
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
                                    default:
                                        break;
                                }

                            }
                            switch (paymentAdapter.getList().get(lastitemposition)) {
                                case "CASH":
                                    EditTextUtils.requestFocus(et_cash);
                                    et_cash.setText("0.00");
                                    et_cash.selectAll();
                                    ll_cash.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "CARD":
                                    EditTextUtils.requestFocus(et_card);
                                    et_card.setText("0.00");
                                    et_card.selectAll();
                                    ll_card.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "COUPON":
                                    EditTextUtils.requestFocus(et_coupon);
                                    et_coupon.setText("0.00");
                                    et_coupon.selectAll();
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "BALANCE":
                                    EditTextUtils.requestFocus(et_customercard);
                                    et_customercard.setText("0.00");
                                    et_customercard.selectAll();
                                    ll_customercard.setVisibility(View.VISIBLE);
                                    ll_customer.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "ALIPAY":
                                    EditTextUtils.requestFocus(et_alipay);
                                    et_alipay.setText("0.00");
                                    et_alipay.selectAll();
                                    ll_alipay.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "WEIXIN":
                                    EditTextUtils.requestFocus(et_wechatpay);
                                    et_wechatpay.setText("0.00");
                                    et_wechatpay.selectAll();
                                    ll_wechatpay.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                default:
                                    break;
                            }
                            boolean ifhascash = false;
                            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                                    ifhascash = true;
                                }
                            }
                            if (ifhascash) {
                                ll_quickcashpayment.setVisibility(View.VISIBLE);
                            } else {
                                ll_quickcashpayment.setVisibility(View.INVISIBLE);
                            }


                            et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            et_card.setEnabled(true);
                            et_customercard.setEnabled(true);
                            et_alipay.setEnabled(true);
                            et_wechatpay.setEnabled(true);

                            et_card.setSelectAllOnFocus(true);
                            et_customercard.setSelectAllOnFocus(true);
                            et_alipay.setSelectAllOnFocus(true);
                            et_wechatpay.setSelectAllOnFocus(true);

                        }

                        // When settings change, this re-evaluates the label and kitchen print rows
                        // and their saved switches, then clicks the position chosen by the payment
                        // setting. The work is emitted once and observed on the main thread.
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
                                            public void onNext(Object o) {
                                                if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                                    ll_printlabel.setVisibility(View.VISIBLE);
                                                    s_printlabelaftersettle.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_printlabel.setVisibility(View.GONE);
                                                    s_printlabelaftersettle.setVisibility(View.GONE);
                                                }
                                                boolean printlabelaftersettle = Hawk.get("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
                                                s_printlabelaftersettle.setChecked(printlabelaftersettle);
                                                s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", isChecked);
                                                    }
                                                });

                                                if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                                    ll_printkitchen.setVisibility(View.VISIBLE);
                                                    s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_printkitchen.setVisibility(View.GONE);
                                                    s_printreceiptekitchenaftersettle.setVisibility(View.GONE);
                                                }
                                                boolean printkitchenticketaftersettle = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
                                                s_printreceiptekitchenaftersettle.setChecked(printkitchenticketaftersettle);
                                                s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", isChecked);
                                                    }
                                                });
                                                int lastitemposition = 0;
                                                // This mapping reads getPayment, while startup reads
                                                // getDefault_payment. The offline fallbacks to
                                                // position 0 are the same.
                                                switch (App.getInstance().getGetSettingModel().getData().getPayment()) {
                                                    case "CASH":
                                                        lastitemposition = 0;
                                                        break;
                                                    case "CARD":
                                                        lastitemposition = 1;
                                                        break;
                                                    case "ALIPAY_1":
                                                    case "ALIPAY":
                                                        if (!App.getInstance().getIsOnline()) {
                                                            lastitemposition = 0;
                                                        } else {
                                                            lastitemposition = 4;
                                                        }

                                                        break;
                                                    case "WEIXIN_1":
                                                    case "WEIXIN":
                                                        if (!App.getInstance().getIsOnline()) {
                                                            lastitemposition = 0;
                                                        } else {
                                                            lastitemposition = 5;
                                                        }

                                                        break;
                                                    case "COUPON":
                                                        lastitemposition = 2;
                                                        break;
                                                    case "BALANCE":
                                                        if (!App.getInstance().getIsOnline()) {
                                                            lastitemposition = 0;
                                                        } else {
                                                            App.getInstance().getCustomer();
                                                            lastitemposition = 3;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }

                                                paymentAdapter.performitemclick(lastitemposition);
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


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Refreshes the customer labels on the main thread whenever a RefreshCustomerEvent arrives
        // and App holds a customer.
        BusProvider.getBus().subscribe(RefreshCustomerEvent.class, new RxBus.Callback<RefreshCustomerEvent>() {
            @Override
            public void onEvent(RefreshCustomerEvent refreshCustomerEvent) {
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
                            public void onNext(Object o) {
                                if (App.getInstance().getCustomer() != null) {
                                    tv_customernameandcode.setText(App.getInstance().getCustomer().getCustomer_name() + "\n" + App.getInstance().getCustomer().getCustomer_code());
                                    tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance_simple) + "\n" + NumberUtils.round2half_up(App.getInstance().getCustomer().getBalance()));
                                    tv_customerpoint.setText(StringUtils.getString(R.string.customerpoint_simple) + "\n" + NumberUtils.roundCustomerPointhalf_up(Double.valueOf(App.getInstance().getCustomer().getPoint())));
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


        // Restores the state saved before the customer query opened. An io thread loops until the
        // startup callback has created paymentAdapter; the restore itself runs on the main thread.
        if (MainActivity.getInstance().ifclickcustomer) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    // wait until the payment adapter has been created
                    while (paymentAdapter == null) {

                    }
                    e.onNext(true);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    if (MainActivity.getInstance().ifcombine) {
                        sb_combinepay.setChecked(true);
                        paymentAdapter.setIfcombinepay(true);
                        // The stored position is clicked before BALANCE (position 3), so BALANCE
                        // becomes the second checked record. The flag on MainActivity is then
                        // cleared so the replay happens only once.
                        paymentAdapter.performitemclick(MainActivity.getInstance().lastclick);
                        paymentAdapter.performitemclick(3);
                    } else {
                        paymentAdapter.performitemclick(3);
                    }
                    MainActivity.getInstance().ifclickcustomer = false;
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });


        }

        // The key listeners below share one pattern. Enter or numpad Enter presses checkout on
        // ACTION_DOWN and consumes both the down and up events. Escape closes the second window on
        // ACTION_DOWN only; the Escape up event and other keys pass through.
        et_alipay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        et_card.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        et_cash.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        et_coupon.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        et_customercard.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });


        // The change and receivable labels get the same Enter and Escape handling, so checkout
        // works from them when they hold focus.
        et_oddchange.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        et_receivable.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        // The remark field also checks out on Enter, so Enter there does not insert a new line.
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        et_wechatpay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_checkout.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) mActivity).closeSecondWindow();
                            return true;
                        }
                        break;

                }
                return false;
            }
        });

        // Presets apply their label percentage to the receivable currently shown. Pressing 80 and
        // then 90 on 100.00 gives 80.00 and then 72.00.
        b_50.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_50.getText().toString());

                changeAllDiscountData(et_receivable.getText().toString(), b_50.getText().toString());


            }
        });
        b_80.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_80.getText().toString());
                changeAllDiscountData(et_receivable.getText().toString(), b_80.getText().toString());

            }
        });
        b_88.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_88.getText().toString());
                changeAllDiscountData(et_receivable.getText().toString(), b_88.getText().toString());

            }
        });
        b_90.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_fulldiscounts.setText(b_90.getText().toString());
                changeAllDiscountData(et_receivable.getText().toString(), b_90.getText().toString());

            }
        });

    }



	/**
	 * Stores the position whose panel the combined-mode click handler and combined startup hide
	 * first; -1 turns that off.
	 */
	public void setLastClicked(int lastclicked) {
		this.lastclicked = lastclicked;
	}

	/**
	 * Hides the panel for the type at pos. BALANCE hides both its panels, and unlisted types such
	 * as "ALIPAY_1" change nothing.
	 */
	public void updatenotcombinepayed(int pos) {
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

    /**
     * Returns two slots of payment fields in the same order as the checked records. Checkout sums
     * them, and settle and the pay dialogs receive them.
     */
    private EditText[] getEditTexts(PaymentAdapter adapter) {
        EditText[] editTexts = new EditText[2];
        if (!adapter.isIfcombinepay()) {
            // Single-pay maps the selected type to a code, then the code to a field. Types outside
            // the six names, including the "_1" variants, give -1 and leave slot 0 null, and slot
            // 1 is always null.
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
            // Combined mode needs at least one checked record, since get(0) throws on an empty
            // list. Slot 1 is filled only when exactly two records are checked.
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

    /**
     * Supplies the presenter that getP() returns for customer reloads and scan charges.
     */
    @Override
    public SettlePresenter newP() {
        return new SettlePresenter();
    }

    /**
     * Shows a generic network-error toast; the error's details are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Replaces App's current customer. The customer labels refresh only when a
     * RefreshCustomerEvent arrives.
     */
    public void getNewCustomer(CUSTOMERS customers) {
        App.getInstance().setCustomer(customers);
    }

    /**
     * Setters for the three print switches. The receipt switch's change listener also writes the
     * new state to Hawk.
     */
    public void setifprint(boolean ifprint) {
        s_printreceipte.setChecked(ifprint);
    }

    public void setifprintkitchenaftersettle(boolean ifprint) {
        s_printreceiptekitchenaftersettle.setChecked(ifprint);
    }

    public void setifprintlabelaftersettle(boolean ifprint) {
        s_printlabelaftersettle.setChecked(ifprint);
    }

    /**
     * Expose the kitchen and label print switches so callers can read or change them directly.
     */
    public Switch getS_printreceiptekitchenaftersettle() {
        return s_printreceiptekitchenaftersettle;
    }

    public Switch getS_printlabelaftersettle() {
        return s_printlabelaftersettle;
    }

    /**
     * Drops the three RxBus subscriptions by event class. This matches the subscriptions made in
     * initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(GetSettingEvent.class);
        BusProvider.getBus().unregister(RefreshCustomerEvent.class);
        BusProvider.getBus().unregister(RefurbishButtomViewEvent.class);
    }

    /**
     * Resets every mirrored amount on ShoppingcartDisplay to "0.00" and sends an empty money list
     * once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * Exposes the checkout button, so callers can trigger or style checkout outside this fragment.
     */
    public Button getB_checkout() {
        return b_checkout;
    }

    /**
     * Clears the keypad buffer, then loads the field's text into it. "0.00" loads as empty, so the
     * next key starts a new number; "12.5" is loaded as "12.5".
     */
    public void changekeyBoardContant(EditText editText) {
        mKeyBoardView.clear();
        String content = editText.getText().toString();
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
    
    /**
     * Closes a still-showing scan dialog after a charge finishes. The scan icon and the dialog's
     * button are re-enabled first, so the dialog works if it is shown again.
     */
    private void disAliPayDialog(DialogPlus dialog, ImageView iv_scan, Button b_checkout) {
        if (dialog.isShowing()) {
            iv_scan.setEnabled(true);
            b_checkout.setEnabled(true);
            dialog.dismiss();
        }
    }

    /**
     * Same as the DialogPlus version, for the popup used when alipay follows a customer-card
     * payment.
     */
    private void disAliPayDialog(AliPayAfterCustomerCardPopupWindow pop, ImageView iv_scan, Button b_checkout) {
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
        // nextInt(99999) returns 0 to 99998, so the padded result runs from "00000" to "99998"; 7
        // becomes "00007".
        Random random = new Random();
        String serialNumber = "" + random.nextInt(99999);
        int len = serialNumber.length();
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
        // Both the collected-amount field and realreceivable take the rounded text, so they match
        // the label exactly. With amount "100.00" and discount "88" the result is 88.00. The
        // payment fields and the change are left as they were.
        double roundNum = CalculationUtils.mul(Double.valueOf(amount), CalculationUtils.div(Double.valueOf(discount), 100.0));
        String roundNumString = NumberUtils.round2half_up(roundNum);
        et_amountcollected.setText(roundNumString);
        realreceivable = Double.valueOf(roundNumString);
        et_receivable.setText(roundNumString);
    }

    /**
     * Returns the amount typed in the field for the given type. An unknown type returns 0.0. An
     * empty field makes Double.valueOf throw NumberFormatException.
     */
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
        return Double.valueOf(amountpay);
    }

    /**
     * Picks the amount for the single chosen field. Full-discount mode uses the receivable. Amount
     * mode uses et_num when the change is non-zero and the receivable otherwise.
     */
    public void updatePayMoney(String selectPayControl) {
        
        String payamount;
        if (isSelFullDisocunt == true)
            payamount = et_receivable.getText().toString();
        else {
            // The change label must hold a number here, because it is parsed before the amount is
            // chosen.
            double oddc = Double.valueOf(et_oddchange.getText().toString());
            if (oddc != 0)
                payamount = et_num.getText().toString();
            else
                payamount = et_receivable.getText().toString();
        }

        // Only the six base type names are written, so "ALIPAY_1" or "WEIXIN_1" leave every field
        // unchanged.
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
        // Zeroes the field for the given type so it can take its share of a combined payment;
        // other type strings do nothing.
        switch (selectPayControl) {
            case "CASH":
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

    /**
     * Recomputes the change after the receivable moves. In single-pay mode it then refreshes the
     * chosen payment field. The change is computed only when the cash field is non-empty and cash
     * is among the checked records.
     */
    private void changeOddchangeAndMoney(String money, EditText editText) {
        //Amount entered in the cash field
        String cashnum = et_cash.getText().toString();
        //Check if you have selected cash
        boolean hascash = false;
        List<String> list = paymentAdapter.getList();
        List<Integer> records = paymentAdapter.getCheckedrecords();
        for (int i = 0; i < records.size(); i++) {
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
                // In combined mode the last non-cash amount found is stored in the alipay
                // variable, whatever its type. If that amount covers the receivable, the whole
                // cash amount is change. Otherwise the change is cash minus the rest still due.
                double alipay = 0.00;
                double cash = 0.00;
                for (int j = 0; j < records.size(); j++) {
                    int pos = paymentAdapter.getCheckedrecords().get(j);
                    String key = list.get(pos);
                    double value = updatePercentChangeOddchange(key);
                    if (key.equals("CASH"))
                        cash = value;
                    else
                        alipay = value;
                }
                double restl = CalculationUtils.sub(realreceivable, alipay);
                if (restl <= 0) {
                    if (cash != 0)
                        et_oddchange.setText(cash + "");
                    else
                        et_oddchange.setText("0.00");
                } else {
                    // Receivable 100, card 60 and cash 50 leave 40 due and give change 10.0. The
                    // value is written with Double.toString, not round2half_up.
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
            // Only single-pay refreshes the field, so combined splits keep what the cashier typed.
            updatePayMoney(paymentAdapter.getList().get(paymentAdapter.getSelected()));
        }
    }

    /**
     * Select the First All Discount Item
     */
    private static void selectTotal(Context context, TextView tv1, TextView tv5) {
        // Highlights the amount-mode label in the primary colour with white text, and resets the
        // full-discount label to white with black text.
        tv1.setBackgroundResource(R.color.colorPrimary);
        tv5.setBackgroundResource(R.color.white_background);
        tv5.setTextColor(context.getResources().getColor(R.color.black));
        tv1.setTextColor(context.getResources().getColor(R.color.white));

    }

    /**
     * Reverse of selectTotal: the full-discount label gets the primary colour and white text.
     */
    private static void selectFullDiscount(Context context, TextView tv1, TextView tv5) {
        tv1.setBackgroundResource(R.color.white_background);
        tv5.setBackgroundResource(R.color.colorPrimary);
        tv5.setTextColor(context.getResources().getColor(R.color.white));
        tv1.setTextColor(context.getResources().getColor(R.color.black));
    }


    /**
     * Shows the bottom bar when App allows it, with the shopping-cart colour or white background;
     * otherwise the bar is GONE.
     */
    private void showButtomBar() {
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
