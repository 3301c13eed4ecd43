/*
 * Manages stock-out transfer orders: orders saved on the device are loaded from Hawk under one key
 * built from "HAWK_TRANSFEROUTOFSTOCK", company_id and outlet_id, and shown in an order list with
 * a detail pane and an item list below it. The temporary-storage and delete buttons read and
 * rewrite the list under that same key, while adding, batch adding, creating and sending go
 * through the presenter or StockChangesDialog. The two adapters and the order adapter's selected
 * index are the shared state that every handler and refresh method reads. initViews must run
 * before initListeners and updateButtons, because both use the adapters it creates. An RxBus
 * subscription made at start can close the host activity and is unregistered in onDestroy.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.TransferoutofstockPresenter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品出库Fragment
 */
public class TransferoutofstockFragment extends XFragment<TransferoutofstockPresenter> {

    /**
     * Creates the presenter that getP() returns; barcode adding and sending are delegated to it.
     */
    @Override
    public TransferoutofstockPresenter newP() {
        return new TransferoutofstockPresenter();
    }

    /**
     * 出库单列表
     */
    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;

    /**
     * 出库商品列表
     */
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;

    /**
     * 按钮：新建
     */
    @BindView(R.id.b_new)
    Button b_new;

    /**
     * 按钮：添加
     */
    @BindView(R.id.b_add)
    Button b_add;

    /**
     * 按钮：删除
     */
    @BindView(R.id.b_delete)
    Button b_delete;

    /**
     * 按钮：批量添加
     */
    @BindView(R.id.b_batchadd)
    Button b_batchadd;

    /**
     * 按钮：暂存
     */
    @BindView(R.id.b_temporarystorage)
    Button b_temporarystorage;

    /**
     * 按钮：送货
     */
    @BindView(R.id.b_send)
    Button b_send;

    /**
     * 输入框：商品输入条码
     */
    @BindView(R.id.et_barcode)
    EditText et_barcode;

    /**
     * 显示：订单号
     */
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;

    /**
     * 显示：状态
     */
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;

    /**
     * 显示：总数
     */
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;

    /**
     * 显示：出库仓库
     */
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;

    /**
     * 显示：入库仓库
     */
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;

    /**
     * 显示：制单时间
     */
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;



    /**
     * 当前订单列表适配器
     */
    private StockChangesAdapter stockChangesAdapter;

    /**
     * 当前订单商品列表适配器
     */
    private StockChangesItemsAdapter stockChangesItemsAdapter;

    /**
     * 出库单
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList = new ArrayList<>();


    /**
     * Order matters: initData fills the list first, initViews creates the adapters that
     * initListeners and updateButtons dereference, and updateButtons then shows the loaded orders
     * with the first one selected.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateButtons(stockChangesBeanList);
        initEvents();
    }

    /**
     * Listens on the "clientpermissions" tag; only the value 28 triggers the check, and any other
     * value is ignored.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if(integer == 28) {
                    // If the cargo-flow order permission is now off, the hosting activity is
                    // finished, which also tears down this fragment.
                    if(!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled())
                        context.finish();
                }
            }
        });

    }

    /**
     * Loads the orders saved on the device, but only once Hawk has been built; otherwise the field
     * keeps its initial empty list.
     */
    private void initData() {
        if (Hawk.isBuilt()) {
            //加载暂存的出库单
            stockChangesBeanList = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        }
        // Hawk.get gives null when nothing is stored under the key, so an empty list is put in its
        // place; updateButtons calls size() on this list and would fail on null.
        if (stockChangesBeanList == null) {
            stockChangesBeanList = new ArrayList<>();
        }

    }

    /**
     * Every network error shows the same short toast, and the error's details are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * 设置监听事件
     */
    private void initListeners() {

        //新建：显示创建新单据页面
        b_new.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the dialog for creating a new order; only the context is passed, so this
                // fragment does not create the order here.
                StockChangesDialog.showchoosetotransfertostoresNewDialog(context);
            }
        });

        //添加：添加单个商品
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the barcode text exactly as typed, with no trimming or empty check; the
                // presenter decides what to do with it.
                getP().addproduct( et_barcode.getText().toString() );

            }
        });

        //单据列表点击事件
        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder vh, int position) {
                // Takes the clicked row's order and fills the detail pane from it, the same way
                // updateButtons does for row 0.
                GetStockChangesModel.DataBean.StockChangesBean preStockChangesBean = stockChangesAdapter.getstockChangesBeans().get(position);
                tv_saleorderno_detail.setText(preStockChangesBean.getStock_change_no());
                // The outbound storehouse is always the logged-in outlet's name and is not taken
                // from the order itself.
                tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                // Total quantity is the sum of every item's qty string parsed as a double, so each
                // qty must be numeric; for example, items with qty "2" and "1.5" give 3.5 before
                // NumberUtils formats it.
                double count = 0;
                for (int i = 0; i < preStockChangesBean.getStock_change_items().size(); i++) {
                    count = CalculationUtils.add(count, Double.valueOf(preStockChangesBean.getStock_change_items().get(i).getQty()));
                }
                tv_totalquantity_detail.setText("" + NumberUtils.formatTotalqty(count));
                // Status 2 (not saved) disables New and Send, 3 (saved, not sent) enables both,
                // and 4 (sent) enables New but disables Send; any other status leaves the status
                // text and both enabled states as they were.
                switch (preStockChangesBean.getStatus()) {
                    case 2:
                        tv_status_detail.setText(R.string.notsaved);
                        b_new.setEnabled(false);
                        b_send.setEnabled(false);
                        break;
                    case 3:
                        tv_status_detail.setText(R.string.notsended);
                        b_new.setEnabled(true);
                        b_send.setEnabled(true);
                        break;
                    case 4:
                        tv_status_detail.setText(R.string.sended);
                        b_new.setEnabled(true);
                        b_send.setEnabled(false);
                        break;
                }
                //已送出的单据隐藏暂存和批量添加按钮
                if (preStockChangesBean.getStatus() == 4) {
                    b_temporarystorage.setVisibility(View.GONE);
                    b_batchadd.setVisibility(View.GONE);
                } else {
                    b_temporarystorage.setVisibility(View.VISIBLE);
                    b_batchadd.setVisibility(View.VISIBLE);
                }
                tv_warehouses.setText(preStockChangesBean.getInWarehouse().getOutletName());
                tv_updatedate.setText(preStockChangesBean.getTrans_date());
                //更新商品列表
                stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));

                // Reads the order through getSelected() rather than position, so Delete follows
                // the adapter's selected index; it is shown only for status 3, the status that
                // temporary storage assigns.
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3)
                    b_delete.setVisibility(View.VISIBLE);
                else
                    b_delete.setVisibility(View.GONE);
            }
        });

        //BUTTON：暂存
        b_temporarystorage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Refuses to store an order whose item list is null or empty, and shows a toast
                // instead.
                if (stockChangesItemsAdapter.getstockChangeItemsBeans() == null || stockChangesItemsAdapter.getstockChangeItemsBeans().size() == 0) {
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                    return;
                }
                // Re-reads the stored list from Hawk instead of using stockChangesBeanList, so the
                // write merges with what is actually persisted.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                if (stockChangesBeans == null)
                    stockChangesBeans = new ArrayList<>();
                // Matches the selected order against stored ones by stock_change_no; on a match
                // the selected order is marked 3 and replaces the stored entry in place, so the
                // same number is never stored twice.
                for (int a = 0; a < stockChangesBeans.size(); a++) {
                    if (stockChangesBeans.get(a).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                        stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                        stockChangesBeans.set(a, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                        Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                        updateButtons(stockChangesBeans);
                        ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                        return;
                    }
                }
                // No stored order has this number, so it is marked 3 and inserted at index 0. For
                // example, stored [A, B] plus selected C gives [C, A, B], and updateButtons then
                // selects row 0, which is C.
                stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                stockChangesBeans.add(0, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                updateButtons(stockChangesBeans);
                ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
            }
        });

        //删除当前暂存出库单
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Finds the selected order in the stored list by stock_change_no; if no entry
                // matches, nothing is removed and the view is not refreshed.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                for (int a = 0; a < stockChangesBeans.size(); a++) {
                    if (stockChangesBeans.get(a).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                        stockChangesBeans.remove(a);
                        Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                        // The adapter's list is trimmed using getSelected() before updateButtons
                        // runs, because updateButtons resets the selection to row 0.
                        stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                        updateButtons(stockChangesAdapter.getstockChangesBeans());
                        return;
                    }
                }
            }
        });



        //BUTTON：批量添加
        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the batch add dialog; only the context is passed.
                StockChangesDialog.showAddGoodDialog(context);
            }
        });

        //BUTTON：送货
        b_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sending is refused with a toast when the selected order's item list is null or
                // empty.
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items() == null || stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size() == 0) {
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                } else {
                    // Otherwise the dialog receives the selected order itself, not a copy made
                    // here.
                    StockChangesDialog.showchooseTypeofCallinOrderAuditDialog(context, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Each list gets its own vertical layout manager and a 1px divider, including one after
        // the last row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_stockchanges.setLayoutManager(layoutManager);
        // The adapters are created here, so initListeners, which attaches the row click listener,
        // must run after this method.
        stockChangesAdapter = new StockChangesAdapter(context);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        final LinearLayoutManager layoutManagerForGoodList = new LinearLayoutManager(context);
        rv_stockChangeItems.setLayoutManager(layoutManagerForGoodList);
        stockChangesItemsAdapter = new StockChangesItemsAdapter(context);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
    }

    @Override
    public int getLayoutId() {
        // Layout whose view ids the BindView fields are bound against.
        return R.layout.activity_transferoutofstock;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so the permission callback cannot call
        // context.finish() on a destroyed fragment.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This field is reassigned only in initData, so temporary storage and delete, which write Hawk
     * and the adapter, do not update what this returns.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    /**
     * Gives other code access to the order list and its selected index.
     */
    public StockChangesAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    /**
     * Full refresh that shows the given list and resets the selection to row 0. An empty list
     * hides Delete, Batch Add, Temporary Storage and Send, hands the item adapter an empty order
     * and blanks every detail field, but leaves New's enabled state as it was.
     */
    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        if (stockChangesBeans.size() == 0) {
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.GONE);
            b_temporarystorage.setVisibility(View.GONE);
            b_send.setVisibility(View.GONE);
            stockChangesAdapter.updateView(stockChangesBeans);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
        } else {
            // Delete is hidden first and shown again further down only when the selected order has
            // status 3.
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.VISIBLE);
            b_temporarystorage.setVisibility(View.VISIBLE);
            b_send.setVisibility(View.VISIBLE);
            stockChangesAdapter.updateView(stockChangesBeans);
            // Row 0 becomes the selected row, which matches the order the detail pane is filled
            // from just below.
            stockChangesAdapter.setSelection(0);
            GetStockChangesModel.DataBean.StockChangesBean preStockChangesBean = stockChangesAdapter.getstockChangesBeans().get(0);
            tv_saleorderno_detail.setText(preStockChangesBean.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
            double count = 0;
            // Same total as in the row click handler: the qty strings of row 0's items are parsed
            // and added one by one.
            for (int i = 0; i < preStockChangesBean.getStock_change_items().size(); i++) {
                count = CalculationUtils.add(count, Double.valueOf(preStockChangesBean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText("" + NumberUtils.formatTotalqty(count));
            switch (preStockChangesBean.getStatus()) {
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new.setEnabled(false);
                    b_send.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(false);
                    break;
            }
            tv_warehouses.setText(preStockChangesBean.getInWarehouse().getOutletName());
            tv_updatedate.setText(preStockChangesBean.getTrans_date());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));

            // Delete is shown only for a saved but unsent order (status 3).
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3)
                b_delete.setVisibility(View.VISIBLE);
            else
                b_delete.setVisibility(View.GONE);

            // A sent order (status 4) hides Temporary Storage and Batch Add, overriding the
            // VISIBLE state set at the top of this branch.
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 4) {
                b_temporarystorage.setVisibility(View.GONE);
                b_batchadd.setVisibility(View.GONE);
            } else {
                b_temporarystorage.setVisibility(View.VISIBLE);
                b_batchadd.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Same refresh as updateButtons but keeps the adapter's current selected index, so that index
     * must still be valid for the new list. Unlike updateButtons, an empty list is not pushed to
     * the order adapter, so its rows stay on screen while the detail pane is blanked.
     */
    public void updateButtonswithoutselected(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        if (stockChangesBeans.size() == 0) {
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.GONE);
            b_temporarystorage.setVisibility(View.GONE);
            b_send.setVisibility(View.GONE);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
        } else {
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.VISIBLE);
            b_temporarystorage.setVisibility(View.VISIBLE);
            b_send.setVisibility(View.VISIBLE);
            stockChangesAdapter.updateView(stockChangesBeans);
            // The detail is taken from the row that is already selected, not from row 0.
            GetStockChangesModel.DataBean.StockChangesBean preStockChangesBean = stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(preStockChangesBean.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
            double count = 0;
            // The qty strings are summed just as in updateButtons, but for the selected order.
            for (int i = 0; i < preStockChangesBean.getStock_change_items().size(); i++) {
                count = CalculationUtils.add(count, Double.valueOf(preStockChangesBean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText("" + NumberUtils.formatTotalqty(count));
            switch (preStockChangesBean.getStatus()) {
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new.setEnabled(false);
                    b_send.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(false);
                    break;
            }
            tv_warehouses.setText(preStockChangesBean.getInWarehouse().getOutletName());
            tv_updatedate.setText(preStockChangesBean.getTrans_date());
            // The item list is refreshed with the selected order, so the items shown match the
            // detail pane.
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3)
                b_delete.setVisibility(View.VISIBLE);
            else
                b_delete.setVisibility(View.GONE);

            // A sent order hides Temporary Storage and Batch Add here too; Delete was set just
            // above, only for status 3.
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 4) {
                b_temporarystorage.setVisibility(View.GONE);
                b_batchadd.setVisibility(View.GONE);
            } else {
                b_temporarystorage.setVisibility(View.VISIBLE);
                b_batchadd.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Forwards the order, the target warehouse id, the dialog and the view unchanged to the
     * presenter, which carries out the send.
     */
    public void sendStockChange(GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, int inwarehouseid, DialogPlus dialog, View view) {
        getP().sendStockChange(stockChangesBean,inwarehouseid,dialog,view);
    }
}
