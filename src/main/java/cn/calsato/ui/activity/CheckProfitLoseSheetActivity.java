/*
 * Shows a titled list of products with change values and stock values taken from the intent.
 * initData sets up the list, the back button and then the data, in that order, because the data
 * step needs the adapter created by the view setup. The adapter keeps products and change values
 * as parallel lists indexed alike. A second entry point merges products by id, counting repeats.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.ui.adapter.InventoryAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CheckProfitLoseSheetActivity extends XActivity {
  @BindView(R.id.rv_inventory)
  RecyclerView rv_inventory;
  @BindView(R.id.iv_back)
  ImageView iv_back;
  @BindView(R.id.tv_title)
  TextView tv_title;

  /**
   * Created in initViews; every other method reads its product and change lists.
   */
  private InventoryAdapter inventoryAdapter;

  @Override
  public Object newP() {
    return null;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    initViews();
    initListeners();
    doP();
  }

  private void doP() {
    // The extras category, products, changelist and stocklist are cast without checks, so their
    // types must be as expected.
    String title=getIntent().getStringExtra("category");
    tv_title.setText(title);
    List<PRODUCTS> products=(List<PRODUCTS>) getIntent().getSerializableExtra("products");
    List<String> changelist=(List<String>) getIntent().getSerializableExtra("changelist");
    List<String> stocklist=(List<String>) getIntent().getSerializableExtra("stocklist");
    addProducts_frominventoryproducts(products,changelist,stocklist);
  }

  private void initViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rv_inventory.setLayoutManager(layoutManager);
    // The adapter is built with 2 as its second argument.
    inventoryAdapter = new InventoryAdapter(this,2);
    rv_inventory.setAdapter(inventoryAdapter);
    rv_inventory.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider()
        .build());
  }

  /**
   * A product already listed gets its change value raised by 1: "2" becomes 2 plus 1, and an empty
   * value counts as 0. A new product is appended with the quantity of its first stock, or "0" when
   * it has none. Every matching row is incremented.
   */
  public void addProducts(List<PRODUCTS> products) {
    for (int i = 0; i < products.size(); i++) {
      boolean isin = false;
      for (int j = 0; j < inventoryAdapter.getproducts().size(); j++) {
        if (inventoryAdapter.getproducts().get(j).getProduct_id() == products.get(i).getProduct_id()) {
          isin = true;
          inventoryAdapter.getChangelist().set(j, CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(inventoryAdapter.getChangelist().get(j)) ? "0" : inventoryAdapter.getChangelist().get(j)), 1) + "");
        }
      }
      if (!isin) {
        inventoryAdapter.getproducts().add(products.get(i));
        PRODUCTS product = products.get(i);
        inventoryAdapter.getChangelist().add(product.getStocks() == null || product.getStocks().size() == 0 ? "0" : NumberUtils.formatTotalqty(product.getStocks().get(0).getQty()));
      }
    }
    inventoryAdapter.updateView(inventoryAdapter.getproducts(), inventoryAdapter.getChangelist());
  }

  /**
   * Appends without clearing; changelist must have at least as many entries as products, since
   * entry i goes with product i.
   */
  public void addProducts_frominventoryproducts(List<PRODUCTS> products,List<String> changelist,List<String> stocklist) {
    for (int i = 0; i < products.size(); i++) {
        inventoryAdapter.getproducts().add(products.get(i));
        inventoryAdapter.getChangelist().add(changelist.get(i));
    }

    // Stock values are passed through as a whole list, unlike the appended products.
    inventoryAdapter.setStocklist(stocklist);
    inventoryAdapter.updateView(inventoryAdapter.getproducts(), inventoryAdapter.getChangelist());
  }

  private void initListeners() {
    iv_back.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        finish();
      }
    });

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_checkprofitlosesheet;
  }



}
