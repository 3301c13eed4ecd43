/*
 * Shows the shopping cart and payment amounts on a secondary screen through an Android
 * Presentation. showDisplay dismisses any earlier instance and, when DisplayManager reports more
 * than one display, builds a new one on the last display and shows it. Showing runs onCreate,
 * which inflates the layout and stores the cart adapter, payment rows and amount labels in static
 * fields. The static update methods write to those fields from anywhere, and each first checks
 * ifshowing, so they do nothing until a presentation of this class is on screen. On EMUI devices
 * showDisplay and dismissDisplay return at once.
 */
package cn.calsato.presentation;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.adapter.ShopCart_secondscreenAdapter;
import cn.calsato.utils.EMUIUtils;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * 功    能:第二屏购物车显示
 * 使用:
 */
public class ShoppingcartDisplay extends Presentation {
    private Display display;
    /**
     * The single shared instance. It is replaced each time showDisplay finds a second display.
     */
    private static ShoppingcartDisplay mPresentation;
    /**
     * The view fields are static so the static update methods can reach them. They always refer to
     * the views of the last presentation whose onCreate ran.
     */
    private static TextView tv_welcomewords;
    private RecyclerView rv_shoppingcart;

    /**
     * The receivable and change rows are looked up like the others, but updatemoney never changes
     * their visibility. They keep whatever visibility the layout gives them.
     */
    private static LinearLayout ll_receivable;
    private static LinearLayout ll_cash;
    private static LinearLayout ll_card;
    private static LinearLayout ll_coupon;
    private static LinearLayout ll_customercard;
    private static LinearLayout ll_alipay;
    private static LinearLayout ll_wechatpay;
    private static LinearLayout ll_oddchange;

    private static TextView tv_receivable;
    private static TextView tv_cash;
    private static TextView tv_card;
    private static TextView tv_coupon;
    private static TextView tv_customercard;
    private static TextView tv_alipay;
    private static TextView tv_wechatpay;
    private static TextView tv_oddchange;

    /**
     * Recreated in every onCreate. Cart updates go to the adapter of the most recently created
     * presentation.
     */
    private static ShopCart_secondscreenAdapter shopCart_secondscreenAdapter;


    /**
     * The Presentation superclass binds the dialog to the given display. Both constructors also
     * keep a reference to that display.
     */
    public ShoppingcartDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public ShoppingcartDisplay(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is inflated without a parent, so the findViewById calls below are valid only
        // after this line.
        setContentView(getLayoutInflater().inflate(R.layout.display_shoppingcart, null));
        tv_welcomewords = (TextView) findViewById(R.id.tv_welcomewords);
        // The welcome text is read once, at creation. A later change to the setting appears only
        // after showDisplay builds a new presentation. If getSecond_screenBean returns null, this
        // line throws and the presentation never finishes creating.
        tv_welcomewords.setText(App.getInstance().getSecond_screenBean().getWelcomeWord());
        rv_shoppingcart = (RecyclerView) findViewById(R.id.rv_shoppingcart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_shoppingcart.setLayoutManager(linearLayoutManager);

        // A new adapter is created here and the cart rows come from later updateshoppingcarts
        // calls.
        shopCart_secondscreenAdapter = new ShopCart_secondscreenAdapter(getContext());
        rv_shoppingcart.setAdapter(shopCart_secondscreenAdapter);

        ll_receivable = (LinearLayout) findViewById(R.id.ll_receivable);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_customercard = (LinearLayout) findViewById(R.id.ll_customercard);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_wechatpay = (LinearLayout) findViewById(R.id.ll_wechatpay);
        ll_oddchange = (LinearLayout) findViewById(R.id.ll_oddchange);

        tv_receivable = (TextView) findViewById(R.id.tv_receivable);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_customercard = (TextView) findViewById(R.id.tv_customercard);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_wechatpay = (TextView) findViewById(R.id.tv_wechatpay);
        tv_oddchange = (TextView) findViewById(R.id.tv_oddchange);

    }

    public static void showDisplay() {
        Log.d("displaylog", "显示副屏");
        if (EMUIUtils.isEMUI())
            return;
        // Dismissing first keeps at most one cart presentation of this class on screen. If no
        // second display is found afterwards, the old dismissed reference stays in mPresentation,
        // and ifshowing returns false.
        dismissDisplay();

        // Get the display manager service.
        DisplayManager dm = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);

        // Get all displays.
        Display[] displays = dm.getDisplays();

        // If there are non-default displays visible then use the last one
        // for the presentation.
        if (displays.length > 1) {
            // The presentation is built on App.getContext() rather than on an activity, so the
            // window type set below is needed before show().
            mPresentation = new ShoppingcartDisplay(App.getContext(), displays[displays.length - 1]);
            // From Android 12 a presentation's window is of the type of its own window context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // From API 26 the overlay type is used, and before that the system alert type.
                // Both are system window types for which the app needs overlay permission.
                mPresentation.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // show() triggers onCreate on the first show, so the static views are assigned before
            // any update method can pass its ifshowing check.
            mPresentation.show();


        }
    }

    /**
     * On EMUI this returns without dismissing, which matches showDisplay never creating a
     * presentation there.
     */
    public static void dismissDisplay() {
        if (EMUIUtils.isEMUI())
            return;
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
    }

    /**
     * True only between a successful show and the next dismissal. The update methods rely on this
     * so they never touch views that are still null.
     */
    public static boolean ifshowing() {
        if (mPresentation == null)
            return false;
        else
            return mPresentation.isShowing();
    }


    //刷新购物车内容
    public static void updateshoppingcarts(List<SHOPPINGCARTS> shoppingcart) {
        // The list is passed on as given, and how null or empty input is handled is up to the
        // adapter.
        if (ifshowing()) {
            if (shopCart_secondscreenAdapter != null) {
                shopCart_secondscreenAdapter.updateView(shoppingcart);
            }
        }
    }

    //显示哪些收银项目,0:现金,1:刷卡,2:券,3:会员卡,4:支付宝,5:微信
    public static void updatemoney(List<Integer> paylist) {
        // All six payment rows are hidden first, then only the listed codes are made visible
        // again. For example, [0, 4] leaves only the cash and Alipay rows showing. Codes outside
        // 0–5 are ignored and duplicates are harmless. A null list throws at size() while the
        // screen is showing.
        if (ifshowing()) {
            ll_cash.setVisibility(View.GONE);
            ll_card.setVisibility(View.GONE);
            ll_coupon.setVisibility(View.GONE);
            ll_customercard.setVisibility(View.GONE);
            ll_alipay.setVisibility(View.GONE);
            ll_wechatpay.setVisibility(View.GONE);

            for (int i = 0; i < paylist.size(); i++) {
                int p = paylist.get(i);
                switch (p) {
                    case 0:
                        ll_cash.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ll_card.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ll_coupon.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ll_customercard.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        ll_alipay.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ll_wechatpay.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }



    //收银.应收
    public static void setreceivable(String receivable) {
        // Empty or null text shows "0.00"; any other text is shown as NumberUtils.round2half_up
        // returns it. The other amount setters below follow the same pattern with their own label.
        if (ifshowing()) {
            if (TextUtils.isEmpty(receivable))
                tv_receivable.setText("0.00");
            else {
                tv_receivable.setText(NumberUtils.round2half_up(receivable));
            }
        }
    }
    //实收金额1
    public static void setcash(String cash) {
        // The cash label updates even while its row is hidden by updatemoney, so the value is
        // already correct when the row is shown.
        if (ifshowing()) {
            if (TextUtils.isEmpty(cash))
                tv_cash.setText("0.00");
            else {
                tv_cash.setText(NumberUtils.round2half_up(cash));
            }
        }
    }
    //实收金额2
    public static void setcard(String card) {
        // Card amount. Same empty-to-"0.00" rule as above.
        if (ifshowing()) {
            if (TextUtils.isEmpty(card))
                tv_card.setText("0.00");
            else {
                tv_card.setText(NumberUtils.round2half_up(card));
            }
        }
    }
    //实收金额3
    public static void setcoupon(String coupon) {
        // Coupon amount. Same rule.
        if (ifshowing()) {
            if (TextUtils.isEmpty(coupon))
                tv_coupon.setText("0.00");
            else {
                tv_coupon.setText(NumberUtils.round2half_up(coupon));
            }
        }
    }
    //实收金额4
    public static void setcustomercard(String customercard) {
        // Member card amount. Same rule.
        if (ifshowing()) {
            if (TextUtils.isEmpty(customercard))
                tv_customercard.setText("0.00");
            else {
                tv_customercard.setText(NumberUtils.round2half_up(customercard));
            }
        }
    }
    //实收金额5
    public static void setalipay(String alipay) {
        // Alipay amount. Same rule.
        if (ifshowing()) {
            if (TextUtils.isEmpty(alipay))
                tv_alipay.setText("0.00");
            else {
                tv_alipay.setText(NumberUtils.round2half_up(alipay));
            }
        }
    }
    /**
     * WeChat Pay amount. The label is updated whether or not updatemoney made its row visible.
     */
    public static void setwechatpay(String wechatpay) {
        if (ifshowing()) {
            if (TextUtils.isEmpty(wechatpay))
                tv_wechatpay.setText("0.00");
            else {
                tv_wechatpay.setText(NumberUtils.round2half_up(wechatpay));
            }
        }
    }
    /**
     * Change amount. Its row is never hidden by updatemoney, so this value is visible whenever the
     * layout shows the row.
     */
    public static void setoddchange(String oddchange) {
        if (ifshowing()) {
            if (TextUtils.isEmpty(oddchange))
                tv_oddchange.setText("0.00");
            else {
                tv_oddchange.setText(NumberUtils.round2half_up(oddchange));
            }
        }
    }

}
