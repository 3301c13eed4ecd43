/*
 * Lets a member trade points for balance or for gift products. initData reads the member from the
 * intent and builds the two fragments and their tabs in the same order. The exchange button checks
 * that the app is online and picks a handler by the selected tab. Each handler validates its
 * fragment's input and then calls exchange. exchange checks the member's points, sends one signed
 * request, and on success changes the shared customer field and refreshes both fragments. The
 * button stays disabled while a request is in flight.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.ui.fragment.PointExchangeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Points exchange of one member (from the starting intent): for balance (PointExchangeFragment) or
 * for products (ExchangeForProductsFragment). An exchange is sent to the server as a deposit that
 * takes the points off (ex_point negative) and, for balance, credits the money; the member is then
 * saved and the member screens told.
 */
public class CustomerExchangeActivity extends XActivity {
    /**
     * The member whose points are exchanged; the fragments read it.
     */
    public CUSTOMERS customer;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.tl_exchange)
    TabLayout tl_exchange;
    @BindView(R.id.b_exchange)
    Button b_exchange;

    /**
     * A fragment's index in this list equals its tab position, because onTabSelected passes
     * tab.getPosition() straight to showHide. Fragments and tabs must therefore be added in the
     * same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PointExchangeFragment pointExchangeFragment;
    private ExchangeForProductsFragment exchangeForProductsFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_exchange;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Precondition: the starting intent carries the member under INTENTKEY_CUSTOMER, since the
        // next line reads it with no null check.
        customer = (CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER);
        tv_customername.setText(customer.getCustomer_name() + "/" + customer.getCustomer_code());
        pointExchangeFragment = new PointExchangeFragment();
        exchangeForProductsFragment = new ExchangeForProductsFragment();
        fragments.add(pointExchangeFragment);
        fragments.add(exchangeForProductsFragment);
        tl_exchange.addTab(tl_exchange.newTab().setText(R.string.customerpointexchangeforbalance));
        tl_exchange.addTab(tl_exchange.newTab().setText(R.string.customerpointexchangeforgiftproducts));
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_exchange, 0);
        tl_exchange.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_exchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An exchange needs the server, so nothing is sent while offline.
                if (!App.getInstance().getIsOnline()) {
                    ToastUtils.showToastShort(R.string.recharge_needonline);
                    return;
                }
                // Position 0 is the balance tab, because it was added first.
                if (tl_exchange.getSelectedTabPosition() == 0) {
                    exchangeforbalance(v);
                } else {
                    exchangeforproducts(v);
                }
            }
        });
    }

    private void exchangeforbalance(View v) {
        String point = pointExchangeFragment.getPoint();
        String amount = pointExchangeFragment.getAmount();
        // Both values must be present and above zero; for example, point "50" with amount "0" is
        // refused. isEmpty is tested before Double.valueOf parses, so an empty field never reaches
        // the parse.
        if (TextUtils.isEmpty(point) || TextUtils.isEmpty(amount) || Double.compare(Double.valueOf(point), 0) <= 0 || Double.compare(Double.valueOf(amount), 0) <= 0) {
            ToastUtils.showToastShort(R.string.pointexchange_pleaseinputpointandmoney);
            return;
        }
        exchange(point, amount, null, null, StringUtils.getString(R.string.customerpointexchangeforbalance), v);
    }

    private void exchangeforproducts(View v) {
        // The products fragment's total is the point cost. The money amount is fixed at "0" below,
        // so a product exchange leaves the balance as it is.
        String point = exchangeForProductsFragment.getTv_totalsubtotal();
        if (TextUtils.isEmpty(point) || Double.compare(Double.valueOf(point), 0) <= 0) {
            ToastUtils.showToastShort(R.string.exchangeforproducts_pleasechooseproducts);
            return;
        }
        exchange(point, "0", exchangeForProductsFragment.getProduct_ids(), exchangeForProductsFragment.getProducts(),
                StringUtils.getString(R.string.customerpointexchangeforgiftproducts), v);
    }

    /**
     * Sends the exchange of point points for amount money (deposit_type "100", payment "POINT",
     * signed without remark, like a recharge). On code 200 the member's points and balance are changed
     * and saved.
     */
    private void exchange(final String point, final String amount, String product_ids, String products, String remark, final View v) {
        // Stops before sending when the cost is above the member's points, for example 300 against
        // 250. Equal values pass.
        if (Double.compare(Double.valueOf(point), Double.valueOf(customer.getPoint())) > 0) {
            ToastUtils.showToastShort(R.string.customerpointnotenough);
            return;
        }
        // The button stays disabled until the server answers or the call fails, so one tap gives
        // one request.
        v.setEnabled(false);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("customer_id", "" + customer.getCustomer_id());
        requestMap.put("deposit_type", "100");
        requestMap.put("ex_balance", amount);
        // The cost is sent negative: "150" becomes "-150".
        requestMap.put("ex_point", "-" + point);
        requestMap.put("pay", "0");
        requestMap.put("gift", amount);
        requestMap.put("payment", "POINT");
        requestMap.put("employee_id", "");
        // Only the products path passes product ids, so the balance path sends neither key.
        if (product_ids != null) {
            requestMap.put("product_ids", product_ids);
            requestMap.put("products", products);
        }
        // The sign is computed over every key put so far, product ids included, and before remark
        // is added. Moving a put across this line changes what is signed.
        requestMap.put("sign", SignUtil.getSign(requestMap));
        requestMap.put("remark", remark);
        // bindUntilEvent(DESTROY) ends the stream when the screen is destroyed, so v and the
        // fragments are not touched after that.
        Api.getCustomerService().depositAtSell(requestMap)
                .compose(XApi.<DepositAtSellModel>getApiTransformer())
                .compose(XApi.<DepositAtSellModel>getScheduler())
                .compose(this.<DepositAtSellModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DepositAtSellModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        v.setEnabled(true);
                    }

                    @Override
                    public void onNext(DepositAtSellModel depositAtSellModel) {
                        // The button is re-enabled before the code is checked, so a refused
                        // exchange can be tried again.
                        v.setEnabled(true);
                        if (depositAtSellModel.getCode() != 200) {
                            // Code 104 gets the local "does not exist" message; any other non-200
                            // code shows the server's own message.
                            ToastUtils.showToastShort(depositAtSellModel.getCode() == 104 ? getString(R.string.customernotexist) : depositAtSellModel.getMessage());
                            return;
                        }
                        // The local update mirrors the request. For example, 250 points minus 150
                        // gives 100, and a balance of 20 plus 30 gives 50. For products the amount
                        // is "0", so the balance is unchanged.
                        customer.setPoint(CalculationUtils.sub(Double.valueOf(customer.getPoint()), Double.valueOf(point)) + "");
                        customer.setBalance(CalculationUtils.add(Double.valueOf(customer.getBalance()), Double.valueOf(amount)) + "");
                        CUSTOMERSDBUtils.getInstance().saveCustomer(CustomerExchangeActivity.this, null, customer);
                        ToastUtils.showToastShort(R.string.exchangesuccessfully);
                        // Both fragments are refreshed from the updated member, so the next
                        // exchange starts from the new point total.
                        pointExchangeFragment.refreshData(customer);
                        exchangeForProductsFragment.doP();
                    }
                });
    }
}
