/*
 * Puts a new TransferoutofstockFragment into this screen's container, sets the title and back
 * button, and forwards the adapter lookup and button updates to that fragment.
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
import cn.calsato.ui.fragment.TransferoutofstockFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import java.util.List;

/**
 * 调拨出库：单独打开的调拨出库页面，内容是 TransferoutofstockFragment。
 */
public class TransferoutofstockActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Set only in initData; getStockChangesAdapter and updateButtons throw NullPointerException if
     * called before then.
     */
    private TransferoutofstockFragment transferoutofstockFragment;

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
        tv_title.setText(R.string.transferoutofstock);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        transferoutofstockFragment = new TransferoutofstockFragment();
        // The activity_stockflow layout must contain fl_stockflow, since the fragment is placed in
        // that container.
        FragmentUtils.replace(getSupportFragmentManager(), transferoutofstockFragment, R.id.fl_stockflow);
    }

    public StockChangesAdapter getStockChangesAdapter() {
        // Returns the fragment's adapter; this screen keeps none of its own.
        return transferoutofstockFragment.getStockChangesAdapter();
    }

    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        // Only forwards the list; the fragment decides what the buttons do with it.
        transferoutofstockFragment.updateButtons(stockChangesBeans);
    }
}
