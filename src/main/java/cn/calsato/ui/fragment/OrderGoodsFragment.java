/*
 * Shows stock-change entries of type "8011" or "8012", picked from a spinner, with one list of
 * entries and a second list of the selected entry's items. For "8011" the entries are read from
 * and written to Hawk storage under a key built from the company and outlet ids, and the user can
 * create, add goods to, store, delete and send them. For any other type the presenter is asked to
 * fetch them. Every list change goes through updateButtons or updateButtonswithoutselected: these
 * store the list, set button visibility and call a filter that keeps entries of the current type,
 * fills the row adapter and shows one entry's details and items. Views must be set up before
 * listeners, and the RxBus subscription made at setup is dropped in onDestroy.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.OrderGoodsPresenter;
import cn.calsato.ui.adapter.Spinner_CargoTypeAdapter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 叫货
 */
public class OrderGoodsFragment extends XFragment<OrderGoodsPresenter> {

    /**
     * Header fields for the selected entry: in-warehouse name, store house, transaction date,
     * supplier and type label. Every filter and row click rewrites them.
     */
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;
    @BindView(R.id.tv_supplier)
    TextView tv_supplier;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Detail fields for the status text, the summed item quantity and the entry's stock_change_no.
     */
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;

    /**
     * The upper list shows the filtered entries through stockChangesAdapter; the lower one shows
     * the items of a single entry through stockChangesItemsAdapter.
     */
    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;

    /**
     * b_examine and b_batchadd are shown for status 0 and hidden for status 1. b_new_order and
     * b_send_order are enabled or disabled for statuses 2 to 4.
     */
    @BindView(R.id.b_examine)
    Button b_examine;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.b_new_order)
    Button b_new_order;
    @BindView(R.id.b_add)
    Button b_add;

    /**
     * Each barcode field is paired with its add button; both pairs pass the raw text to the
     * presenter's addproduct.
     */
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_add_order)
    Button b_add_order;
    @BindView(R.id.b_temporarystorage_order)
    Button b_temporarystorage_order;
    @BindView(R.id.b_batchadd_order)
    Button b_batchadd_order;
    @BindView(R.id.b_send_order)
    Button b_send_order;
    @BindView(R.id.b_delete_order)
    Button b_delete_order;
    @BindView(R.id.et_barcode_order)
    EditText et_barcode_order;

    /**
     * Only one of ll_cargo and ll_order is visible at a time; ll_order is the one shown for
     * "8011".
     */
    @BindView(R.id.s_type)
    Spinner s_type;
    @BindView(R.id.ll_cargo)
    LinearLayout ll_cargo;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;

    /**
     * Both adapters are created in initViews and stay null until then, so listener setup and any
     * updateButtons call must come after it.
     */
    private StockChangesAdapter stockChangesAdapter;
    private StockChangesItemsAdapter stockChangesItemsAdapter;

    /**
     * Current entry list before type filtering. updateButtons, updateButtonswithoutselected and
     * the "8011" spinner branch replace it wholesale, so a reference taken earlier will not see
     * later replacements.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList = new ArrayList<>();
    /**
     * Spinner values. They must be filled before initViews builds the spinner adapter from this
     * list.
     */
    private List<String> cargotypelist = new ArrayList<>();
    /**
     * Active type. Its default equals the first spinner value, so filtering works before any
     * selection event.
     */
    private String cargotype = "8011";

    /**
     * Order matters here. cargotypelist must be filled before initViews. The adapters must exist
     * before initListeners attaches to stockChangesAdapter and before updateButtons filters into
     * it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        // Shows the stored "8011" entries at once, since cargotype starts as "8011".
        updateButtons(stockChangesBeanList);
        initEvents();
    }

    /**
     * Listens on the "clientpermissions" RxBus tag. When message 28 arrives and
     * isCargoflowMakeOrderEnabled returns false, the host activity is closed; other values are
     * ignored.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer msg) {
                // Comparing the boxed Integer with 28 unboxes it; only this value triggers the
                // permission check.
                if (msg == 28) {
                    if (!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
                        // Finishing the host activity closes this screen as well.
                        context.finish();
                    }
                }
            }
        });
    }

    /**
     * Seeds the two spinner values and loads the stored list for this company and outlet. Hawk.get
     * returns null when nothing was ever stored under the key, so an empty list is used instead.
     */
    private void initData() {
        cargotypelist.add("8011");
        cargotypelist.add("8012");
        stockChangesBeanList = (List<GetStockChangesModel.DataBean.StockChangesBean>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        if (stockChangesBeanList == null) {
            stockChangesBeanList = new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>();
        }
    }

    /**
     * Shows a generic network-error toast; the details in the NetError are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Wires every button and row handler. The handlers act on
     * stockChangesAdapter.getstockChangesBeans(), which is the filtered list currently shown,
     * indexed by getSelected().
     */
    private void initListeners() {
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The barcode text goes to the presenter unchecked, empty text included.
                getP().addproduct(et_barcode.getText().toString());
            }
        });
        // Fills the details from the clicked row. For "8011" the store house is always the main
        // shop's name and the delete button follows status 3. For other types the store house
        // comes from the entry's out warehouse, and b_batchadd and b_examine follow status 0 and
        // 1.
        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder item, int position) {
                if (cargotype.equals("8011")) {
                    GetStockChangesModel.DataBean.StockChangesBean bean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(bean.getStock_change_no());
                    tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
                    // Quantities are summed with CalculationUtils.add. For example, items of 2 and
                    // 3.5 give 5.5, which NumberUtils.formatTotalqty then formats.
                    double totalqty = 0d;
                    for (int i = 0; i < bean.getStock_change_items().size(); i++) {
                        totalqty = CalculationUtils.add(totalqty, Double.valueOf(bean.getStock_change_items().get(i).getQty()));
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");

                    // Statuses 2 to 4 also set b_new_order and b_send_order, while 0 and 1 leave
                    // them as they were. Any other value leaves the previous status text in place.
                    switch (bean.getStatus()) {
                        case 0:
                            tv_status_detail.setText(R.string.Unaudited);
                            break;
                        case 1:
                            tv_status_detail.setText(R.string.Audited);
                            break;
                        case 2:
                            tv_status_detail.setText(R.string.notsaved);
                            // Status 2 marks a new entry that has not been stored yet, so it can
                            // be neither sent nor followed by another new entry.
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
                    // A missing in-warehouse clears the field instead of being dereferenced.
                    if (bean.getInWarehouse() == null) {
                        tv_warehouses.setText("");
                    } else {
                        tv_warehouses.setText(bean.getInWarehouse().getOutletName());
                    }

                    tv_updatedate.setText(bean.getTrans_date());

                    // Only these four type codes have a label; any other code leaves the previous
                    // label on screen.
                    switch (bean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            break;
                    }
                    tv_supplier.setText(bean.getSupplier_name());

                    // The items list follows the clicked row.
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                    // Delete is offered only for status 3, which is the status the
                    // temporary-storage button sets before writing an entry to storage.
                    if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3) {
                        b_delete_order.setVisibility(View.VISIBLE);
                    } else {
                        b_delete_order.setVisibility(View.GONE);
                    }
                } else {
                    // This branch has no delete-button handling, so b_delete_order keeps whatever
                    // visibility it had.
                    GetStockChangesModel.DataBean.StockChangesBean bean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(bean.getStock_change_no());
                    double totalqty = 0d;
                    for (int i = 0; i < bean.getStock_change_items().size(); i++) {
                        totalqty = CalculationUtils.add(totalqty, Double.valueOf(bean.getStock_change_items().get(i).getQty()));
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");

                    // Unlike the "8011" branch, status 0 shows b_batchadd and b_examine here and
                    // status 1 hides them.
                    switch (bean.getStatus()) {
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
                    if (bean.getInWarehouse() == null) {
                        tv_warehouses.setText("");
                    } else {
                        tv_warehouses.setText(bean.getInWarehouse().getOutletName());
                    }
                    // The store house comes from the entry's out warehouse, or is cleared when
                    // that is null.
                    if (bean.getOut_warehouse() == null) {
                        tv_storehouse.setText("");
                    } else {
                        tv_storehouse.setText(bean.getOut_warehouse().getOutlet_name());
                    }

                    tv_updatedate.setText(bean.getTrans_date());

                    switch (bean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            break;
                    }
                    tv_supplier.setText(bean.getSupplier_name());
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                }

            }
        });
        // Passes the currently selected entry to the presenter's checkStockChanges.
        b_examine.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().checkStockChanges(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
            }
        });
        // Opens the add-goods dialog, which receives only the context and not the selected entry.
        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(context);
            }
        });
        // Builds a blank entry of type "8011" with status 2, the logged-in outlet as in-warehouse
        // and an empty item list. It is put first in the shown list, then updateButtons refilters
        // so it becomes row 0 and is selected. Nothing is written to Hawk at this point.
        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetStockChangesModel.DataBean.StockChangesBean newsale = new GetStockChangesModel.DataBean.StockChangesBean();
                GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean inWarehouseBean = new GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean();
                inWarehouseBean.setOutletId(Long.valueOf(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_id()));
                inWarehouseBean.setOutletName(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                newsale.setInWarehouse(inWarehouseBean);
                newsale.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());
                // The entry number is the current time in milliseconds followed by a random value
                // padded to five digits. nextInt(99999) yields 0 to 99998, so a draw of 42 becomes
                // "00042" and the number ends in 00042.
                String billno = new Random().nextInt(99999) + "";
                int count = billno.length();
                // count is read before the loop because billno grows inside it; the loop adds 5 -
                // count zeros.
                for (int i = 0; i < 5 - count; i++) {
                    billno = "0" + billno;
                }
                newsale.setStock_change_no(System.currentTimeMillis() + billno);
                newsale.setStatus(2);
                newsale.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));
                newsale.setStock_change_type("8011");//新建的变单类型是叫货单
                // Inserted into the adapter's list, which updateButtons then makes the current
                // list.
                getStockChangesAdapter().getstockChangesBeans().add(0, newsale);
                updateButtons(getStockChangesAdapter().getstockChangesBeans());
            }
        });
        b_add_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same as b_add but reads the barcode field of the order layout.
                getP().addproduct(et_barcode_order.getText().toString());
            }
        });
        // Needs at least one item in the items list, otherwise a "no goods yet" toast is shown.
        // Sets the selected entry to status 3 and writes it to storage: a stored entry with the
        // same stock_change_no is replaced in place, and otherwise the entry is put first.
        b_temporarystorage_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (stockChangesItemsAdapter.getstockChangeItemsBeans() != null && stockChangesItemsAdapter.getstockChangeItemsBeans().size() != 0) {
                    // Storage is read again here so that entries stored earlier but not in the
                    // shown list are kept in what is written back.
                    List<GetStockChangesModel.DataBean.StockChangesBean> stockChangeTemporaryStorageList = (List<GetStockChangesModel.DataBean.StockChangesBean>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                    if (stockChangeTemporaryStorageList == null) {
                        stockChangeTemporaryStorageList = new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>();
                    }
                    for (int i = 0; i < stockChangeTemporaryStorageList.size(); i++) {
                        // Entries are matched by stock_change_no. The first match is replaced and
                        // the handler returns, so at most one stored entry changes.
                        if (stockChangeTemporaryStorageList.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                            stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                            stockChangeTemporaryStorageList.set(i, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                            Hawk.put("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangeTemporaryStorageList);
                            // This hands the adapter's list to updateButtons, which makes it the
                            // fragment's current list and refilters the display.
                            updateButtons(stockChangesAdapter.getstockChangesBeans());
                            ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                            return;
                        }
                    }

                    // No match means this is the entry's first save, so it goes to the front, the
                    // same newest-first place where new entries are inserted.
                    stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                    stockChangeTemporaryStorageList.add(0, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                    Hawk.put("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangeTemporaryStorageList);
                    updateButtons(stockChangesAdapter.getstockChangesBeans());
                    ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                } else {
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                }

            }
        });
        // Removes the selected entry from storage and from the shown list, matched by
        // stock_change_no. When no stored entry matches, nothing changes at all.
        b_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangeTemporaryStorageList = (List<GetStockChangesModel.DataBean.StockChangesBean>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                for (int i = 0; i < stockChangeTemporaryStorageList.size(); i++) {
                    if (stockChangeTemporaryStorageList.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())) {
                        stockChangeTemporaryStorageList.remove(i);
                        Hawk.put("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangeTemporaryStorageList);
                        // Removal from the shown list is by the adapter's selected index, after
                        // storage has been updated. updateButtons then resets the selection to row
                        // 0.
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
                // Opens the same add-goods dialog as b_batchadd, from the order layout.
                StockChangesDialog.showAddGoodDialog(context);
            }
        });
        // The button disables itself at once so a second tap cannot send twice. It is re-enabled
        // here only when the selected entry has no items; otherwise the view itself is passed to
        // the presenter along with the entry.
        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                v.setEnabled(false);
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items() != null
                        && stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size() != 0) {
                    getP().sendStockChange(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()), v);
                } else {
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    v.setEnabled(true);
                }

            }
        });
    }


    /**
     * Sets up both lists with vertical layout managers and one-pixel dividers, including one after
     * the last row, and builds the spinner from cargotypelist.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_stockchanges.setLayoutManager(linearLayoutManager);
        stockChangesAdapter = new StockChangesAdapter(context);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        rv_stockChangeItems.setLayoutManager(linearLayoutManager1);
        stockChangesItemsAdapter = new StockChangesItemsAdapter(context);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        // Declared final so the anonymous selection listener can read its list.
        final Spinner_CargoTypeAdapter spinner_cargoTypeAdapter = new Spinner_CargoTypeAdapter(context, cargotypelist);
        s_type.setAdapter(spinner_cargoTypeAdapter);
        // Switching to "8011" shows ll_order, reloads the stored list and refilters at once. Any
        // other type shows ll_cargo and asks the presenter to load entries, leaving the shown rows
        // unchanged here.
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // cargotype is read from the adapter's list by position, so the spinner order must
                // match cargotypelist.
                if (spinner_cargoTypeAdapter.getmList() != null) {
                    cargotype = (String) spinner_cargoTypeAdapter.getmList().get(position);
                    if (cargotype.equals("8011")) {//请求单只有分仓才有
                        ll_cargo.setVisibility(View.GONE);
                        ll_order.setVisibility(View.VISIBLE);
                        // Read again from storage so that entries stored while the other type was
                        // shown appear.
                        stockChangesBeanList = (List<GetStockChangesModel.DataBean.StockChangesBean>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                        if (stockChangesBeanList == null) {
                            stockChangesBeanList = new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>();
                        }
                        updateButtons(stockChangesBeanList);
                    } else {
                        ll_order.setVisibility(View.GONE);
                        ll_cargo.setVisibility(View.VISIBLE);
                        getP().getStockChanges();
                    }
                }
            }

            // With no selection the current type is kept.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * 根据类型过滤
     */
    private void filterStockChanges(String type) {
        // Keeps only the entries whose stock_change_type equals type, shows them, selects row 0
        // and fills the details from it. For example, with entries of types 8011, 8012 and 8011
        // and type "8011", the first and third are shown and the first is selected. When none
        // match, every detail field is cleared, b_batchadd and b_examine are hidden, and the items
        // list gets an empty entry.
        List<GetStockChangesModel.DataBean.StockChangesBean> list = new ArrayList<>();
        for (int i = 0; i < stockChangesBeanList.size(); i++) {
            if (stockChangesBeanList.get(i).getStock_change_type().equals(type)) {
                list.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(list);
        // Resetting to row 0 keeps getSelected() inside the new list for later handlers that index
        // with it.
        stockChangesAdapter.setSelection(0);

        if (list.size() > 0) {
            GetStockChangesModel.DataBean.StockChangesBean bean = stockChangesAdapter.getstockChangesBeans().get(0);
            tv_saleorderno_detail.setText(bean.getStock_change_no());
            // The store house shows the main shop's name for every entry, unlike the row-click
            // handler's non-"8011" branch.
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double totalqty = 0d;
            for (int i = 0; i < bean.getStock_change_items().size(); i++) {
                totalqty = CalculationUtils.add(totalqty, Double.valueOf(bean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");

            switch (bean.getStatus()) {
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
            if (bean.getInWarehouse() == null) {
                tv_warehouses.setText("");
            } else {
                tv_warehouses.setText(bean.getInWarehouse().getOutletName());
            }

            tv_updatedate.setText(bean.getTrans_date());

            switch (bean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    break;
            }
            tv_supplier.setText(bean.getSupplier_name());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));

            // getSelected() is 0 here after the reset, so this checks the same bean shown above.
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
            // An empty entry clears the items list.
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        }

    }

    /**
     * Same filtering and detail display as filterStockChanges, except that the adapter's current
     * selection is kept instead of being reset to 0, so a refreshed list keeps the user's row. The
     * selected index must be below the size of the filtered list.
     */
    private void filterStockChangeswithoutselected(String type) {
        List<GetStockChangesModel.DataBean.StockChangesBean> list = new ArrayList<>();
        for (int i = 0; i < stockChangesBeanList.size(); i++) {
            if (stockChangesBeanList.get(i).getStock_change_type().equals(type)) {
                list.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(list);

        // The entry shown is the one at the kept selection, not row 0.
        if (list.size() > 0) {
            GetStockChangesModel.DataBean.StockChangesBean bean = stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(bean.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double totalqty = 0d;
            for (int i = 0; i < bean.getStock_change_items().size(); i++) {
                totalqty = CalculationUtils.add(totalqty, Double.valueOf(bean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty) + "");

            switch (bean.getStatus()) {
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
            if (bean.getInWarehouse() == null) {
                tv_warehouses.setText("");
            } else {
                tv_warehouses.setText(bean.getInWarehouse().getOutletName());
            }

            tv_updatedate.setText(bean.getTrans_date());

            switch (bean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    break;
            }
            tv_supplier.setText(bean.getSupplier_name());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus() == 3) {
                b_delete_order.setVisibility(View.VISIBLE);
            } else {
                b_delete_order.setVisibility(View.GONE);
            }
        } else {
            // The empty case clears the same fields as filterStockChanges.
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
     * Supplies the OrderGoodsPresenter reached through getP().
     */
    @Override
    public OrderGoodsPresenter newP() {
        return new OrderGoodsPresenter();
    }

    /**
     * The layout holding every view bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_goods;
    }

    /**
     * Unregisters the RxBus subscription made in initEvents before the base teardown, so no
     * permission event reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the list held in stockChangesBeanList. After a button action this is the adapter's
     * filtered list rather than everything in storage.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    /**
     * Exposes the row adapter so that others can read or change the shown list and its selection.
     */
    public StockChangesAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    /**
     * Makes list the current list, then sets the buttons and refilters with the selection reset to
     * row 0. For an empty list the filter runs first to clear the details and the buttons are
     * hidden afterwards, so b_batchadd ends GONE rather than the filter's INVISIBLE. For a
     * non-empty list the buttons are shown first and the filter runs last, so its status-based
     * choices for b_batchadd, b_examine and b_delete_order win.
     */
    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> list) {
        this.stockChangesBeanList = list;
        if (stockChangesBeanList.size() == 0) {
            filterStockChanges(cargotype);
            b_batchadd.setVisibility(View.GONE);//添加商品
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);
            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            b_send_order.setVisibility(View.GONE);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            // Hidden here so that the filter's status check alone decides whether delete is
            // offered.
            b_delete_order.setVisibility(View.GONE);
            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
            b_send_order.setVisibility(View.VISIBLE);
            filterStockChanges(cargotype);
        }
    }

    /**
     * Same as updateButtons, except that it keeps the selected row by going through
     * filterStockChangeswithoutselected. With an empty list the filter is not called, so the rows
     * and detail fields shown before stay on screen while the buttons are hidden.
     */
    public void updateButtonswithoutselected(List<GetStockChangesModel.DataBean.StockChangesBean> list) {
        this.stockChangesBeanList = list;
        if (stockChangesBeanList.size() == 0) {
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);
            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            b_send_order.setVisibility(View.GONE);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility(View.GONE);
            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
            b_send_order.setVisibility(View.VISIBLE);
            filterStockChangeswithoutselected(cargotype);
        }
    }

    /**
     * Lets callers outside the fragment ask the presenter to reload the entries.
     */
    public void getStockChanges() {
        getP().getStockChanges();
    }

}
