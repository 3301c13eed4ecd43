/*
 * Shows the online-shop orders with their count and a refresh button. initData wires the list and
 * the two buttons, then starts the first fetch through the presenter. updateShoporders and
 * showError are the entry points for what the fetch yields. Each delivered list replaces the one
 * shown.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.presenter.ShoporderPresenter;
import cn.calsato.ui.adapter.ShoporderAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Online shop orders: the orders of the outlet's online shop as the server sends them, with their
 * number; refresh fetches them again.
 */
public class ShoporderActivity extends XActivity<ShoporderPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_shopordercount)
    TextView tv_shopordercount;
    @BindView(R.id.b_refresh)
    Button b_refresh;
    @BindView(R.id.rv_shoporders)
    RecyclerView rv_shoporders;

    /**
     * Created in initData before the first fetch is started, so updateShoporders finds it set.
     */
    private ShoporderAdapter shoporderAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        rv_shoporders.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before any orders arrive.
        shoporderAdapter = new ShoporderAdapter(this, new ArrayList<Object>());
        rv_shoporders.setAdapter(shoporderAdapter);
        // Draws a 1-pixel divider from the given drawable between rows; showLastDivider adds one
        // under the last row too.
        rv_shoporders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().getMicroSaleOrders();
            }
        });
        // First load on opening; the refresh button repeats this same call.
        getP().getMicroSaleOrders();
    }

    public void updateShoporders(List<Object> shoporders) {
        // Adding the count to an empty string turns it into text; passing the int straight to
        // setText would look it up as a string resource id. For example, three orders show as 3.
        // The list must not be null.
        tv_shopordercount.setText("" + shoporders.size());
        shoporderAdapter.updateView(shoporders);
    }

    /**
     * The error's details are not used; every failure shows the same short network-error toast.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoporder;
    }

    @Override
    public ShoporderPresenter newP() {
        return new ShoporderPresenter();
    }
}
