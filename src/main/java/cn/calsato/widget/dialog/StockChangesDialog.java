/*
 * Dialogs for the stock change screens, all built by one shared builder that hides the keyboard on
 * dismiss. Batch add keeps the searched products in a list indexed like the multi-choice rows and
 * turns the ticked ones into lines of the selected document. The target depends on the screen: the
 * inventory list activity itself, or otherwise the first visible fragment. The two store pickers
 * index into the same list of other outlets. One creates a new transfer document at the top of the
 * transfer list; the other writes the chosen store into an existing document and lets the fragment
 * send it. The barcode stock lookup calls the server first and builds its dialog only when the
 * reply code is 200.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.InventoryListActivity;
import cn.calsato.ui.adapter.GetStockByBarcodeAdapter;
import cn.calsato.ui.adapter.InventoryListAdapter;
import cn.calsato.ui.adapter.InventoryListItemsAdapter;
import cn.calsato.ui.fragment.CargoflowmanageFragment;
import cn.calsato.ui.fragment.InventoryListFragment;
import cn.calsato.ui.fragment.OrderGoodsFragment;
import cn.calsato.ui.fragment.TransferoutofstockFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SortUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Dialogs of the stock change screens: add goods in batch to the open document, choose the store
 * of a new transfer, send a transfer to a store, and the stock of one barcode in every store.
 * context is the screen's activity; the goods go to the document shown on it (the visible tab).
 */
public class StockChangesDialog {

    /**
     * None of these dialogs can be cancelled from outside; the onDismiss cast means context must
     * be an Activity.
     */
    private static DialogPlus newDialog(final Context context, int layoutId) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(layoutId))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
    }

    /**
     * 批量添加商品：搜索商品（条码、拼音码、货号、品名），勾选后加入当前单据，每种数量为1
     */
    public static void showAddGoodDialog(final Context context) {
        // The dialog starts with an empty list; rows appear only after a search.
        final DialogPlus dialog = newDialog(context, R.layout.dialog_stockchanges_addgoods);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.batchaddgoods);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText et_goodsname = (EditText) dialog.findViewById(R.id.et_goodsname);
        final ListView lv_goods = (ListView) dialog.findViewById(R.id.lv_goods);
        // Ticks are kept by the ListView by row position, and confirm maps those positions onto
        // products.
        lv_goods.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The list is shared by the search and confirm handlers and is refilled in place at each
        // search, so positions always refer to the latest results.
        final List<PRODUCTS> products = new ArrayList<>();
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                products.clear();
                // The whole field text is passed unchanged to the products query.
                products.addAll(PRODUCTSDBUtils.getInstance().getProducts(et_goodsname.getText().toString()));
                List<String> names = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    // Row text is the name, two spaces, then the barcode.
                    names.add(products.get(i).getProduct_name() + "  " + products.get(i).getBarcode());
                }
                // Each search sets a new adapter, so ticks only make sense on the latest results.
                lv_goods.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
            }
        });
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<PRODUCTS> chosen = new ArrayList<>();
                // Only positions within the current products are checked, so a tick count never
                // exceeds the last result size.
                for (int i = 0; i < products.size(); i++) {
                    if (lv_goods.isItemChecked(i)) {
                        chosen.add(products.get(i));
                    }
                }
                if (chosen.size() == 0) {
                    ToastUtils.showToastShort(R.string.pleasechoosegoods);
                    return;
                }
                // On false the dialog stays open; addItems or addInventoryProducts show a toast
                // when no document is selected, and no toast appears when the screen matches no
                // known target.
                if (addGoods(context, chosen)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Adds the products to the selected document of the screen; false when it has none.
     */
    private static boolean addGoods(Context context, List<PRODUCTS> products) {
        // The activity is checked before the fragments, so on that screen its own adapters are
        // used even if a fragment is visible.
        if (context instanceof InventoryListActivity) {
            InventoryListActivity activity = (InventoryListActivity) context;
            return addInventoryProducts(activity.getStockChangesAdapter(), activity.getStockChangesItemsAdapter(), products);
        }
        Fragment fragment = getVisibleFragment(context);
        if (fragment instanceof InventoryListFragment) {
            InventoryListFragment inventoryListFragment = (InventoryListFragment) fragment;
            return addInventoryProducts(inventoryListFragment.getStockChangesAdapter(), inventoryListFragment.getStockChangesItemsAdapter(), products);
        } else if (fragment instanceof CargoflowmanageFragment) {
            CargoflowmanageFragment cargoflowmanageFragment = (CargoflowmanageFragment) fragment;
            // The items are added to the list held by the adapter, then the fragment redraws its
            // buttons from that list.
            if (addItems(cargoflowmanageFragment.getStockChangesAdapter().getstockChangesBeans(), cargoflowmanageFragment.getStockChangesAdapter().getSelected(), products)) {
                // This screen redraws with updateButtonsselected, unlike the two screens below.
                cargoflowmanageFragment.updateButtonsselected(cargoflowmanageFragment.getStockChangesAdapter().getstockChangesBeans());
                return true;
            }
        } else if (fragment instanceof OrderGoodsFragment) {
            OrderGoodsFragment orderGoodsFragment = (OrderGoodsFragment) fragment;
            if (addItems(orderGoodsFragment.getStockChangesAdapter().getstockChangesBeans(), orderGoodsFragment.getStockChangesAdapter().getSelected(), products)) {
                orderGoodsFragment.updateButtonswithoutselected(orderGoodsFragment.getStockChangesAdapter().getstockChangesBeans());
                return true;
            }
        } else if (fragment instanceof TransferoutofstockFragment) {
            TransferoutofstockFragment transferoutofstockFragment = (TransferoutofstockFragment) fragment;
            if (addItems(transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans(), transferoutofstockFragment.getStockChangesAdapter().getSelected(), products)) {
                transferoutofstockFragment.updateButtonswithoutselected(transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans());
                return true;
            }
        }
        // Reached when no fragment is visible, when the visible one is another type, or when
        // addItems refused; nothing is added.
        return false;
    }

    /**
     * The tab shown on the screen: the added fragment that is not hidden.
     */
    private static Fragment getVisibleFragment(Context context) {
        // context must be a FragmentActivity; only the support fragment manager is searched.
        List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            // The first fragment that is added and not hidden wins, in the manager's list order;
            // null when there is none.
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * One line of quantity 1 per product, with its current stock as the book quantity.
     */
    private static boolean addItems(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans, int selected, List<PRODUCTS> products) {
        // A selected value of -1, or one past the end, means no document is selected, so the user
        // is asked to create one first and nothing changes.
        if (selected < 0 || selected >= stockChangesBeans.size()) {
            ToastUtils.showToastShort(R.string.pleasecreateorderfirst);
            return false;
        }
        GetStockChangesModel.DataBean.StockChangesBean stockChangesBean = stockChangesBeans.get(selected);
        // A document without an item list gets an empty one, so the adds below never meet null.
        if (stockChangesBean.getStock_change_items() == null) {
            stockChangesBean.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());
        }
        // There is no check for products already on the document, so adding a product twice gives
        // two lines.
        for (int i = 0; i < products.size(); i++) {
            PRODUCTS product = products.get(i);
            GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
            item.setCategory_name(product.getCategory_name());
            item.setProduct_name(product.getProduct_name());
            item.setProduct_id(product.getProduct_id());
            item.setBarcode(product.getBarcode());
            item.setUnit(product.getUnit());
            // The book quantity is the product's first stock record, or "0" when it has none.
            item.setBook_qty(getStockQty(product));
            // Every new line starts at quantity "1", whatever the stock.
            item.setQty("1");
            stockChangesBean.getStock_change_items().add(item);
        }
        return true;
    }

    /**
     * Adds the products that the selected stocktaking lacks; the count starts at the book stock.
     * The stocktakings are stored again and the selected one is shown.
     */
    private static boolean addInventoryProducts(InventoryListAdapter inventoryListAdapter, InventoryListItemsAdapter inventoryListItemsAdapter, List<PRODUCTS> products) {
        // Same selection rule as addItems: out of range shows the toast and returns false.
        int selected = inventoryListAdapter.getSelected();
        if (selected < 0 || selected >= inventoryListAdapter.getstockChangesBeans().size()) {
            ToastUtils.showToastShort(R.string.pleasecreateorderfirst);
            return false;
        }
        InventoryListBean inventoryListBean = inventoryListAdapter.getstockChangesBeans().get(selected);
        for (int i = 0; i < products.size(); i++) {
            boolean exist = false;
            // Products are matched by id as long values, so two Long objects with equal values
            // count as the same product.
            for (int j = 0; j < inventoryListBean.getProducts().size(); j++) {
                if (inventoryListBean.getProducts().get(j).getProduct_id().longValue() == products.get(i).getProduct_id().longValue()) {
                    exist = true;
                }
            }
            // Only missing products are added: with ids 5 and 7 on the stocktaking and 7 and 9
            // chosen, only 9 is appended.
            if (!exist) {
                inventoryListBean.getProducts().add(products.get(i));
                // The change and stock lists grow with products, index by index, and both start at
                // the book stock.
                inventoryListBean.getChangelist().add(getStockQty(products.get(i)));
                inventoryListBean.getStocklist().add(getStockQty(products.get(i)));
            }
        }
        // The whole stocktaking list is stored under a key that joins company and outlet ids, so
        // each store keeps its own stocktakings.
        Hawk.put("HAWK_INVENTORYLIST" + SettingsConstants.company_id + SettingsConstants.outlet_id, inventoryListAdapter.getstockChangesBeans());
        inventoryListAdapter.notifyDataSetChanged();
        // The item list is redrawn for the selected stocktaking after the list adapter refresh.
        inventoryListItemsAdapter.updateView(inventoryListBean);
        return true;
    }

    /**
     * Takes only the first stock entry, parses it with Double.valueOf and formats it through
     * NumberUtils. Missing or empty stocks give "0".
     */
    private static String getStockQty(PRODUCTS product) {
        if (product.getStocks() != null && product.getStocks().size() != 0) {
            return NumberUtils.formatTotalqty(Double.valueOf(product.getStocks().get(0).getQty()));
        }
        return "0";
    }

    /**
     * The logged-in outlets other than this one, sorted; a branch with no other outlet sends to
     * the main shop.
     */
    private static List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> getOtherOutlets() {
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<>();
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> all = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets();
        for (int i = 0; i < all.size(); i++) {
            // Ids are compared as strings, so outlet_id 12 is matched against "12".
            if (!all.get(i).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                outlets.add(all.get(i));
            }
        }
        // The main shop is added only when no other logged-in outlet exists and the main shop is
        // not this outlet; otherwise the list may stay empty.
        if (outlets.size() == 0 && App.getInstance().getOutletsBean_Mainshop() != null
                && !App.getInstance().getOutletsBean_Mainshop().getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
            outlets.add(App.getInstance().getOutletsBean_Mainshop());
        }
        // Both store pickers index into this sorted list, so the row positions match its order.
        return SortUtils.bubbleSort(outlets);
    }

    /**
     * Shows the stores as a single-choice list; checkedIndex -1 checks none.
     */
    private static ListView showStores(Context context, DialogPlus dialog, List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets, int checkedIndex) {
        // names[i] is the name of outlets[i], so a checked position picks from the same list.
        ListView lv_stores = (ListView) dialog.findViewById(R.id.lv_stores);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < outlets.size(); i++) {
            names.add(outlets.get(i).getOutlet_name());
        }
        lv_stores.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_stores.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        // checkedIndex -1 leaves nothing checked, so confirm asks for a store until one is tapped.
        if (checkedIndex >= 0) {
            lv_stores.setItemChecked(checkedIndex, true);
        }
        return lv_stores;
    }

    /**
     * 新建调拨出库单：选择调入门店，新单据（未保存）放在列表最前面
     */
    public static void showchoosetotransfertostoresNewDialog(final Context context) {
        // Computed once per showing; the confirm handler indexes this same list.
        final List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = getOtherOutlets();
        final DialogPlus dialog = newDialog(context, R.layout.dialog_stockchanges_choosestore);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.choosetransfertostore);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        final ListView lv_stores = showStores(context, dialog, outlets, -1);
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // INVALID_POSITION means nothing is checked.
                int position = lv_stores.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    ToastUtils.showToastShort(R.string.pleasechoosestore);
                    return;
                }
                Fragment fragment = getVisibleFragment(context);
                // When the visible tab is not the transfer list, confirm does nothing and the
                // dialog stays open.
                if (!(fragment instanceof TransferoutofstockFragment)) {
                    return;
                }
                TransferoutofstockFragment transferoutofstockFragment = (TransferoutofstockFragment) fragment;
                GetStockChangesModel.DataBean.StockChangesBean bean = new GetStockChangesModel.DataBean.StockChangesBean();
                GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean in_warehouse = new GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean();
                // The outlet id string is parsed as a Long for the target store.
                in_warehouse.setOutletId(Long.valueOf(outlets.get(position).getOutlet_id()));
                in_warehouse.setOutletName(outlets.get(position).getOutlet_name());
                bean.setInWarehouse(in_warehouse);
                bean.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());
                //单号：时间戳加五位随机数
                String random = "" + new Random().nextInt(99999);
                int length = random.length();
                for (int i = 0; i < 5 - length; i++) {
                    random = "0" + random;
                }
                bean.setStock_change_no(System.currentTimeMillis() + random);
                bean.setStatus(2);
                bean.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));
                // The new document goes to index 0 of the adapter's list, and the buttons are
                // redrawn from that list.
                transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans().add(0, bean);
                transferoutofstockFragment.updateButtons(transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 送货：确认调入门店（默认为单据的调入门店）后发送调拨出库单，由调入门店审核入库
     */
    public static void showchooseTypeofCallinOrderAuditDialog(final Context context, final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        final List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = getOtherOutlets();
        // The last outlet whose id equals the document's target store is checked; it stays -1 when
        // the document has no target or the target is not among the other outlets.
        int checkedIndex = -1;
        for (int i = 0; i < outlets.size(); i++) {
            if (stockChangesBean.getInWarehouse() != null && outlets.get(i).getOutlet_id().equals(stockChangesBean.getInWarehouse().getOutletId() + "")) {
                checkedIndex = i;
            }
        }
        final DialogPlus dialog = newDialog(context, R.layout.dialog_stockchanges_choosestore);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.sendtransfertostore);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        final ListView lv_stores = showStores(context, dialog, outlets, checkedIndex);
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int position = lv_stores.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    ToastUtils.showToastShort(R.string.pleasechoosestore);
                    return;
                }
                // Sending happens only when the transfer list is the visible tab; otherwise the
                // click does nothing.
                Fragment fragment = getVisibleFragment(context);
                if (fragment instanceof TransferoutofstockFragment) {
                    // The chosen store is written into the document before the send starts.
                    stockChangesBean.getInWarehouse().setOutletId(Long.valueOf(outlets.get(position).getOutlet_id()));
                    stockChangesBean.getInWarehouse().setOutletName(outlets.get(position).getOutlet_name());
                    // The confirm button is disabled to stop repeat sends; the fragment receives
                    // the button and the dialog along with the target outlet id as an Integer.
                    v.setEnabled(false);
                    ((TransferoutofstockFragment) fragment).sendStockChange(stockChangesBean, Integer.valueOf(outlets.get(position).getOutlet_id()), dialog, v);
                }
            }
        });
        dialog.show();
    }

    /**
     * 查询条码在各门店的库存
     */
    public static void showGetStockByBarcodeDialog(final Context context, String barcode, String cust_props) {
        Map<String, Object> params = new HashMap<>();
        // The token comes from the current login, and an empty or null cust_props is sent as an
        // empty string.
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("barcode", barcode);
        params.put("cust_prop", TextUtils.isEmpty(cust_props) ? "" : cust_props);
        // The call goes through the API transformer and scheduler, and is bound to the activity's
        // DESTROY event, so context must be an RxAppCompatActivity.
        Api.getProductsManagementService().getStockByBarcode(params)
                .compose(XApi.<GetStockByBarcodeModel>getApiTransformer())
                .compose(XApi.<GetStockByBarcodeModel>getScheduler())
                .compose(((RxAppCompatActivity) context).<GetStockByBarcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockByBarcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Network failures only show a toast; no dialog opens.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetStockByBarcodeModel getStockByBarcodeModel) {
                        // Any reply code other than 200 ends here silently, without a dialog.
                        if (getStockByBarcodeModel.getCode() != 200) {
                            return;
                        }
                        // The dialog is built only once a good reply arrives.
                        final DialogPlus dialog = newDialog(context, R.layout.dialog_getstockbybarcode);
                        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.stockofstores);
                        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RecyclerView rv_stocks = (RecyclerView) dialog.findViewById(R.id.rv_stocks);
                        rv_stocks.setLayoutManager(new LinearLayoutManager(context));
                        GetStockByBarcodeAdapter getStockByBarcodeAdapter = new GetStockByBarcodeAdapter(context);
                        rv_stocks.setAdapter(getStockByBarcodeAdapter);
                        // A divider of size 1 is drawn between rows and after the last one too.
                        rv_stocks.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                                .drawable(R.drawable.drawable_colordivider_sub)
                                .size(1)
                                .showLastDivider()
                                .build());
                        // Null data is shown as an empty list, so the dialog still opens with no
                        // rows.
                        getStockByBarcodeAdapter.updateView(getStockByBarcodeModel.getData() == null ? new ArrayList<GetStockByBarcodeModel.DataBean>() : getStockByBarcodeModel.getData());
                        dialog.show();
                    }
                });
    }
}
