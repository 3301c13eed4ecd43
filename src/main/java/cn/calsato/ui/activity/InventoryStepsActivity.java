/*
 * Hosts one page of a three-step stock-count flow, chosen by the integer "step" extra (1 by
 * default): step 1 shows a product-category chooser, step 2 sorts counted products into result
 * groups and shows them as a profit/loss sheet, and step 3 is the final page. onCreate builds the
 * numbered step labels first, because initData, the title and both navigation handlers find the
 * current page by which label progresslist.get(step - 1) contains. Moving between steps never
 * reuses this screen: each handler starts a new activity (this one or InventoryActivity) with a
 * neighbouring step and then finishes the current one. initViews runs last and highlights the
 * current step in a three-column progress strip.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.CheckProfitLoseSheetBean;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.ui.adapter.SetDeviceProgressAdapter;
import cn.calsato.ui.fragment.CheckProfitLoseSheetFragment;
import cn.calsato.ui.fragment.InventoryProductsFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InventoryStepsActivity extends AppCompatActivity {

    /**
     * Log tag read only by the log call in onCreate.
     */
    private static final String DEBUG_TAG = "DeviceListActivity";
    /**
     * Numbered step labels such as "1.<label>"; its size, 3, is the last step number and bounds
     * the valid range of step.
     */
    private List<String> progresslist = new ArrayList<>();
    private RecyclerView rv_progress;
    private TextView tv_title;
    private SetDeviceProgressAdapter setDeviceProgressAdapter;
    /**
     * Current step, counted from 1; it must lie in 1..progresslist.size(), or the
     * progresslist.get(step - 1) lookups throw.
     */
    private int step;
    /**
     * Created only on step 1, where the next-step handler reads its chosen categories; on other
     * steps it stays null.
     */
    private InventoryProductsFragment inventoryProductsFragment;
    private CheckProfitLoseSheetFragment checkProfitLoseSheetFragment;
    public static LinearLayout deviceNamelinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_inventorysteps);
        Log.e(DEBUG_TAG, "On Create");
        // progresslist.size() + 1 is added as an int before the string concatenation, so the first
        // label becomes "1.<label>", the second "2.<label>" and the third "3.<label>".
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.inventory_inventoryproducts));
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.inventory_checkprofitlosesheet));
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.inventory_finishinventory));

        tv_title = (TextView) findViewById(R.id.tv_title);

        // Read before initData, which picks the fragment from this value.
        step = getIntent().getIntExtra("step", 1);
        initData();

        // The title is chosen by matching the text of the current label, not by the step number,
        // so reordering the three adds above also changes which page each step shows.
        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_inventoryproducts))) {
            tv_title.setText(R.string.inventory_inventoryproducts);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_checkprofitlosesheet))) {
            tv_title.setText(R.string.inventory_checkprofitlosesheet);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_finishinventory))) {
            tv_title.setText(R.string.inventory_finishinventory);
        }
        this.setFinishOnTouchOutside(false); //不允许点击外部退出
        rv_progress = (RecyclerView) findViewById(R.id.rv_progress);
        findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
        findViewById(R.id.b_skip).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        findViewById(R.id.b_finish).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Per step: on the last step the navigation buttons give way to a single finish button,
        // and steps 1 and 2 hide the previous-step button; with only one label both navigation
        // buttons would be hidden.
        if (progresslist.size() > 1) {
            if (step == progresslist.size()) {
                findViewById(R.id.b_nextstep).setVisibility(View.GONE);
                findViewById(R.id.b_skip).setVisibility(View.GONE);
                findViewById(R.id.b_laststep).setVisibility(View.GONE);
                findViewById(R.id.b_finish).setVisibility(View.VISIBLE);
            }
            if (step == 1) {
                findViewById(R.id.b_laststep).setVisibility(View.GONE);
            } else if (step == 2) {
                findViewById(R.id.b_laststep).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.b_nextstep).setVisibility(View.GONE);
            findViewById(R.id.b_laststep).setVisibility(View.GONE);
        }
        // From the profit/loss sheet this goes back to InventoryActivity with step - 1; from the
        // final page it reopens this activity on step - 1; on step 1 it only closes this page.
        findViewById(R.id.b_laststep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (step != 1) {
                    if (!progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_inventoryproducts))) {
                        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_checkprofitlosesheet))) {
                            Intent intent = new Intent(InventoryStepsActivity.this, InventoryActivity.class);
                            intent.putExtra("step", step - 1);
                            InventoryStepsActivity.this.startActivity(intent);
                        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_finishinventory))) {
                            Intent intent = new Intent(InventoryStepsActivity.this, InventoryStepsActivity.class);
                            intent.putExtra("step", step - 1);
                            InventoryStepsActivity.this.startActivity(intent);
                        }
                    }
                }
                finish();
            }
        });
        // On the chooser step it requires at least one chosen category, then passes step + 1 and
        // the category list to InventoryActivity; on the sheet step it reopens this activity on
        // the final step; on the last step it only closes.
        findViewById(R.id.b_nextstep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (step != progresslist.size()) {
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_inventoryproducts))) {
                        if (inventoryProductsFragment.getChosenCategories().size() == 0) {
                            ToastUtils.showToastShort(R.string.inventory_pleasechooseonecategoryatleast);
                            // Returning here skips finish(), so the user stays on the chooser
                            // after the toast.
                            return;
                        }
                        Intent intent = new Intent(InventoryStepsActivity.this, InventoryActivity.class);
                        intent.putExtra("step", step + 1);
                        // The cast selects the Serializable putExtra overload, so the category
                        // list travels as a serializable extra.
                        intent.putExtra("chosencategories", (Serializable) inventoryProductsFragment.getChosenCategories());
                        InventoryStepsActivity.this.startActivity(intent);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_checkprofitlosesheet))) {
                        Intent intent = new Intent(InventoryStepsActivity.this, InventoryStepsActivity.class);
                        intent.putExtra("step", step + 1);
                        InventoryStepsActivity.this.startActivity(intent);
                    }
                }
                finish();
            }
        });

        // Runs after rv_progress has been looked up above, which initViews depends on.
        initViews();
    }


    /**
     * Attaches the fragment for the current step into fl_inventory. On the sheet step it reads
     * three parallel serializable lists from the intent, products, inventories (counted quantities
     * as strings) and stocklist, where index i of each describes the same product, so inventories
     * and stocklist need at least as many entries as products.
     */
    private void initData() {

        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_inventoryproducts))) {
            inventoryProductsFragment = new InventoryProductsFragment();
            FragmentUtils.replace(getSupportFragmentManager(), inventoryProductsFragment, R.id.fl_inventory);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.inventory_checkprofitlosesheet))) {
            List<PRODUCTS> products = (List<PRODUCTS>) getIntent().getSerializableExtra("products");
            List<String> inventories = (List<String>) getIntent().getSerializableExtra("inventories");
            List<String> stocklist = (List<String>) getIntent().getSerializableExtra("stocklist");

            // Five groups in fixed order, which the loop below addresses by index: 0 no
            // difference, 1 profit, 2 loss, 3 leak, 4 newly added products.
            List<CheckProfitLoseSheetBean> checkProfitLoseSheetBeans = new ArrayList<>();
            CheckProfitLoseSheetBean checkProfitLoseSheetBean0 = new CheckProfitLoseSheetBean();
            checkProfitLoseSheetBean0.setCategory(StringUtils.getString(R.string.inventory_nodifferent));
            CheckProfitLoseSheetBean checkProfitLoseSheetBean1 = new CheckProfitLoseSheetBean();
            checkProfitLoseSheetBean1.setCategory(StringUtils.getString(R.string.inventory_profit));
            CheckProfitLoseSheetBean checkProfitLoseSheetBean2 = new CheckProfitLoseSheetBean();
            checkProfitLoseSheetBean2.setCategory(StringUtils.getString(R.string.inventory_lose));
            CheckProfitLoseSheetBean checkProfitLoseSheetBean3 = new CheckProfitLoseSheetBean();
            checkProfitLoseSheetBean3.setCategory(StringUtils.getString(R.string.inventory_leak));
            CheckProfitLoseSheetBean checkProfitLoseSheetBean4 = new CheckProfitLoseSheetBean();
            checkProfitLoseSheetBean4.setCategory(StringUtils.getString(R.string.inventory_newaddproducts));

            checkProfitLoseSheetBeans.add(checkProfitLoseSheetBean0);
            checkProfitLoseSheetBeans.add(checkProfitLoseSheetBean1);
            checkProfitLoseSheetBeans.add(checkProfitLoseSheetBean2);
            checkProfitLoseSheetBeans.add(checkProfitLoseSheetBean3);
            checkProfitLoseSheetBeans.add(checkProfitLoseSheetBean4);
            for (int i = 0; i < products.size(); i++) {
                // An empty counted value sends the product to the leak group without any number
                // parsing.
                if (TextUtils.isEmpty(inventories.get(i))) {
                    checkProfitLoseSheetBeans.get(3).getProducts().add(products.get(i));
                    checkProfitLoseSheetBeans.get(3).getInventorys().add(inventories.get(i));
                    checkProfitLoseSheetBeans.get(3).getStocklist().add(stocklist.get(i));
                } else {
                    String nowStockQty;
                    // Book stock comes from the first STOCKS entry only; a product with no stock
                    // entries counts as stock "0".
                    if (products.get(i).getStocks() == null || products.get(i).getStocks().size() == 0) {
                        nowStockQty = "0";
                    } else {
                        nowStockQty = NumberUtils.formatTotalqty(((STOCKS) products.get(i).getStocks().get(0)).getQty());
                    }
                    String inventory = inventories.get(i);
                    // Both strings must parse as doubles, or Double.valueOf throws. The comparison
                    // uses the raw bit patterns, which order the same way as the values when both
                    // are non-negative. Example: counted "5" against book "3" gives 5 > 3, so the
                    // product goes to the profit group; "2" against "3" goes to loss; equal values
                    // go to no difference.
                    if (Double.doubleToLongBits(Double.valueOf(inventory)) > Double.doubleToLongBits(Double.valueOf(nowStockQty))) {
                        checkProfitLoseSheetBeans.get(1).getProducts().add(products.get(i));
                        checkProfitLoseSheetBeans.get(1).getInventorys().add(inventories.get(i));
                        checkProfitLoseSheetBeans.get(1).getStocklist().add(stocklist.get(i));
                    } else if (Double.doubleToLongBits(Double.valueOf(inventory)) < Double.doubleToLongBits(Double.valueOf(nowStockQty))) {
                        checkProfitLoseSheetBeans.get(2).getProducts().add(products.get(i));
                        checkProfitLoseSheetBeans.get(2).getInventorys().add(inventories.get(i));
                        checkProfitLoseSheetBeans.get(2).getStocklist().add(stocklist.get(i));
                    } else {
                        checkProfitLoseSheetBeans.get(0).getProducts().add(products.get(i));
                        checkProfitLoseSheetBeans.get(0).getInventorys().add(inventories.get(i));
                        checkProfitLoseSheetBeans.get(0).getStocklist().add(stocklist.get(i));
                    }
                }
            }
            // The grouped result is handed to the fragment through its static field, set before
            // the fragment is created and attached.
            CheckProfitLoseSheetFragment.checkProfitLoseSheetBeans = checkProfitLoseSheetBeans;
            checkProfitLoseSheetFragment = new CheckProfitLoseSheetFragment();
            FragmentUtils.replace(getSupportFragmentManager(), checkProfitLoseSheetFragment, R.id.fl_inventory);
        }
    }

    private void initViews() {
        // Three columns put the three step labels in one row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        setDeviceProgressAdapter = new SetDeviceProgressAdapter(this);
        rv_progress.setLayoutManager(gridLayoutManager);
        rv_progress.setAdapter(setDeviceProgressAdapter);
        setDeviceProgressAdapter.updateData(progresslist);
        // The adapter selection counts from zero, hence step - 1.
        setDeviceProgressAdapter.setSelection(step - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 物理返回键监听
     */
    @Override
    public void onBackPressed() {
    }


}
