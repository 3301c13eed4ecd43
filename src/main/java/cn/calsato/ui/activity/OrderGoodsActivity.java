/*
 * Loads the activity_stockflow layout, titles it as order goods and places a new
 * OrderGoodsFragment into fl_stockflow. The two public methods only forward to that fragment, so
 * callers reach its adapter and its buttons through the activity. They depend on initData having
 * run first, because the fragment field is null until then.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calsato.R;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.fragment.OrderGoodsFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import java.util.List;

/**
 * 订货：单独打开的订货页面，内容是 OrderGoodsFragment。
 */
public class OrderGoodsActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Created in initData and never replaced in this class, so it stays the one instance the
     * forwarding methods use.
     */
    private OrderGoodsFragment orderGoodsFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stockflow;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText(R.string.ordergoods);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        orderGoodsFragment = new OrderGoodsFragment();
        FragmentUtils.replace(getSupportFragmentManager(), orderGoodsFragment, R.id.fl_stockflow);
    }

    public StockChangesAdapter getStockChangesAdapter() {
        return orderGoodsFragment.getStockChangesAdapter();
    }

    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        orderGoodsFragment.updateButtons(stockChangesBeans);
    }
}
