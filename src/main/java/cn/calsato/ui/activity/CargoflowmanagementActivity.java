/*
 * Builds the goods-flow screen from two or three tabs. Each tab has its own
 * CargoflowmanageFragment, and tab and fragment are added together, so a tab's position is also
 * its fragment's index. Choosing a tab stores that position in tabposition and shows the matching
 * fragment. The public methods pass their work to whichever fragment tabposition points at when
 * they are called. initData also creates the progress dialog that is kept in a static field.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.CargoflowmanagementPresenter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.fragment.CargoflowmanageFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 货流管理：采购入库、调拨入库和配送入库（分店才有）三个页签，每页是一个 CargoflowmanageFragment；
 * 单据列表的操作交给当前页签。
 */
public class CargoflowmanagementActivity extends XActivity<CargoflowmanagementPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tl_stockflow)
    TabLayout tl_stockflow;

    /**
     * Static, so it can be reached without an instance, but each initData replaces it. It is built
     * non-cancelable, so only a call to dismiss closes it.
     */
    public static DialogPlus progressDialog;

    /**
     * Index i holds tab i's fragment. addTab appends to both lists, which keeps them in step.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0 to match the first fragment. Only onTabSelected changes it.
     */
    private int tabposition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stockflow;
    }

    @Override
    public CargoflowmanagementPresenter newP() {
        return new CargoflowmanagementPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        progressDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Hides any soft keyboard left open once the progress dialog closes.
                        KeyboardUtils.hideSoftInput(context);
                    }
                }).setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();
        tv_title.setText(R.string.freightflow);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tl_stockflow.setVisibility(View.VISIBLE);
        addTab(getString(R.string.Purchaseandwarehousing));
        addTab(getString(R.string.Allocationandwarehousing));
        // The third tab is added only when the setting's is_mainshop is 0. The settings model and
        // its data must already be loaded, because the chain is not checked for null.
        if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
            addTab(getString(R.string.Distributionwarehousingbranchonly));
        }
        // Adds every fragment to fl_stockflow with starting index 0, which matches tabposition's
        // first value.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_stockflow, 0);
        tl_stockflow.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabposition = tab.getPosition();
                // Shows fragment tabposition and hides the others, relying on tab i matching
                // fragment i.
                FragmentUtils.showHide(tabposition, fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each tab gets a new fragment made from the same title, so the fragment can tell which list
     * it serves.
     */
    private void addTab(String title) {
        tl_stockflow.addTab(tl_stockflow.newTab().setText(title));
        fragments.add(CargoflowmanageFragment.getFragment(title));
    }

    /**
     * The fragment of the tab shown now.
     */
    private CargoflowmanageFragment getFragment() {
        // The cast holds because addTab is the only place that adds to fragments.
        return (CargoflowmanageFragment) fragments.get(tabposition);
    }

    public void showError(NetError error) {
        // Every network error gives the same short toast, and the details of error are not shown.
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Like updateButtons and updateButtonsselected below, this acts on the tab selected at the
     * moment of the call. A result that arrives after the user switches tabs therefore reaches the
     * newly selected tab.
     */
    public StockChangesAdapter getStockChangesAdapter() {
        return getFragment().getStockChangesAdapter();
    }

    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        getFragment().updateButtons(stockChangesBeans);
    }

    public void updateButtonsselected(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        getFragment().updateButtonsselected(stockChangesBeans);
    }
}
