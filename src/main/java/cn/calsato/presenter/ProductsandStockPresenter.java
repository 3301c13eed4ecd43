/*
 * Forwards the products-and-stock screen's loading requests to the PRODUCTSDBUtils singleton,
 * which receives the adapters and refresh layout directly, so nothing is returned to the
 * presenter. Category loading passes the attached activity along. Every product query first shows
 * the shared progress dialog, and nothing in this class hides it again.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.ProgressDialogUtils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ProductsandStockPresenter extends XPresent<ProductsandStockActivity> {

    public void getCategories(ProductsandStock_CategoriesAdapter adapter){
        PRODUCTSDBUtils.getInstance().getCategories_Products_Stock(adapter,getV());
    }
    /**
     * refresh_times and pageSize are passed through unchanged, and this presenter does no page
     * arithmetic of its own; the same holds for the two product queries below.
     */
    public void getProducts_search(String searchkey,ProductsandStock_ProductsAdapter mAdapter, int refresh_times,int pageSize,final TwinklingRefreshLayout refreshLayout)
    {
        ProgressDialogUtils.showProgressDialog();
        PRODUCTSDBUtils.getInstance().getProducts_search(searchkey,mAdapter,refresh_times,pageSize,refreshLayout);
    }

    public void getProducts_items(Long categoryId, ProductsandStock_ProductsAdapter mAdapter, int refresh_times,int pageSize,final TwinklingRefreshLayout refreshLayout)
    {
        ProgressDialogUtils.showProgressDialog();
        PRODUCTSDBUtils.getInstance().getProducts_items(categoryId,mAdapter,refresh_times,pageSize,refreshLayout);
    }

    public void getProducts_itemsAll(ProductsandStock_ProductsAdapter mAdapter,int refresh_times,int pageSize,final TwinklingRefreshLayout refreshLayout){
        ProgressDialogUtils.showProgressDialog();
        PRODUCTSDBUtils.getInstance().getProducts_items_all(mAdapter,refresh_times,pageSize,refreshLayout);

    }
}
