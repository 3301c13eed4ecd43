/*
 * Builds a tabbed screen whose tabs depend on the shop settings, the client permissions and the
 * other outlets of the logged-in account. Each added tab is paired with a fragment in the same
 * order, and all fragments go into one frame. Selecting a tab stores its text and shows the
 * fragment at the same position. If the intent carries a serialized stock change, its type picks
 * one of the first three tabs and its number is handed to that tab's fragment.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.fragment.CargoflowmanageFragment;
import cn.calsato.ui.fragment.InventoryListFragment;
import cn.calsato.ui.fragment.OrderGoodsFragment;
import cn.calsato.ui.fragment.TransferoutofstockFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.SortUtils;

import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class CargoFlowManageNewActivity extends XActivity {
    @BindView(R.id.tl_freightflow)
    TabLayout tl_freightflow;
    @BindView(R.id.fl_freightflow)
    FrameLayout fl_freightflow;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Index i here must stay the fragment of tab i, because every addTab below is followed by its
     * own fragments.add and the listener shows by tab position.
     */
    private List<Fragment> fragments=new ArrayList<>();

    /**
     * These three are assigned only inside the stock-notify block, so they stay null when that
     * block is skipped.
     */
    public CargoflowmanageFragment cargoflowmanageFragment,cargoflowmanageFragment0,cargoflowmanageFragment1;
    public TransferoutofstockFragment transferoutofstockFragment;
    public InventoryListFragment inventoryListFragment;
    public OrderGoodsFragment orderGoodsFragment;
    /**
     * Text of the current tab; the tab listener sets it, and the intent block sets it too.
     */
    public String mTabName;
    @Override
    public void initData(Bundle savedInstanceState) {
        initListener();
        // These fragments are created every time, even when their tabs are not added.
        transferoutofstockFragment = new TransferoutofstockFragment();
        inventoryListFragment = new InventoryListFragment();
        orderGoodsFragment = new OrderGoodsFragment();


        tl_freightflow.setTabMode(TabLayout.MODE_FIXED);
        tl_freightflow.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat
                .getColor(this, R.color.colorPrimary));
        tl_freightflow.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ViewCompat.setElevation(tl_freightflow, 10);
        // The purchase and allocation tabs need both stock notification set to 1 and the
        // examine-order permission; with either missing, the first tab becomes transfer or
        // inventory.
        if (App.getInstance().getGetSettingModel().getData().getStock_notify_enabled() == 1&&App.getInstance().getClientPermissionsBean().isCargoflowExamineOrderEnabled()) {
                tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.Purchaseandwarehousing));
                cargoflowmanageFragment0 = CargoflowmanageFragment.getFragment(getString(R.string.Purchaseandwarehousing));
                fragments.add(cargoflowmanageFragment0);
                tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.Allocationandwarehousing));
                cargoflowmanageFragment = CargoflowmanageFragment.getFragment(getString(R.string.Allocationandwarehousing));
                fragments.add(cargoflowmanageFragment);

                // The distribution tab is added only when is_mainshop is 0.
                if(App.getInstance().getGetSettingModel().getData().getIs_mainshop()==0) {
                    tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.Distributionwarehousingbranchonly));
                    cargoflowmanageFragment1 = CargoflowmanageFragment.getFragment(getString(R.string.Distributionwarehousingbranchonly));
                    fragments.add(cargoflowmanageFragment1);
                }
        }

        // Other outlets than the current one decide whether the transfer tab is shown
        {
            // Keeps the outlets whose id differs from the current one; outlet_id + "" makes a
            // string so equals can compare it. With three outlets, one of them current, two
            // remain.
            List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<>();
            for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
                if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                    outlets.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
                }
            }

            outlets = SortUtils.bubbleSort(outlets);
        // With other outlets, the make-order permission alone adds the transfer tab; without them,
        // is_mainshop must also be 0.
        if(outlets.size()>0){
            if(App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
                tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.transferoutofstock));
                fragments.add(transferoutofstockFragment);
            }
        }else {
            if(App.getInstance().getGetSettingModel().getData().getIs_mainshop()==0) {

                if(App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
                    tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.transferoutofstock));
                    fragments.add(transferoutofstockFragment);
                }
            }
        }
        }

                // The inventory tab is always added. Its position varies: it is 0 when no earlier
                // tab was added, and 4 after purchase, allocation, distribution and transfer.
                tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.inventory));
                fragments.add(inventoryListFragment);

        // The order-goods tab comes last and needs the same is_mainshop and make-order conditions
        // as the transfer tab without other outlets.
        if(App.getInstance().getGetSettingModel().getData().getIs_mainshop()==0) {
            if(App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
                tl_freightflow.addTab(tl_freightflow.newTab().setText(R.string.allfunc9));
                fragments.add(orderGoodsFragment);
            }
        }


        FragmentUtils.add(getSupportFragmentManager(),fragments,R.id.fl_freightflow,0);
        // tab.getPosition() works as an index into fragments only because tabs and fragments were
        // added in pairs.
        tl_freightflow.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabName=tab.getText().toString();
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The listener is registered first, so select() below also swaps the fragment. Positions
        // 0, 1 and 2 follow the order of the stock-notify block. mTabName is set by hand because
        // tab 0 is usually selected already, and TabLayout then calls onTabReselected, not
        // onTabSelected.
        if(getIntent().getSerializableExtra("data")!=null){
            GetStockChangesModel.DataBean.StockChangesBean stockChangesBean=(GetStockChangesModel.DataBean.StockChangesBean)getIntent().getSerializableExtra("data");
        switch (stockChangesBean.getStock_change_type()){
            case "8001":
                mTabName=getString(R.string.Purchaseandwarehousing);
                tl_freightflow.getTabAt(0).select();
                cargoflowmanageFragment0.setSelectOrderId(stockChangesBean.getStock_change_no());
                break;
            case "8006":
                mTabName=getString(R.string.Allocationandwarehousing);
                tl_freightflow.getTabAt(1).select();

                cargoflowmanageFragment.setSelectOrderId(stockChangesBean.getStock_change_no());
                break;
            case "8012":
                mTabName=getString(R.string.Distributionwarehousingbranchonly);
                tl_freightflow.getTabAt(2).select();
                cargoflowmanageFragment1.setSelectOrderId(stockChangesBean.getStock_change_no());
                break;
        }
        }
    }

    private void initListener() {
        // The back icon closes the screen, through the no-double-click listener.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cargo_flow_manage_new;
    }
}
