/*
 * Shows a single refund search fragment in fl_refundquery, set to search by customer with the code
 * of CustomerActivity's current customer. The back arrow just finishes the screen.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund opened from the customer screen: the orders of CustomerActivity's customer (by customer
 * code) are searched at once. A finished refund closes this screen with
 * RESULT_CODE_REFUNDSUCCESSFROMREFUND.
 */
public class RefundQueryFromCustomerActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * The screen's fragments; index 0 is the RefundBySaleordernoFragment the refund reads.
     */
    public static List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is static and shared by every instance, so it is emptied first to keep this
        // screen's fragment at index 0.
        fragments.clear();
        // CustomerActivity.customer must already be set when this screen starts, or reading its
        // code fails here.
        fragments.add(RefundBySaleordernoFragment.newInstance(RefundBySaleordernoFragment.QUERYTYPE_CUSTOMER,
                CustomerActivity.customer.getCustomer_code()));
        // replace drops whatever fl_refundquery held before. The fragment is added only after it
        // is already in the list, so the list and the shown fragment agree.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_refundquery, fragments.get(0)).commit();
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refundquery;
    }

    @Override
    public Object newP() {
        return null;
    }
}
