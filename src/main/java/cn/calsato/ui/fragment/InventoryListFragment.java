/*
 * Shows a list of inventory sheets cached in Hawk next to a detail list for the selected sheet,
 * and sets the delete, edit and examine buttons from that sheet's status. The Hawk key is built
 * from the company and outlet ids. initData builds the progress dialog, then loads the cached
 * list, builds both RecyclerViews, and wires listeners and bus subscriptions, in that order.
 * Sheets are opened in InventoryActivity through an Intent. A RefurbishInventoryActEvent
 * overwrites the selected row, refreshes the views and writes the adapter's whole list back under
 * the same key. Deleting a row also saves the list at once.
 */
package cn.calsato.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.event.RefurbishInventoryActEvent;
import cn.calsato.presenter.InventoryListPresenter;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.activity.InventoryListActivity;
import cn.calsato.ui.adapter.InventoryListAdapter;
import cn.calsato.ui.adapter.InventoryListItemsAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InventoryListFragment extends XFragment<InventoryListPresenter> {

    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.b_examine)
    Button b_examine;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;
    @BindView(R.id.tv_supplier)
    TextView tv_supplier;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;
    @BindView(R.id.b_delete_order)
    Button b_delete_order;
    @BindView(R.id.b_new_order)
    Button b_new_order;
    @BindView(R.id.b_add_order)
    Button b_add_order;
    @BindView(R.id.b_batchadd_order)
    Button b_batchadd_order;
    @BindView(R.id.b_temporarystorage_order)
    Button b_temporarystorage_order;
    @BindView(R.id.b_send_order)
    Button b_send_order;
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.b_edit)
    Button b_edit;
    @BindView(R.id.tv_stockchangetype)
    TextView tv_stockchangetype;
    @BindView(R.id.tv_unit)
    TextView tv_colorsize;

    /**
     * Filled by initData from Hawk; a missing entry becomes an empty list so initViews can always
     * hand it to the adapter.
     */
    private List<InventoryListBean> stockChangesBeanList = new ArrayList<>();

    /**
     * Created in initViews. initListeners and initEvents dereference it, so they must run after
     * initViews.
     */
    private InventoryListAdapter stockChangesAdapter;

    private InventoryListItemsAdapter stockChangesItemsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_inventory;
    }

    /**
     * Undoes both subscriptions made in initEvents before the superclass teardown, so their
     * callbacks stop touching the adapters.
     */
    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        BusProvider.getBus().unregister(RefurbishInventoryActEvent.class);
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Non-cancelable, centered progress dialog on a transparent background; dismissing it
        // hides the soft keyboard. It is kept in a static field, so each initData call replaces
        // the dialog built by any earlier one.
        progressDialog = DialogPlus
                .newDialog(context)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        //隐藏软键盘
                        KeyboardUtils.hideSoftInput(context);
                    }
                })
                //设置DialogPlus是否可以向上滑动或向下滑动
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();
        // Order matters: the list must be loaded before initViews fills the adapters, and the
        // adapters must exist before listeners and subscriptions attach to them.
        initData();
        initViews();
        initListeners();
        initEvents();

    }

    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
            }
        });

        // The event's sheet replaces the row at the adapter's current selection, so the selection
        // must still point at the sheet that was opened for editing.
        BusProvider.getBus().subscribe(RefurbishInventoryActEvent.class,
                new RxBus.Callback<RefurbishInventoryActEvent>() {
                    @Override
                    public void onEvent(RefurbishInventoryActEvent event) {
                        stockChangesAdapter.getstockChangesBeans().set(stockChangesAdapter.getSelected(), event.getInventoryListBean());
                        // Type 1 refreshes the details and rows but keeps the buttons. Type 2 also
                        // rebuilds the buttons from the sheet's status. Any other type moves the
                        // selection to row 0 and hides the delete, edit and examine buttons.
                        if (event.getType() == 1){
                            stockChangesItemsAdapter.updateView(event.getInventoryListBean());
                            stockChangesAdapter.notifyDataSetChanged();
                        }else if (event.getType() == 2){
                            stockChangesAdapter.notifyDataSetChanged();
                            stockChangesItemsAdapter.updateView(event.getInventoryListBean());
                            updateButtons(event.getInventoryListBean().getStatus());
                        }else{
                            stockChangesAdapter.setSelection(0);
                            updateButtons(1);
                        }
                        // Saves the whole list after every event. The ids are joined with no
                        // separator, so company 3 and outlet 7 give the key
                        // "HAWK_INVENTORYLIST37", the same key initData reads.
                        Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesAdapter.getstockChangesBeans());
                    }
                });

    }


    /**
     * Hawk.get returns null when nothing was stored under this key, for example on first use for
     * an outlet.
     */
    private void initData() {

        //库存变更列表
        stockChangesBeanList = Hawk.get("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        if (stockChangesBeanList == null) {
            stockChangesBeanList = new ArrayList<>();
        }

    }

    /**
     * Every network error shows the same short toast; the error's details are not read.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }


    private void initListeners() {
        //添加商品
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        // Tapping a row shows that sheet's lines and sets the buttons from its status. Selection
        // tracking is left to the adapter, and the examine, edit and delete buttons read it
        // through getSelected.
        stockChangesAdapter.setOnItemClickListener(new InventoryListAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                updateButtons(stockChangesAdapter.getstockChangesBeans().get(position).getStatus());
            }
        });

        b_examine.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a selected sheet with at least one product goes to the presenter. A null or
                // empty product list shows a toast instead.
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getProducts() != null
                        && stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getProducts().size() != 0) {
                    getP().saveStockReset(context, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                } else {
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                }
            }
        });
        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                InventoryListBean stockChangesBean = new InventoryListBean();
                InventoryListBean stockChangesBean2 = new InventoryListBean();
                // nextInt(99999) gives 0 to 99998, and the loop left-pads it to five digits, so 42
                // becomes "00042". It is appended to the current time in milliseconds to form the
                // sheet number.
                String inventory_no = new Random().nextInt(99999) + "";
                int randLength = inventory_no.length();
                if (randLength < 5) {
                    for (int i = 1; i <= 5 - randLength; i++)
                        inventory_no = "0" + inventory_no;
                }
                stockChangesBean.setInventory_no(System.currentTimeMillis() + inventory_no);
                // The new sheet starts with empty lists rather than null ones.
                stockChangesBean.setProducts(new ArrayList<>());
                stockChangesBean.setChangelist(new ArrayList<>());
                stockChangesBean.setStocklist(new ArrayList<>());
                // The new sheet goes to the top and is selected, so index 0 is both the sheet
                // passed to InventoryActivity and the row a later refresh event overwrites.
                getStockChangesAdapter().getstockChangesBeans().add(0, stockChangesBean);
                getStockChangesAdapter().notifyDataSetChanged();
                getStockChangesAdapter().setSelection(0);
                Intent intent = new Intent(context, InventoryActivity.class);
                // The sheet travels as a Serializable extra, so the activity gets it through the
                // Intent rather than sharing this list object.
                intent.putExtra("data", (Serializable) stockChangesAdapter.getstockChangesBeans().get(0));
                intent.putExtra("ifnew", true);
                startActivity(intent);
            }
        });
        b_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, InventoryActivity.class);
                // Opens the selected sheet as an existing one. updateButtons shows this button
                // only for status 0.
                intent.putExtra("data", (Serializable) stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                intent.putExtra("ifnew", false);
                startActivity(intent);
            }
        });
        b_add_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        b_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Removes the selected row and saves the shortened list right away. The selection
                // then moves to the first row, or the details are cleared when no row is left.
                stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesAdapter.getstockChangesBeans());
                stockChangesAdapter.notifyDataSetChanged();
                stockChangesAdapter.setSelection(0);
                // When no row is left, status 1 also hides delete, edit and examine, so they
                // cannot act on a row that is gone.
                if (stockChangesAdapter.getstockChangesBeans().size() > 0) {
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));
                    updateButtons(stockChangesAdapter.getstockChangesBeans().get(0).getStatus());
                } else {
                    stockChangesItemsAdapter.updateView(new InventoryListBean());
                    updateButtons(1);
                }
            }
        });
        b_batchadd_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the context is passed; nothing from the selected sheet reaches the dialog.
                StockChangesDialog.showAddGoodDialog(context);
            }
        });
        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                v.setEnabled(false);
            }
        });

    }

    private void initViews() {
        //库存单列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Both lists use a vertical linear layout with a one-pixel divider under every row,
        // including the last.
        rv_stockchanges.setLayoutManager(manager);
        stockChangesAdapter = new InventoryListAdapter(context);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration( new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //库存单明细列表
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        rv_stockChangeItems.setLayoutManager(manager1);
        stockChangesItemsAdapter = new InventoryListItemsAdapter(context);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration( new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        // The first cached sheet, if there is one, fills the detail list and sets the buttons.
        // With no sheets, status 1 hides the sheet actions.
        stockChangesAdapter.updateView(stockChangesBeanList);
        if(stockChangesBeanList!=null && stockChangesBeanList.size()>0){
            stockChangesItemsAdapter.updateView(stockChangesBeanList.get(0));
            updateButtons(stockChangesBeanList.get(0).getStatus());
        }else{
            updateButtons(1);
        }
        tv_stockchangetype.setVisibility(View.GONE);

            // The extra column shows only when the industry code is one of the two listed values
            // and same-barcode mode is 1. Mode 0 or any other industry hides it, and any other
            // mode value leaves its layout visibility as it is.
            if (App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1002") || App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1001")){
                if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled() == 1) {
                    tv_colorsize.setVisibility(View.VISIBLE);
                } else if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled() == 0) {
                    tv_colorsize.setVisibility(View.GONE);
                }
            }else {
                tv_colorsize.setVisibility(View.GONE);
            }
    }


    @Override
    public InventoryListPresenter newP() {
        return new InventoryListPresenter();
    }

    /**
     * Returns the list as loaded by initData.
     */
    public List<InventoryListBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    public InventoryListAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    public InventoryListItemsAdapter getStockChangesItemsAdapter() {
        return stockChangesItemsAdapter;
    }

    /**
     * Called after the presenter saves: the audited sheet's buttons are hidden.
     */
    public void saveStockReset() {
        updateButtons(1);
    }

    /**
     * Status 1 hides the three sheet buttons and status 0 shows them. Any other value changes
     * nothing; for example, updateButtons(2) leaves each button as it was.
     */
    public void updateButtons(int status){
        if (status ==1){
            b_delete_order.setVisibility(View.GONE);
            b_edit.setVisibility(View.GONE);
            b_examine.setVisibility(View.GONE);
        }else if (status == 0){
            b_delete_order.setVisibility(View.VISIBLE);
            b_edit.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
        }
    }

    public static DialogPlus progressDialog;


    private String cargotype = "8001";

    private void filterStockChanges(String cargotype) {
    }


}
