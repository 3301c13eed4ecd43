/*
 * Form for trading a member's points for stored balance. initData picks the member from whichever
 * activity hosts the fragment, then fills the point and balance labels through refreshData. After
 * that it attaches a watcher that previews the remaining points as the exchange amount is typed. A
 * host can call refreshData again with another member, which resets the form. The two getters
 * return the raw field text, so any parsing is left to the caller.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;

/**
 * Points exchanged for balance: the points given up and the money credited are typed by hand;
 * the points left after the exchange are shown as the points are typed. The host reads the two
 * amounts through getPoint and getAmount.
 */
public class PointExchangeFragment extends XFragment {
    EditText et_exchangepoint;
    TextView tv_currentpoint;
    EditText et_exchangemoney;
    TextView tv_currentbalance;
    LinearLayout ll_pointexchange;
    LinearLayout ll_pointexchangeall;
    TextView tv_pointexchange;
    LinearLayout edit_layout;

    /**
     * Set in initData and replaced by each refreshData. The watcher reads it on every keystroke,
     * so the preview is always computed against the member shown in the labels.
     */
    private CUSTOMERS customer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pointexchange;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The member of the exchange screen, or of the member screen when hosted there.
        customer = getActivity() instanceof CustomerExchangeActivity ? ((CustomerExchangeActivity) getActivity()).customer : CustomerActivity.customer;
        // Runs before the watcher is attached, so the clearing done inside refreshData does not
        // fire the preview here.
        refreshData(customer);
        et_exchangepoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone decimal point cannot be parsed by Double.valueOf, so
                // the preview is hidden instead. Example: with 500 points, typing 120 shows 380
                // after roundCustomerPointhalf_up. Typing more than the current points shows a
                // negative remainder.
                if (TextUtils.isEmpty(s.toString()) || s.toString().equals(".")) {
                    ll_pointexchange.setVisibility(View.GONE);
                } else {
                    ll_pointexchange.setVisibility(View.VISIBLE);
                    tv_pointexchange.setText(NumberUtils.roundCustomerPointhalf_up(CalculationUtils.sub(Double.valueOf(customer.getPoint()), Double.valueOf(s.toString()))));
                }
            }
        });
    }

    /**
     * Shows customer's points and balance and empties the form.
     */
    public void refreshData(CUSTOMERS customer) {
        // Storing the member keeps later watcher previews consistent with the labels set below.
        this.customer = customer;
        tv_currentpoint.setText(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint())));
        tv_currentbalance.setText(NumberUtils.round2half_up(customer.getBalance()));
        // Once the watcher exists, clearing the point field fires it and hides the preview. The
        // explicit GONE below also covers the first call, made before the watcher is attached.
        et_exchangepoint.setText("");
        et_exchangemoney.setText("");
        ll_pointexchange.setVisibility(View.GONE);
    }

    /**
     * The points to exchange as typed, "" when none.
     */
    public String getPoint() {
        return et_exchangepoint.getText().toString();
    }

    /**
     * The money to credit as typed, "" when none.
     */
    public String getAmount() {
        return et_exchangemoney.getText().toString();
    }
}
