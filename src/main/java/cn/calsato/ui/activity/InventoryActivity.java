/*
 * Runs a stock-count screen that loads an InventoryListBean from the "data" extra into an
 * InventoryAdapter. Products are added by typed barcode, camera scan, key events from a scanner
 * device or a search dialog. Barcode lookups go through PRODUCTSDBUtils, while addProducts and
 * addProducts_frominventoryproducts merge product lists into the adapter. The adapter keeps three
 * index-aligned lists: products, counts (changelist) and book quantities (stocklist), which are
 * copied into the bean before it is posted on the bus. Temporary save posts type 2 and closes;
 * next step posts type 1, submits the count, and on code 200 sets status 1, posts type 3 and
 * closes.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.RefurbishInventoryActEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.adapter.InventoryAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.CameraUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.GoodDialog;

import com.king.zxing.CaptureActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class InventoryActivity extends XActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_scanbarcode)
    ImageView iv_scanbarcode;
    @BindView(R.id.et_inventory_barcode)
    EditText et_inventory_barcode;
    @BindView(R.id.tv_colorsize)
    TextView tv_colorsize;
    @BindView(R.id.b_nextstep)
    Button b_nextstep;
    @BindView(R.id.b_tempsave)
    Button b_tempsave;
    @BindView(R.id.rv_inventory)
    RecyclerView rv_inventory;
    @BindView(R.id.b_empty)
    public Button b_empty;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.b_searchgoods)
    Button b_searchgoods;

    /**
     * Owns the three index-aligned row lists that every method here reads and writes, so it must
     * exist before initData runs.
     */
    private InventoryAdapter inventoryAdapter;
    /**
     * The bean received from the intent; the buttons copy the adapter's lists into it before
     * posting, and the success handler sets its status.
     */
    private InventoryListBean mInventoryListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inventory;
    }

    @Override
    public Object newP() {
        // No presenter is used; the network call is made directly in saveStockReset.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // initData() is not called here because initViews calls it after the adapter exists.
        initViews();
        initListeners();
    }

    private void initData() {
        // The launching intent must carry a "data" extra, since getProducts is called on the
        // result right away.
        mInventoryListBean = (InventoryListBean) getIntent().getSerializableExtra("data");
        List<PRODUCTS> products = mInventoryListBean.getProducts();
        List<String> changelist = mInventoryListBean.getChangelist();
        List<String> stocklist = mInventoryListBean.getStocklist();
        inventoryAdapter.updateView(products,changelist);
    }

    private void doP() {
        // Reads the chosen categories from the intent and hands them, with this activity, to
        // PRODUCTSDBUtils to add their products.
        List chosencategories = (List) getIntent().getSerializableExtra("chosencategories");
        PRODUCTSDBUtils.getInstance().addChosenProducts(chosencategories, InventoryActivity.this);
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_inventory.setLayoutManager(mLayoutManager);
        inventoryAdapter = new InventoryAdapter(InventoryActivity.this, 1);
        rv_inventory.setAdapter(inventoryAdapter);
        rv_inventory.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // Must stay after the adapter is constructed, because initData fills inventoryAdapter;
        // calling it earlier would hit a null adapter.
        initData();
        // The colour/size label is shown only for the two industry codes checked here when
        // same_barcode_enabled is 1. It is hidden when that value is 0 and for other industries,
        // and any other value keeps the layout's default visibility.
        if (App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1002") || App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1001")) {
//            说明要判断barcode_enabled值
            if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled() == 1) {
                tv_colorsize.setVisibility(View.VISIBLE);
            } else if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled() == 0) {
                tv_colorsize.setVisibility(View.GONE);
            }
        } else {
            tv_colorsize.setVisibility(View.GONE);
        }
    }

    /**
     * Merges products by product_id. Each existing row with a matching id has its count raised by
     * one. A product with no match becomes a new row whose count starts from its first stock
     * entry's quantity, or "0" when it has no stocks.
     */
    public void addProducts(List<PRODUCTS> products) {
        for (int j = 0; j < products.size(); j++) {
            boolean isexit = false;
            for (int i = 0; i < inventoryAdapter.getproducts().size(); i++) {
                if (inventoryAdapter.getproducts().get(i).getProduct_id().intValue() == products.get(j).getProduct_id().intValue()) {
                    // A blank count is read as 0 before adding 1.0, so a count of 4 becomes 5. The
                    // inner loop does not stop at the first match, so every row with that id is
                    // raised.
                    inventoryAdapter.getChangelist().set(i, CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(inventoryAdapter.getChangelist().get(i)) ? "0" : inventoryAdapter.getChangelist().get(i)), 1.0) + "");
                    isexit = true;
                }
            }
            // New rows go into the adapter's list at once, so a product repeated later in the same
            // input list is found and raised instead of added twice.
            if (!isexit) {
                inventoryAdapter.getproducts().add(products.get(j));
                PRODUCTS product = products.get(j);
                inventoryAdapter.getChangelist().add((product.getStocks() == null || product.getStocks().size() == 0) ? "0" :NumberUtils.formatTotalqty(product.getStocks().get(0).getQty() ));
            }
        }
        // Redraws from the adapter's own lists after they were changed in place.
        inventoryAdapter.updateView(inventoryAdapter.getproducts(), inventoryAdapter.getChangelist());
    }

    /**
     * Merges by product_id like addProducts, but matching rows have their count cleared to "" and
     * new rows start with "". The user must then enter each count, and submit reads "" as 0.
     */
    public void addProducts_frominventoryproducts(List<PRODUCTS> products) {
        for (int j = 0; j < products.size(); j++) {
            boolean isexit = false;
            for (int i = 0; i < inventoryAdapter.getproducts().size(); i++) {
                if (inventoryAdapter.getproducts().get(i).getProduct_id().intValue() == products.get(j).getProduct_id().intValue()) {
                    inventoryAdapter.getChangelist().set(i, "");
                    isexit = true;
                }
            }
            if (!isexit) {
                inventoryAdapter.getproducts().add(products.get(j));
                PRODUCTS product = products.get(j);
                inventoryAdapter.getChangelist().add("");
            }
        }
        inventoryAdapter.updateView(inventoryAdapter.getproducts(), inventoryAdapter.getChangelist());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_searchgoods.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoodDialog.showAddGoodDialog(InventoryActivity.this, InventoryActivity.this);
            }
        });
        b_empty.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears only the adapter's rows; the bean keeps its old lists until next step or
                // temporary save copies the adapter back.
                inventoryAdapter.updateView(new ArrayList<>(), new ArrayList<>());
            }
        });
        iv_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_inventory_barcode.setText("");
            }
        });
        et_inventory_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action looks up the typed barcode, and returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PRODUCTSDBUtils.getInstance().addInventoryProduct(InventoryActivity.this, et_inventory_barcode.getText().toString());
                }
                return false;
            }
        });
        iv_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Scanning needs a usable camera, checked by CameraUtils, and the runtime
                // permission; without a camera only a toast is shown.
                if (CameraUtils.checkCameraEnable()) {
                    checkCameraPermissions();
                } else {
                    ToastUtils.showToastShort(R.string.mainactivity_camera_is_disabled);
                }
            }
        });
        b_nextstep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Copies all three adapter lists into the bean so the event and saveStockReset see
                // the current rows. The type 1 event is posted before the server replies, and the
                // screen stays open until a 200 response.
                mInventoryListBean.setProducts(inventoryAdapter.getproducts());
                mInventoryListBean.setChangelist(inventoryAdapter.getChangelist());
                mInventoryListBean.setStocklist(inventoryAdapter.getStocklist());
                BusProvider.getBus().post(new RefurbishInventoryActEvent(mInventoryListBean,1));
                saveStockReset(mInventoryListBean);
            }
        });
        b_tempsave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same copy as next step, but posts type 2 and closes without any server call.
                mInventoryListBean.setProducts(inventoryAdapter.getproducts());
                mInventoryListBean.setChangelist(inventoryAdapter.getChangelist());
                mInventoryListBean.setStocklist(inventoryAdapter.getStocklist());
                BusProvider.getBus().post(new RefurbishInventoryActEvent(mInventoryListBean,2));
                finish();
            }
        });
    }

    /**
     * 申请Camera权限
     */
    @AfterPermissionGranted(20000)
    private void checkCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // With the camera granted, the scanner opens under request 1008. Otherwise permission is
        // requested under 20000, the code named in @AfterPermissionGranted, so EasyPermissions can
        // run this method again after a grant.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(context, CaptureActivity.class), 1008);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera),
                    20000, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method for code 20000.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denied permission only stops the scanner; the count stays open.
        ToastUtils.showToastShort(R.string.getpermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful 1008 result that carries data beeps and passes the scanned text straight to
        // barcode lookup, with no empty check on this path.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK && data != null) {
            MainActivity.getInstance().getBeepManager().playBeepSoundAndVibrate();
            String code = data.getStringExtra("SCAN_RESULT");
            PRODUCTSDBUtils.getInstance().addInventoryProduct(InventoryActivity.this, code);
        }
    }

    @Override
    public void onScanSuccess(String resultString) {
        super.onScanSuccess(resultString);
        // Empty results are ignored; any other text is looked up as a barcode by the same call
        // used for typed and camera input.
        if (TextUtils.isEmpty(resultString)) {
            return;
        }
        PRODUCTSDBUtils.getInstance().addInventoryProduct(InventoryActivity.this, resultString);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, events from a physical device (id other than -1), or any Enter key, go to
        // the scan-gun helper and are consumed. Key-up events and all other keys take normal
        // dispatch.
        if (event.getDeviceId() != -1 | event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void saveStockReset(InventoryListBean inventoryListBean) {
        // Builds the form for the submit call; the token comes from the login model, and the same
        // outlet id is sent as both the out and in outlet.
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", App.getInstance().getLoginModel().getData().getToken());
        maps.put("stock_change_no", inventoryListBean.getInventory_no());
        maps.put("out_outlet_id", SettingsConstants.outlet_id);
        maps.put("in_outlet_id", SettingsConstants.outlet_id);
        maps.put("trans_date", TimeUtils.date2SALEORDERSString(new Date()));
        maps.put("checkup", "1");
        // Per-product fields are sent as comma-joined strings in product order, one entry per row.
        String product_ids = "";
        String barcodes = "";
        String qtys = "";
        String supply_prices = "";
        String book_qtys = "";
        String diff_qtys = "";

        // Needs changelist and stocklist at least as long as the product list, and each stock
        // entry must parse as a number. Example: ids 7 and 9, counts "5" and "", book "8" and "2"
        // give product_ids "7,9", qtys "5,", book_qtys "8,2", and the differences -3 and -2 joined
        // by a comma. An empty product list sends every field as an empty string.
        for (int i = 0; i < inventoryListBean.getProducts().size(); i++) {
            // product_ids stays empty until the first row is written, so this check writes that
            // row without a leading comma.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = product_ids + inventoryListBean.getProducts().get(i).getProduct_id();
                qtys = qtys + inventoryListBean.getChangelist().get(i);
                barcodes = barcodes + inventoryListBean.getProducts().get(i).getBarcode();
                supply_prices = supply_prices + inventoryListBean.getProducts().get(i).getSupply_price();
                // Difference is counted minus book quantity: count "5", book "8" gives -3.0. A row
                // added without a count ("") is read as a count of 0.
                diff_qtys = diff_qtys + CalculationUtils.sub(Double.valueOf(TextUtils.isEmpty(inventoryListBean.getChangelist().get(i)) ? "0" : inventoryListBean.getChangelist().get(i)), Double.valueOf(inventoryListBean.getStocklist().get(i)));
                book_qtys = book_qtys + inventoryListBean.getStocklist().get(i);
            } else {
                product_ids = product_ids + "," + inventoryListBean.getProducts().get(i).getProduct_id();
                qtys = qtys + "," + inventoryListBean.getChangelist().get(i);
                barcodes = barcodes + "," + inventoryListBean.getProducts().get(i).getBarcode();
                supply_prices = supply_prices + "," + inventoryListBean.getProducts().get(i).getSupply_price();
                diff_qtys = diff_qtys + "," + CalculationUtils.sub(Double.valueOf(TextUtils.isEmpty(inventoryListBean.getChangelist().get(i)) ? "0" : inventoryListBean.getChangelist().get(i)), Double.valueOf(inventoryListBean.getStocklist().get(i)));
                book_qtys = book_qtys + "," + inventoryListBean.getStocklist().get(i);
            }
        }
        maps.put("product_ids", product_ids);
        maps.put("check_type", "1");
        maps.put("book_qtys", book_qtys);
        maps.put("diff_qtys", diff_qtys);
        maps.put("barcodes", barcodes);
        maps.put("supply_prices", supply_prices);
        maps.put("qtys", qtys);
        // The request is bound to the activity lifecycle and is dropped if the screen is destroyed
        // before the reply.
        Api.getProductsManagementService().saveStockReset(maps)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 200 counts as success; any other code in a normal response
                        // does nothing, and the screen stays open with no message.
                        if (baseModel.getCode() == 200) {
//                                发通知
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            // Marks the bean with status 1 and posts it with type 3 before
                            // closing.
                            mInventoryListBean.setStatus(1);
                            BusProvider.getBus().post(new RefurbishInventoryActEvent(mInventoryListBean,3));
                            finish();
                        }
                    }

                });
    }

    public void showError(NetError error) {
        // Shows one generic network-error toast; the error's details are not used.
        ToastUtils.showToastShort(R.string.neterror);
    }
}
