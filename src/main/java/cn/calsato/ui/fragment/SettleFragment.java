package cn.calsato.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.presenter.SettlePresenter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.widget.dialog.EditRemarkDialog;
import cn.calsato.widget.view.KeyBoardView;
import cn.calsato.widget.view.VirtualKeyboardView_all;
import java.util.ArrayList;
import java.util.Map;

/**
 * Checkout settlement screen: the fields below are injected by view id through ButterKnife, so
 * each id must exist in the inflated layout or binding fails for the whole fragment.
 */
public class SettleFragment extends XFragment<SettlePresenter> {
 
	private Activity mActivity;

	private EditRemarkDialog mRemarkDialog;

	private Animation enterAnim;

	private Animation exitAnim;
		/**
		 * Injected by id like the fields below, so it is null before binding and after the view is
		 * released.
		 */
		@BindView(R.id.vkv_all)
	VirtualKeyboardView_all vkv_all;	
	private boolean ifallselected;
	private boolean isSelFullDisocunt;
 
 	private KeyBoardView mKeyBoardView;

	private int editfocus;
	/**
	 * Focus codes compared against editfocus to tell which input the keypad is editing; the two
	 * values must stay distinct from each other and from any other code stored in editfocus.
	 */
	private int AMOUNTCOLLECTED = 2;
	private int FULLDISCOUNTS = 3;
	private double realreceivable; 
	/**
	 * Kept as text because it is shown in an input field; "100" is read as no discount applied.
	 */
	private String discountPercent = "100";
 	private String defPercent;
	private String defTotal;
	private String totalMoney;
	
	private PaymentAdapter paymentAdapter;
	private ArrayList<Map<String, String>> valueList;
	private double subtotal_all_price;
	private double payamount;
	private EditText editText;
	
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later work can reach the host without calling getActivity(); it is set only
        // here, so it stays null until the fragment is attached.
        this.mActivity = activity;
    }
 
    /**
     * Every callback is empty, so attaching this watcher changes nothing until a body is added;
     * logic placed in onTextChanged runs on each keystroke, before the Editable settles.
     */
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
    
    /**
     * Same empty shape as alldiscountTextwatcher, so edits to et_directlydiscount recalculate
     * nothing yet.
     */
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

	@BindView(R.id.b_50)
	Button b_50;


	@BindView(R.id.b_90)
 	Button b_90;
 	@BindView(R.id.b_80)
 	Button b_80;
 	@BindView(R.id.b_88)
 	Button b_88;
	@BindView(R.id.bt_shoe_discount)
	Button bt_shoe_discount;

	@BindView(R.id.b_close)
	Button b_close;
	@BindView(R.id.layout_discounts)
	RelativeLayout layout_discounts;
	@BindView(R.id.et_amountcollected)
	EditText et_amountcollected;
	@BindView(R.id.et_fulldiscounts)
	EditText et_fulldiscounts;

	@BindView(R.id.et_receivable)
	TextView et_receivable;

	@BindView(R.id.et_oddchange)
	TextView et_oddchange;

	@BindView(R.id.iv_close)
	ImageView iv_close;
	@BindView(R.id.tv_full_discount)
	TextView tv_full_discount;

	@BindView(R.id.layout_discount)
	LinearLayout layout_discount;

	@BindView(R.id.et_alldiscount)
    EditText et_alldiscount;
	@BindView(R.id.et_directlydiscount)
    EditText et_directlydiscount;
 
	@BindView(R.id.et_coupon)
    EditText et_coupon;
 	
	@BindView(R.id.bt_edit_remark)
	Button bt_editremark;
 	
	/**
	 * -1 means no button has been clicked yet, so any real index from 0 upward differs from it on
	 * the first click.
	 */
	private int lastclicked = -1;
 	@BindView(R.id.layout_btn_buttom)
	LinearLayout layout_btn_buttom;
	
  	@BindView(R.id.et_cash)
    EditText et_cash;
	
	@BindView(R.id.rv_payment)
	RecyclerView rv_payment;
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
  	@BindView(R.id.ll_quickcashpayment)
	LinearLayout ll_quickcashpayment;

	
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

	@BindView(R.id.s_printreceiptekitchenaftersettle)
	Switch s_printreceiptekitchenaftersettle;
	@BindView(R.id.s_printlabelaftersettle)
	Switch s_printlabelaftersettle;
	@BindView(R.id.s_printreceipte)
	Switch s_printreceipte;
	@BindView(R.id.sb_combinepay)
	Switch sb_combinepay;

	@BindView(R.id.et_num)
    EditText et_num;
	@BindView(R.id.b_checkout)
	Button b_checkout;
	@BindView(R.id.tv_all_money)
	TextView tv_all_money;
	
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
	
	@BindView(R.id.b_pay10)
	Button b_pay10;
	@BindView(R.id.b_pay20)
	Button b_pay20;
	@BindView(R.id.b_pay50)
	Button b_pay50;
	@BindView(R.id.b_pay100)
	Button b_pay100;
	
    
}
