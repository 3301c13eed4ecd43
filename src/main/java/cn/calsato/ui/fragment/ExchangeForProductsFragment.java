/*
 * Lists redeemable products for the customer held by the host CustomerExchangeActivity, which the
 * presenter fetches using the search box text, and lets the user set a quantity per row through a
 * popup. The popup calls updateData, which stores the new quantity in the adapter and rebuilds the
 * totals and the request fields from every row with a positive quantity. Those fields, the point
 * total and the selected products are then read by callers through the getters. A fresh result
 * from the presenter arrives through updateexchangeforproducts, which replaces the rows and resets
 * the totals to zero.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.ExchangeForProductsPresenter;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.adapter.ExchangeForProductsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.popupwindow.EditquantityExchangeForProductsPopupWindow;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExchangeForProductsFragment extends XFragment<ExchangeForProductsPresenter> {

	@BindView(R.id.rv_exchangeforproducts)RecyclerView rv_exchangeforproducts;
	@BindView(R.id.tv_totalquantity)TextView tv_totalquantity;
	@BindView(R.id.tv_totalsubtotal)TextView tv_totalsubtotal;
	@BindView(R.id.b_search)Button b_search;
	@BindView(R.id.et_barcode_pinyin_itemno_productname)EditText et_barcode_pinyin_itemno_productname;

	private CustomerExchangeActivity mActivity;//上下文
	private ExchangeForProductsAdapter exchangeForProductsAdapter;

	/**
	 * Comma-joined ids of rows with a positive quantity, rebuilt by each updateData call; null
	 * until the first one.
	 */
	private String product_ids;
	/**
	 * JSON array of the maps in list, one object per selected row with product_id, barcode and
	 * qty.
	 */
	private String products;
	private List<Map<String,Object>> list;
	/**
	 * Point total as text, set to "0" on each fresh load and returned by getTv_totalsubtotal.
	 */
	private String mAllTotalSubTotal;
	/**
	 * Cleared and refilled by each updateData call; the same list object is handed to callers, so
	 * they see later changes.
	 */
	private List<PRODUCTS> productsselected = new ArrayList<>();

	@Override
	public void initData(Bundle savedInstanceState) {
		// The cast requires the host to be CustomerExchangeActivity; its customer field is read
		// again at every search.
		mActivity=(CustomerExchangeActivity) getActivity();
		// initViews must come first, because it creates the adapter that initListeners attaches
		// to.
		initViews();
		initListeners();
	}

	private void initListeners() {
		b_search.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				getP().getExchangeForProducts(mActivity.customer,et_barcode_pinyin_itemno_productname.getText().toString());
			}
		});

		exchangeForProductsAdapter.setOnItemClickListener(new ExchangeForProductsAdapter.OnItemClickListener() {
			@Override
			public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
				// The popup receives this fragment and the row position so it can report the new
				// quantity back through updateData.
				new EditquantityExchangeForProductsPopupWindow(getActivity(),ExchangeForProductsFragment.this,position).showPopupWindow();
			}
		});
	}

	private void initViews() {
		//初始化RecyclerView
		LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
		rv_exchangeforproducts.setLayoutManager(layoutmanager);
		exchangeForProductsAdapter = new ExchangeForProductsAdapter(getActivity());
		rv_exchangeforproducts.setAdapter(exchangeForProductsAdapter);

		//给RecicleView添加分割线
		HorizontalDividerItemDecoration horizontalsub = new HorizontalDividerItemDecoration.Builder(mActivity)
				.drawable(R.drawable.drawable_colordivider_sub)
				.size(1)
				.showLastDivider()
				.build();
		rv_exchangeforproducts.addItemDecoration(horizontalsub);

		getP().getExchangeForProducts(mActivity.customer,et_barcode_pinyin_itemno_productname.getText().toString());
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_exchangeforproducts;
	}

	@Override
	public ExchangeForProductsPresenter newP() {
		return new ExchangeForProductsPresenter();
	}
	
	/**
	 * 刷新Presenter拿到的数据
	 */
	public void updateexchangeforproducts(List<PRODUCTS> products) {
		exchangeForProductsAdapter.updateView(products);
		// The views may be unbound when results arrive, so only the labels are guarded; the
		// adapter is updated either way.
		if(tv_totalquantity!=null){
			tv_totalquantity.setText(getString(R.string.quantity_withdrawal)+"0");
			mAllTotalSubTotal="0";
			tv_totalsubtotal.setText(getString(R.string.amount_withdrawal)+"0");
		}
	}
	
	/*
	 * 更新数据
	 */
	public void updateData(String text,int position){
		productsselected.clear();
		//选中数量位置变换
		exchangeForProductsAdapter.getQuantitylist().set(position,text);
		exchangeForProductsAdapter.notifyDataSetChanged();
		
		List<PRODUCTS> productslist = exchangeForProductsAdapter.getProducts();
		//数量列表
		List<String> quantitylist=exchangeForProductsAdapter.getQuantitylist();

		product_ids="";
		products="";
		
		list = new ArrayList<Map<String,Object>>();

		double allTotalqty=0;
		double tempCustomerPoint=0;
		for(int i=0;i<productslist.size();i++){
			// The bit pattern of a double is a positive long only for positive values; zero, -0.0
			// and negatives give zero or a negative long, so those rows are skipped. A non-numeric
			// quantity string makes Double.valueOf throw.
			if(Double.doubleToLongBits(Double.valueOf(quantitylist.get(i)))>0){
				allTotalqty= CalculationUtils.add(allTotalqty,Double.valueOf(quantitylist.get(i)));
				// Adds exchange point times quantity, e.g. 50 points at quantity 2 adds 100.
				tempCustomerPoint= CalculationUtils.add(tempCustomerPoint, CalculationUtils.mul(Double.valueOf(productslist.get(i).getExchange_point()),Double.valueOf(quantitylist.get(i))));
				// The first id goes in without a comma, so ids 3 and 7 give "3,7".
				if(TextUtils.isEmpty(product_ids)){
					product_ids=""+productslist.get(i).getProduct_id();
				}else{
					product_ids=product_ids+","+productslist.get(i).getProduct_id();
				}

				//组装products参数
				Map<String, Object> map=new LinkedHashMap<String, Object>();
				map.put("product_id",""+productslist.get(i).getProduct_id());
				map.put("barcode",productslist.get(i).getBarcode());
				map.put("qty",quantitylist.get(i));
				list.add(map);

				//组装传回Activity的已选商品
				productsselected.add(productslist.get(i));
			}
		}
		products= GsonUtils.toJsonString(list);

		mAllTotalSubTotal=""+NumberUtils.roundCustomerPointhalf_up(tempCustomerPoint);

		tv_totalquantity.setText(getString(R.string.quantity_withdrawal)+NumberUtils.formatTotalqty(allTotalqty));
		tv_totalsubtotal.setText(getString(R.string.customerquery_points)+NumberUtils.roundCustomerPointhalf_up(tempCustomerPoint));

	}

	public String getTv_totalsubtotal() {
		return mAllTotalSubTotal;
	}

	public String getProduct_ids() {
		return product_ids;
	}

	public String getProducts() {
		return products;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public List<PRODUCTS> getProductsselected() {
		return productsselected;
	}

	/**
	 * Re-runs the search with the current text and customer, letting callers reload the list.
	 */
	public void doP() {
		getP().getExchangeForProducts(mActivity.customer,et_barcode_pinyin_itemno_productname.getText().toString());
	}
}
