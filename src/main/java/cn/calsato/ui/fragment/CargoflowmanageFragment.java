/*
 * Shows stock-change records for one type code in a two-pane screen: a record list in
 * rv_stockchanges and, for the selected record, a detail header plus its items in
 * rv_stockChangeItems. The tab title passed through getFragment picks the type code. Most codes
 * show the cargo pane and ask the presenter for records. Code 8011 switches to an order pane whose
 * records are cached in Hawk under a key built from the company and outlet ids. List refreshes go
 * through updateButtons or updateButtonsselected, which store the new list, set button visibility,
 * filter by cargotype and fill the detail pane.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.CargoflowmanagementNewPresenter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The public methods and fields (updateButtons, updateButtonsselected, getStockChangesAdapter,
 * getStockChangesBeanList, progressDialog) let code outside the fragment refresh it; getP()
 * returns the presenter created by newP().
 */
public class CargoflowmanageFragment extends XFragment<CargoflowmanagementNewPresenter> {
    /**
     * Barcode text is sent as-is to the presenter's addproduct by b_add; the order pane uses
     * et_barcode_order instead.
     */
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.b_examine)
    Button b_examine;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;
    @BindView(R.id.tv_supplier)
    TextView tv_supplier;
    /**
     * Supplier row, shown only for type 8001 and made INVISIBLE (still taking space) for the other
     * codes.
     */
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * ll_cargo and ll_order are alternative panes; initViews shows exactly one of them, depending
     * on whether cargotype is 8011.
     */
    @BindView(R.id.ll_cargo)
    LinearLayout ll_cargo;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.b_new_order)
    Button b_new_order;
    @BindView(R.id.b_add_order)
    Button b_add_order;
    @BindView(R.id.b_temporarystorage_order)
    Button b_temporarystorage_order;
    @BindView(R.id.b_delete_order)
    Button b_delete_order;
    @BindView(R.id.b_batchadd_order)
    Button b_batchadd_order;
    @BindView(R.id.b_send_order)
    Button b_send_order;
    @BindView(R.id.et_barcode_order)
    EditText et_barcode_order;
    private StockChangesAdapter stockChangesAdapter;
    /**
     * Full, unfiltered record list for the current mode. updateButtons and updateButtonsselected
     * replace it wholesale, and the filter methods read it. It starts as an empty list, so
     * filtering before any load sees no records rather than null.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList = new ArrayList<>();
    private StockChangesItemsAdapter stockChangesItemsAdapter;
    /**
     * Read from the "title" argument in initData and compared against string resources in
     * initViews to choose cargotype.
     */
    String tabTitle;
    /**
     * Type codes plus the pseudo-code "all", filled once in initData.
     */
    private List<String> cargotypelist = new ArrayList<>();
    /**
     * Record number to preselect after filtering. When it is empty, filterStockChanges selects the
     * first row instead. It is set through setSelectOrderId.
     */
    private String mStock_change_no;

    /**
     * The steps run in a fixed order. initViews creates both adapters and picks cargotype, and
     * initListeners then attaches a listener to stockChangesAdapter, so swapping those two calls
     * would reach a null adapter.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The progress dialog cannot be dismissed by the user because setCancelable is false. It
        // is centered on a transparent background and hides the soft keyboard whenever it is
        // dismissed.
        progressDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput(context);
                    }
                }).setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();

        // getArguments() is non-null only when the fragment was given arguments, as getFragment
        // does; the title drives the type chosen in initViews.
        tabTitle = getArguments().getString("title");
        initData();
        initViews();
        initListeners();
        initEvents();
    }

    /**
     * The subscription is keyed to this fragment and removed in onDestroy. Only the event value 27
     * is acted on. The host activity is finished when the cargoflow examine-order permission read
     * from App is off.
     */
    private void initEvents() {
        //更新客户权限
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer siccc) {
                if (siccc == 27) {
                    //获取本地权限
                    if (!App.getInstance().getClientPermissionsBean().isCargoflowExamineOrderEnabled()) {
                        context.finish();
                    }
                }
            }
        });
    }

    /**
     * Loads the cached order records from Hawk into stockChangesBeanList, falling back to an empty
     * list when nothing is stored under the key. Code 8012 is added to cargotypelist only when the
     * settings report is_mainshop == 0.
     */
    private void initData() {
        cargotypelist.add("all");
        cargotypelist.add("8001");
        cargotypelist.add("8006");
        if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
            cargotypelist.add("8012");
        }
        // The key joins a fixed prefix with company_id and outlet_id, so each company/outlet pair
        // has its own cached list; the order-pane handlers below rebuild the same key.
        stockChangesBeanList = Hawk.get("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        if (stockChangesBeanList == null) {
            stockChangesBeanList = new ArrayList<>();
        }
    }

    /**
     * Every network error shows the same short toast; the error's details are not displayed.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    private void initListeners() {
        // Both add buttons pass the raw field text to the same presenter method; no trimming or
        // empty check happens here.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode.getText().toString());
            }
        });
        // A row tap fills the detail header from the tapped record. In the 8011 branch, the
        // storehouse is always the main-shop outlet, b_batchadd and b_examine are left alone for
        // statuses 0 and 1, and b_delete_order is toggled.
        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (!cargotype.equals("8011")) {
                    //初始化选中的订单信息
                    GetStockChangesModel.DataBean.StockChangesBean
                            stockChangesBean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
                    // Sums item quantities with CalculationUtils.add, so items of 2 and 3.5 give
                    // 5.5, which NumberUtils.formatTotalqty then formats; the record's item list
                    // is expected to be non-null.
                    double totalqty = 0;
                    for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
                        totalqty = CalculationUtils.add(totalqty, stockChangesBean.getStock_change_items().get(i).getQty());
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");
                    // Statuses 0 and 1 switch the audit controls (b_batchadd, b_examine), and
                    // statuses 2 to 4 switch the order controls (b_new_order, b_send_order). Any
                    // other status leaves the status text and buttons as they were.
                    switch (stockChangesBean.getStatus()) {
                        case 0://未审核
                            tv_status_detail.setText(R.string.Unaudited);
                            b_batchadd.setVisibility(View.VISIBLE);
                            b_examine.setVisibility(View.VISIBLE);
                            break;
                        case 1://已审核
                            tv_status_detail.setText(R.string.Audited);
                            b_batchadd.setVisibility(View.INVISIBLE);
                            b_examine.setVisibility(View.INVISIBLE);

                            break;
                        case 2://未保存
                            tv_status_detail.setText(R.string.notsaved);
                            // Status 2 is what b_new_order gives a fresh record, so new and send
                            // stay disabled until temporary storage sets status 3.
                            b_new_order.setEnabled(false);
                            b_send_order.setEnabled(false);
                            break;
                        case 3://已暂存
                            tv_status_detail.setText(R.string.notsended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(true);
                            break;
                        case 4://已发送
                            tv_status_detail.setText(R.string.sended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(false);
                            break;
                    }
                    // A null warehouse is shown as empty text, so the previous record's value is
                    // not left on screen.
                    if (stockChangesBean.getInWarehouse() == null) {
                        tv_warehouses.setText("");
                    } else {
                        tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
                    }
                    if (stockChangesBean.getOut_warehouse() == null) {
                        tv_storehouse.setText("");
                    } else {
                        tv_storehouse.setText(stockChangesBean.getOut_warehouse().getOutlet_name());
                    }
                    tv_updatedate.setText(stockChangesBean.getTrans_date());
                    // The type code picks the label, and only 8001 shows the supplier row. A code
                    // outside these four cases keeps the previous label and supplier visibility.
                    switch (stockChangesBean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            ll_supplier.setVisibility(View.VISIBLE);
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                    }
                    tv_supplier.setText(stockChangesBean.getSupplier_name());
                    // The item pane is rebuilt from the tapped record.
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                } else {
                    //初始化选中的订单信息
                    GetStockChangesModel.DataBean.StockChangesBean
                            stockChangesBean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
                    // In this branch the storehouse is always the main-shop outlet from App,
                    // whatever the record's out_warehouse holds.
                    tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
                    double totalqty = 0;
                    for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
                        totalqty = CalculationUtils.add(totalqty, stockChangesBean.getStock_change_items().get(i).getQty());
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");
                    switch (stockChangesBean.getStatus()) {
                        case 0:
                            tv_status_detail.setText(R.string.Unaudited);
                            break;
                        case 1:
                            tv_status_detail.setText(R.string.Audited);
                            break;
                        case 2:
                            tv_status_detail.setText(R.string.notsaved);
                            b_new_order.setEnabled(false);
                            b_send_order.setEnabled(false);
                            break;
                        case 3:
                            tv_status_detail.setText(R.string.notsended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(true);
                            break;
                        case 4:
                            tv_status_detail.setText(R.string.sended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(false);
                            break;
                    }
                    if (stockChangesBean.getInWarehouse() == null) {
                        tv_warehouses.setText("");
                    } else {
                        tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
                    }
                    tv_updatedate.setText(stockChangesBean.getTrans_date());
                    switch (stockChangesBean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            ll_supplier.setVisibility(View.VISIBLE);
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                    }
                    tv_supplier.setText(stockChangesBean.getSupplier_name());
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));

                    // Reads the adapter's getSelected() row rather than position. The delete
                    // button is visible only when that record's status is 3, the status the
                    // temporary-storage button writes.
                    if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3) {
                        b_delete_order.setVisibility(View.VISIBLE);
                    } else {
                        b_delete_order.setVisibility(View.GONE);
                    }
                }
            }
        });
        b_examine.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before the check, so a second tap cannot start another request. It is
                // re-enabled here only on the empty-items path; otherwise the button is handed to
                // the presenter together with the selected record.
                b_examine.setEnabled(false);
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items() == null || stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size() == 0) {
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    b_examine.setEnabled(true);
                } else {
                    getP().checkStockChanges(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()), b_examine);
                }
            }
        });
        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both batch-add buttons open the same dialog with the host context.
                StockChangesDialog.showAddGoodDialog(context);
            }
        });
        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Builds a blank local record: the in-warehouse is the logged-in outlet, the items
                // list is empty, the status is 2, the type is 8011, and the trans date is
                // formatted by TimeUtils.
                GetStockChangesModel.DataBean.StockChangesBean bean = new GetStockChangesModel.DataBean.StockChangesBean();
                GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean in_warehouse = new GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean();
                in_warehouse.setOutletId(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_id());
                in_warehouse.setOutletName(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());//门店名字
                bean.setInWarehouse(in_warehouse);
                bean.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());

                //单号：时间戳加五位随机数
                String random = "" + new Random().nextInt(99999);
                // Left-pads the random part to five digits. nextInt(99999) yields 0 to 99998, so
                // 427 becomes 00427.
                int length = random.length();
                for (int i = 0; i < 5 - length; i++) {
                    random = "0" + random;
                }
                // The record number is the current epoch millis followed by the padded digits; for
                // example, millis 1234567890123 and 00427 give 123456789012300427.
                bean.setStock_change_no(System.currentTimeMillis() + random);
                bean.setStatus(2);
                bean.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));
                bean.setStock_change_type("8011");
                // The new record goes to the front of the adapter's list, and updateButtons then
                // adopts that list as stockChangesBeanList and refilters. Nothing is written to
                // Hawk until the temporary-storage button is used.
                getStockChangesAdapter().getstockChangesBeans().add(0, bean);
                updateButtons(getStockChangesAdapter().getstockChangesBeans());

            }
        });
        b_add_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode_order.getText().toString());
            }
        });
        b_temporarystorage_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Refuses to store when the item pane has no items. Otherwise it writes the
                // selected record into the Hawk list, replacing the entry with the same record
                // number or prepending the record when none matches.
                if (stockChangesItemsAdapter.getstockChangeItemsBeans() == null || stockChangesItemsAdapter.getstockChangeItemsBeans().size() == 0) {
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                } else {

                    List<GetStockChangesModel.DataBean.StockChangesBean> stockOrdersBeanHashMap = Hawk.get("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                    if (stockOrdersBeanHashMap == null) {
                        stockOrdersBeanHashMap = new ArrayList<>();
                    }

                    for (int i = 0; i < stockOrdersBeanHashMap.size(); i++) {
                        if (stockOrdersBeanHashMap.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                            //替换
                            stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                            stockOrdersBeanHashMap.set(i, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                            Hawk.put("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockOrdersBeanHashMap);
                            // After saving, the displayed list becomes the Hawk list rather than
                            // the adapter list, so status-2 records that were never stored drop
                            // out of view.
                            updateButtons(stockOrdersBeanHashMap);
                            ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                            // The return stops at the first match, so the prepend path below runs
                            // only when no stored record shares the number.
                            return;
                        }
                    }

                    stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                    //如果不存在这个订单号，就添加进去
                    stockOrdersBeanHashMap.add(0, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                    Hawk.put("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockOrdersBeanHashMap);
                    updateButtons(stockOrdersBeanHashMap);
                    ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                }
            }
        });
        b_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Removes only the first stored record with the selected number from both Hawk and
                // the adapter list, then refreshes from the adapter list. If the number is not in
                // the stored list, nothing changes.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockOrdersBeanHashMap = Hawk.get("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                for (int i = 0; i < stockOrdersBeanHashMap.size(); i++) {
                    if (stockOrdersBeanHashMap.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                        //删除
                        stockOrdersBeanHashMap.remove(i);
                        Hawk.put("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockOrdersBeanHashMap);
                        stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                        updateButtons(stockChangesAdapter.getstockChangesBeans());
                        return;
                    }
                }
            }
        });
        b_batchadd_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(context);
            }
        });
        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before the send request; the button and the selected record are both
                // passed to the presenter.
                v.setEnabled(false);
                getP().sendStockChange(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()), v);
            }
        });
    }

    /**
     * Creates both list adapters with one-pixel dividers, including one after the last row, then
     * maps the tab title to cargotype. A title that matches none of the three resources leaves the
     * field at its default.
     */
    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_stockchanges.setLayoutManager(manager);
        stockChangesAdapter = new StockChangesAdapter(context);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        rv_stockChangeItems.setLayoutManager(manager1);
        stockChangesItemsAdapter = new StockChangesItemsAdapter(context);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        // The comparison uses localized resource strings, so the title given to getFragment must
        // come from the same resources.
        if (tabTitle.equals(getString(R.string.Purchaseandwarehousing))) {
            cargotype = "8001";

        } else if (tabTitle.equals(getString(R.string.Allocationandwarehousing))) {
            cargotype = "8006";
        } else if (tabTitle.equals(getString(R.string.Distributionwarehousingbranchonly))) {
            cargotype = "8012";
        }

        // The 8011 mode shows the order pane and reads its records from Hawk. Every other code
        // shows the cargo pane and asks the presenter for records of that type.
        if (cargotype.equals("8011")) {
            ll_cargo.setVisibility(View.GONE);
            ll_order.setVisibility(View.VISIBLE);
            stockChangesBeanList = Hawk.get("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id);
            if (stockChangesBeanList == null) {
                stockChangesBeanList = new ArrayList<>();
            }
            updateButtons(stockChangesBeanList);
        } else {
            ll_order.setVisibility(View.GONE);
            ll_cargo.setVisibility(View.VISIBLE);

            getP().getStockChanges(cargotype);
        }
    }

    /**
     * Set from the tab title in initViews; both update methods filter by this value.
     */
    private String cargotype = "8001";//入库单类型

    /**
     * Keeps records whose type equals the given type, or all records when it is "all", and shows
     * them. If mStock_change_no is set, each matching row is selected in turn, so the last match
     * wins; if none matches, the selection is not changed here. Otherwise row 0 is selected. The
     * detail header is then filled from the selected row, or cleared when nothing passed the
     * filter.
     */
    private void filterStockChanges(String type) {
        List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanTemp = new ArrayList<>();
        for (int i = 0; i < stockChangesBeanList.size(); i++) {
            if (stockChangesBeanList.get(i).getStock_change_type().equals(type) || type.equals("all")) {
                stockChangesBeanTemp.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesBeanTemp);
        if (!TextUtils.isEmpty(mStock_change_no)) {
            for (int i = 0; i < stockChangesBeanTemp.size(); i++) {
                if (stockChangesBeanTemp.get(i).getStock_change_no().equals(mStock_change_no)) {
                    stockChangesAdapter.setSelection(i);
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(i));
                }
            }
        } else {
            stockChangesAdapter.setSelection(0);
            if (stockChangesAdapter.getstockChangesBeans().size() > 0) {
                stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));
            }
        }
        //设置选中的那条数据
        if (stockChangesBeanTemp.size() > 0) {
            //初始化选中的订单信息
            GetStockChangesModel.DataBean.StockChangesBean
                    stockChangesBean = stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
            // Here a null out_warehouse falls back to the main-shop outlet name, whereas the
            // non-8011 tap handler shows empty text.
            tv_storehouse.setText(stockChangesBean.getOut_warehouse() == null ? App.getInstance().getOutletsBean_Mainshop().getOutlet_name() : stockChangesBean.getOut_warehouse().getOutlet_name());
            double totalqty = 0;
            for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
                totalqty = CalculationUtils.add(totalqty, stockChangesBean.getStock_change_items().get(i).getQty());
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");
            switch (stockChangesBean.getStatus()) {
                case 0:
                    tv_status_detail.setText(R.string.Unaudited);
                    b_batchadd.setVisibility(View.VISIBLE);
                    b_examine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status_detail.setText(R.string.Audited);
                    b_batchadd.setVisibility(View.INVISIBLE);
                    b_examine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new_order.setEnabled(false);
                    b_send_order.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(false);
                    break;
            }
            if (stockChangesBean.getInWarehouse() == null) {
                tv_warehouses.setText("");
            } else {
                tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
            }
            tv_updatedate.setText(stockChangesBean.getTrans_date());
            switch (stockChangesBean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    ll_supplier.setVisibility(View.VISIBLE);
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
            }
            tv_supplier.setText(stockChangesBean.getSupplier_name());
            // The delete button follows the same rule as in the tap handler: visible only for
            // status 3.
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3) {
                b_delete_order.setVisibility(View.VISIBLE);
            } else {
                b_delete_order.setVisibility(View.GONE);
            }
        } else {
            // On an empty filter result, the audit buttons are hidden, every header field is
            // cleared, and the item pane gets an empty record so it shows no items.
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");

            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cargoflowmanage;
    }


    /**
     * Creates the presenter that getP() returns.
     */
    @Override
    public CargoflowmanagementNewPresenter newP() {
        return new CargoflowmanagementNewPresenter();
    }

    /**
     * Returns the full list currently held, which each update call replaces.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    /**
     * Exposes the list adapter; b_new_order inserts into the adapter's list through this getter.
     */
    public StockChangesAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    /**
     * Assigned in initData(Bundle), so it is null before that runs.
     */
    public DialogPlus progressDialog;

    /**
     * Adopts the given list as the full record list and sets button visibility by whether it is
     * empty. It then filters by cargotype, resetting the selection to mStock_change_no or row 0.
     * b_delete_order is always hidden here, and the filter turns it back on when the selected
     * record has status 3.
     */
    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList) {
        this.stockChangesBeanList = stockChangesBeanList;
        if (stockChangesBeanList.size() == 0) {
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            // On an empty list, both adapters are also cleared directly; the filter then reaches
            // its empty branch and clears the header text.
            stockChangesAdapter.updateView(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>());
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
        }
        filterStockChanges(cargotype);
    }

    /**
     * Same as updateButtons except for the final filter, which keeps the adapter's current
     * selection index instead of reselecting.
     */
    public void updateButtonsselected(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList) {
        this.stockChangesBeanList = stockChangesBeanList;
        if (stockChangesBeanList.size() == 0) {
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            stockChangesAdapter.updateView(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>());
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
        }
        filterStockChangesselected(cargotype);
    }

    /**
     * Like filterStockChanges, but it re-applies getSelected() after the list swap and refreshes
     * the item pane from that row. The index must still fall inside the filtered list, so a list
     * that shrinks below it needs updateButtons instead.
     */
    private void filterStockChangesselected(String type) {
        List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanTemp = new ArrayList<>();
        for (int i = 0; i < stockChangesBeanList.size(); i++) {
            if (stockChangesBeanList.get(i).getStock_change_type().equals(type) || type.equals("all")) {
                stockChangesBeanTemp.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesBeanTemp);
        // Passes the current index back to setSelection after updateView replaced the adapter's
        // rows.
        stockChangesAdapter.setSelection(stockChangesAdapter.getSelected());
        if (stockChangesBeanTemp.size() > 0) {
            //初始化选中的订单信息
            GetStockChangesModel.DataBean.StockChangesBean
                    stockChangesBean = stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
            tv_storehouse.setText(stockChangesBean.getOut_warehouse() == null ? App.getInstance().getOutletsBean_Mainshop().getOutlet_name() : stockChangesBean.getOut_warehouse().getOutlet_name());
            double totalqty = 0;
            for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
                totalqty = CalculationUtils.add(totalqty, stockChangesBean.getStock_change_items().get(i).getQty());
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");
            switch (stockChangesBean.getStatus()) {
                case 0:
                    tv_status_detail.setText(R.string.Unaudited);
                    b_batchadd.setVisibility(View.VISIBLE);
                    b_examine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status_detail.setText(R.string.Audited);
                    b_batchadd.setVisibility(View.INVISIBLE);
                    b_examine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new_order.setEnabled(false);
                    b_send_order.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(false);
                    break;
            }
            if (stockChangesBean.getInWarehouse() == null) {
                tv_warehouses.setText("");
            } else {
                tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
            }
            tv_updatedate.setText(stockChangesBean.getTrans_date());
            switch (stockChangesBean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    ll_supplier.setVisibility(View.VISIBLE);
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
            }
            tv_supplier.setText(stockChangesBean.getSupplier_name());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3) {
                b_delete_order.setVisibility(View.VISIBLE);
            } else {
                b_delete_order.setVisibility(View.GONE);
            }
        } else {
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");

            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());

        }
    }


    /**
     * This no-argument overload asks the presenter for records without passing cargotype.
     */
    public void getStockChanges() {
        getP().getStockChanges();
    }

    /**
     * Unregisters the RxBus subscription from initEvents before teardown, so that callback cannot
     * call context.finish() afterwards.
     */
    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Factory that puts the title into the "title" argument read by initData; a fragment created
     * without it has null arguments there.
     */
    public static CargoflowmanageFragment getFragment(String title) {
        CargoflowmanageFragment sf = new CargoflowmanageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Stores the record number that the next filterStockChanges call selects. It is not cleared
     * after use, so later refreshes keep selecting it.
     */
    public void setSelectOrderId(String selectOrderId) {
        mStock_change_no = selectOrderId;
    }

}
