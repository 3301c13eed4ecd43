/*
 * Shows a two-pane screen of stored inventory orders, with a list of orders and the chosen order's
 * items, plus action buttons whose visibility follows the chosen order's status. initData(Bundle)
 * runs setup in a fixed order: it loads the saved list from Hawk, builds and fills both adapters,
 * attaches click handlers, then subscribes to RxBus. New and edited orders are opened in
 * InventoryActivity, and an order that passes the product check is handed to the presenter. A
 * static instance and a static progress dialog let other classes reach the live screen.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.presenter.InventoryListPresenter;
import cn.calsato.ui.adapter.InventoryListAdapter;
import cn.calsato.ui.adapter.InventoryListItemsAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InventoryListActivity extends XActivity<InventoryListPresenter> {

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
    @BindView(R.id.iv_back)
    ImageView iv_back;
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
    /**
     * Bound to the view with id tv_unit, not tv_colorsize; initViews shows or hides it according
     * to the product options.
     */
    @BindView(R.id.tv_unit)
    TextView tv_colorsize;

    /**
     * Orders loaded from Hawk; replaced in initData and passed to the list adapter in initViews.
     */
    private List<InventoryListBean> stockChangesBeanList=new ArrayList<>();
    private String cargotype = "8001";

    private InventoryListAdapter stockChangesAdapter;
private InventoryListItemsAdapter stockChangesItemsAdapter;
/**
 * Set to the most recently created screen in initData; getInstance and saveStockReset read it.
 */
public static InventoryListActivity instance;
    public static InventoryListActivity getInstance() {
        return instance;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;

        // Modal progress dialog that the user cannot cancel, centred on a transparent background;
        // dismissing it also hides the soft keyboard.
        progressDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput(context);

                    }
                }).setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();



        // Order matters: initViews needs the list loaded here, and initListeners registers on
        // stockChangesAdapter, which initViews creates, so swapping them would reach a null
        // adapter.
        initData();
        initViews();
        initListeners();
        initEvents();
    }
    private void initEvents() {
        // Subscribes under the tag clientpermissions; the callback does nothing, and onDestroy
        // removes the subscription.
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer permission) {

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every RxBus subscription this activity holds, so the bus stops referencing it.
        RxBus.getDefault().unregister(this);
    }
    private void initData() {

        // The key joins the company and outlet ids, so each pair keeps its own list; company 7 and
        // outlet 3 give the key HAWK_INVENTORYLIST73.
        stockChangesBeanList = (List<InventoryListBean>) Hawk.get("HAWK_INVENTORYLIST" + SettingsConstants.company_id +  SettingsConstants.outlet_id);
        // When nothing is stored the result is null, and an empty list keeps later size checks and
        // adapter calls working.
        if(null==stockChangesBeanList) stockChangesBeanList =new ArrayList<>();
    }
    public static DialogPlus progressDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_inventorylist;
    }

    /**
     * Every network error shows the same short toast and leaves out the error detail.
     */
    public void showError(NetError error){
        ToastUtils.showToastShort(R.string.neterror);
    }
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


            }
        });
        // Tapping an order shows its items in the second list and sets the buttons from its
        // status.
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

                // Refuses to submit the selected order when its product list is null or empty.
                if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getProducts()==null||stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getProducts().size()==0){
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    return;
                }
                // The presenter receives the selected order object itself.
                getP().saveStockReset(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            }
        });


        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                InventoryListBean stockChanges = new InventoryListBean();
                InventoryListBean stockChange = new InventoryListBean();
                // nextInt(99999) yields 0 to 99998, so the result has at most five digits.
                String strRand = "" + new Random().nextInt(99999);
                // The length is read before padding because the loop grows strRand; for 42 the
                // length is 2, three zeros are added, and the result is 00042.
                int strRandlength=strRand.length();

                // left-pad the random part to 5 digits
                for(int i=0;i<5-strRandlength;i++){
                    strRand="0"+strRand;
                }
                // The number is the current time in milliseconds followed by the five digits, so a
                // time of 1234567890123 and 00042 give 123456789012300042.
                stockChanges.setInventory_no((System.currentTimeMillis()+"")+strRand);
                stockChanges.setProducts(new ArrayList<>());
                stockChanges.setChangelist(new ArrayList<>());
                stockChanges.setStocklist(new ArrayList<>());
                // Inserted at index 0 and selected, so the new order becomes the current one
                // before InventoryActivity opens; it is not written to Hawk here.
                getStockChangesAdapter().getstockChangesBeans().add(0,stockChanges); //add to top
                getStockChangesAdapter().notifyDataSetChanged();
                getStockChangesAdapter().setSelection(0);
                Intent intent = new Intent(InventoryListActivity.this
                        ,InventoryActivity.class);
                // The ifnew extra is true here and false from the edit button.
                intent.putExtra("ifnew", true);

                startActivity(intent);



            }
        });
        b_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //edit order
                Intent intent = new Intent(InventoryListActivity.this
                        , InventoryActivity.class);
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
                // Removes the selected order, then rewrites the whole list under the same Hawk key
                // that initData reads.
                stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesAdapter.getstockChangesBeans());
                int remaining = stockChangesAdapter.getstockChangesBeans().size();
                if (remaining > 0) {
                    // Keeps the same index when possible, else moves to the new last row: with
                    // rows 0 to 3 and row 3 deleted, the selection becomes min(3, 2) = 2.
                    int sel = Math.min(stockChangesAdapter.getSelected(), remaining - 1);
                    stockChangesAdapter.setSelection(sel);
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(sel));
                    updateButtons(stockChangesAdapter.getstockChangesBeans().get(sel).getStatus());
                } else {
                    // With no orders left, an empty bean blanks the detail list and status 1 hides
                    // the order buttons.
                    stockChangesItemsAdapter.updateView(new InventoryListBean());
                    updateButtons(1);
                }
                // Redraws the list after the removal and the new selection are both applied.
                stockChangesAdapter.notifyDataSetChanged();
            }
        });
        b_batchadd_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(InventoryListActivity.this);
            }
        });
        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Disables the clicked button so that repeated sends are blocked until something
                // enables it again.
                v.setEnabled(false);
            }
        });

    }

    public List<InventoryListBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    public InventoryListAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    public InventoryListItemsAdapter getStockChangesItemsAdapter() {
        return stockChangesItemsAdapter;
    }

    private void filterStockChanges(String query) {

    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_stockchanges.setLayoutManager(layoutManager);
        // The adapters are created here, so initListeners must run after this method.
        stockChangesAdapter = new InventoryListAdapter(this);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        rv_stockChangeItems.setLayoutManager(layoutManager1);
        stockChangesItemsAdapter = new InventoryListItemsAdapter(this);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // The first stored order, if any, fills the detail pane and sets the buttons; with no
        // orders, status 1 hides them.
        stockChangesAdapter.updateView(stockChangesBeanList );
        if(stockChangesBeanList!=null&&stockChangesBeanList.size()>0){
            stockChangesItemsAdapter.updateView(stockChangesBeanList.get(0));
            updateButtons(stockChangesBeanList.get(0).getStatus());
        }else{
            updateButtons(1);
        }
        tv_stockchangetype.setVisibility(View.GONE);


        // The colour/size column shows only for industry codes 1002 or 1001 with
        // same_barcode_enabled equal to 1; any value other than 0 or 1 in those industries leaves
        // the visibility the layout set.
        if(App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1002")||App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1001")){
            if(App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled()==1){
                tv_colorsize.setVisibility(View.VISIBLE);
            }else if(App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled()==0){
                tv_colorsize.setVisibility(View.GONE);
            }

        }else{
            tv_colorsize.setVisibility(View.GONE);
        }



    }

    @Override
    public InventoryListPresenter newP() {
        return new InventoryListPresenter();
    }


    /**
     * Goes through the static instance rather than this, then hides the delete, edit and examine
     * buttons as status 1 does.
     */
    public void saveStockReset() {
        getInstance().updateButtons(1);


    }
    /**
     * Status 1 hides the three order buttons and status 0 shows them; any other value leaves them
     * as they are.
     */
    public void updateButtons(int status){
        if(status==1){
            b_delete_order.setVisibility(View.GONE);
            b_edit.setVisibility(View.GONE);
            b_examine.setVisibility(View.GONE);

        }else if(status==0){
            b_delete_order.setVisibility(View.VISIBLE);
            b_edit.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Device id -1 is KeyCharacterMap's virtual keyboard id; such events skip the Escape
        // handling below.
        if(event.getDeviceId()==-1) {
            return super.dispatchKeyEvent(event);
        }
        // On an integrated machine, pressing Escape closes the screen and consumes the event;
        // key-up and all other keys get the default handling.
        if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ESCAPE:
                        finish();
                        return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
