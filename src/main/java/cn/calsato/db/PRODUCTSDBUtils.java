/*
 * Reads the local greenDAO product table and pushes what it finds straight into Android widgets,
 * adapters and host screens across the point-of-sale app. Most queries are limited to the outlet
 * and company held in SettingsConstants and keep only rows with del_flag 0 and active "ON". Most
 * also run through greenDAO's Rx wrapper and deliver on the main thread, where the callback fills
 * a spinner, adapter or text view, or calls back into a screen. One-row-per-group lists (category,
 * supplier, brand, barcode) come from a raw "1=1 GROUP BY ..." term placed last in the WHERE list.
 * The category, supplier and brand spinners cascade into one another, and getGoods reads all three
 * selections; getProducts, getProductbyproduct_id, getBarcode and the latch overload of
 * getProductsgroupbybarcode return results directly to the caller.
 */
package cn.calsato.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.ui.adapter.AddGoodsAdapter;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.ui.adapter.InventoryProducts_ChooseCategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.ui.adapter.Spinner_CategoryAdapter;
import cn.calsato.ui.fragment.CargoflowmanageFragment;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.ui.fragment.InventoryProductsFragment;
import cn.calsato.ui.fragment.MailingFragment;
import cn.calsato.ui.fragment.OrderGoodsFragment;
import cn.calsato.ui.fragment.TransferoutofstockFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.TestVars;
import cn.calsato.widget.dialog.GoodDialog;

import com.github.promeg.pinyinhelper.Pinyin;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 商品帮助类,封装了一些数据库查询的方法
 */

public class PRODUCTSDBUtils {
    /**
     * Shared instance handed out by getInstance, so callers share one DAO reference and one
     * ifhavescale flag.
     */
    private static PRODUCTSDBUtils instance;
    /**
     * Plain DAO used both for Rx queries (queryBuilder().rx()) and for synchronous list, unique
     * and count calls made on the caller's thread.
     */
    private PRODUCTSDao productsDao;
    /**
     * Rx wrapper over productsDao, created once in the constructor.
     */
    private RxDao<PRODUCTS, Long> rxproductsDao;
    /**
     * Set to true by getStockAll's background loop when any summed product has scale_flag 1 or 2,
     * then read on the main thread in onNext to choose decimal rather than whole-number
     * formatting. Each getStockAll call resets it to false before starting, so it reflects only
     * the latest call.
     */
    private boolean ifhavescale=false;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from building two
     * instances.
     */
    public static PRODUCTSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PRODUCTSDBUtils.class) {
                if (instance == null) {
                    instance = new PRODUCTSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the DAO from the application's DaoSession, so App.getInstance() must have its session
     * ready before the first call to getInstance.
     */
    public PRODUCTSDBUtils() {
        productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
        rxproductsDao = productsDao.rx();
    }


    /**
     * 根据outlet_id获取当前分店下的所有商品分类（category）
     */
    public void getCategories(Context context, Object v_category, Object v_supplier, Object v_brand) {
        // Groups the outlet's active, undeleted products by category_id, so each returned row
        // stands for one category. greenDAO joins the WHERE conditions with AND, so the SQL ends
        // "... AND 1=1 GROUP BY category_id". The GROUP BY term must stay the last condition;
        // anything added after it would land behind the GROUP BY clause.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("1=1 GROUP BY category_id"))
                .rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    // Runs on the main thread because of observeOn, so the spinner can be touched
                    // directly.
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        // Only a Spinner target is filled; any other object passed as v_category
                        // leaves the result unused, and no listener is set.
                        if (v_category instanceof Spinner) {
                            // The third argument differs by list: this file passes 1 here, 2 for
                            // suppliers and 3 for brands.
                            Spinner_CategoryAdapter adapter = new Spinner_CategoryAdapter(context, products, 1);
                            ((Spinner) v_category).setAdapter(adapter);
                            ((Spinner) v_category).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 is treated as "no filter", and data rows start at
                                    // position 1. Row n therefore maps to products.get(n - 1); for
                                    // example, selecting position 3 reads
                                    // products.get(2).getCategory_id().
                                    if (position == 0) {
                                        // With no category chosen, both dependent lists are
                                        // rebuilt unfiltered, and any earlier supplier or brand
                                        // selection is replaced.
                                        getSuppliers(context, v_supplier, v_brand, null);
                                        getbrands(context, v_brand, null, null);
                                    } else {
                                        // Picking a category rebuilds the supplier spinner for
                                        // that category. getSuppliers then attaches its own
                                        // listener, which captures this category id, so a later
                                        // supplier pick narrows brands by both ids.
                                        getSuppliers(context, v_supplier, v_brand, products.get(position - 1).getCategory_id());
                                        // Brands are narrowed by the chosen category only.
                                        getbrands(context, v_brand, products.get(position - 1).getCategory_id(), null);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 根据category_id获取当前分店下的所有供应商（supplier）
     */
    public void getSuppliers(Context context, Object v_supplier, Object v_brand, Long category_id) {
        // Two query shapes are possible. Without a category, every supplier in the outlet is
        // listed; with one, only suppliers that have products in that category are listed.
        QueryBuilder<PRODUCTS> productsQueryBuilder;
        if (category_id == null) {
            productsQueryBuilder = productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"),
                            new WhereCondition.StringCondition("1=1 GROUP BY supplier_id"));
        } else {
            productsQueryBuilder = productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Category_id.eq(category_id),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"),
                            new WhereCondition.StringCondition("1=1 GROUP BY supplier_id"));
        }
        // The trailing GROUP BY supplier_id leaves one representative product row per supplier,
        // and the adapter shows these rows.
        productsQueryBuilder.rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        // Non-Spinner targets are ignored. The listener below captures this call's
                        // category_id and products list, so its row lookups match the rows now in
                        // the adapter.
                        if (v_supplier instanceof Spinner) {
                            Spinner_CategoryAdapter adapter = new Spinner_CategoryAdapter(context, products, 2);
                            ((Spinner) v_supplier).setAdapter(adapter);
                            ((Spinner) v_supplier).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The no-filter position passes null for both ids, so the
                                    // brand list drops the category filter too, even when this
                                    // supplier list was built for a category.
                                    if (position == 0) {
                                        getbrands(context, v_brand, null, null);
                                    } else {
                                        // Real rows start at position 1; the chosen row supplies
                                        // the supplier, and the category this list was loaded
                                        // for (if any) narrows brands too.
                                        getbrands(context, v_brand, category_id, products.get(position - 1).getSupplier_id());
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 根据category_id和supplier_id获取当前分店下的所有品牌（brand）
     */
    public void getbrands(Context context, Object v, Long category_id, Long supplier_id) {
        // Lists one row per brand. The unfiltered branch runs only when both ids are null;
        // otherwise each non-null id goes into the query as an equality filter.
        QueryBuilder<PRODUCTS> productsQueryBuilder;
        if (category_id == null && supplier_id == null) {
            // Unfiltered form: one row per brand across the whole outlet.
            productsQueryBuilder = productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"),
                            new WhereCondition.StringCondition("1=1 GROUP BY brand_id"));
        } else {
            // The "1=1" placeholder keeps the argument list fixed while letting an absent id match
            // every row. For example, category 5 with no supplier produces "category_id = 5 AND
            // 1=1 AND ..." before the final GROUP BY brand_id.
            productsQueryBuilder = productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            category_id == null ? new WhereCondition.StringCondition("1=1") : PRODUCTSDao.Properties.Category_id.eq(category_id),
                            supplier_id == null ? new WhereCondition.StringCondition("1=1") : PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"),
                            new WhereCondition.StringCondition("1=1 GROUP BY brand_id"));
        }
        // The brand spinner ends the cascade: no selection listener is attached, and getGoods
        // reads its selection when a search runs.
        productsQueryBuilder.rx().list()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                // Only a Spinner target receives the adapter.
                if (v instanceof Spinner) {
                    Spinner_CategoryAdapter adapter = new Spinner_CategoryAdapter(context, products, 3);
                    ((Spinner) v).setAdapter(adapter);
                }
            }

        });
    }

    /**
     * 根据outlet_id,category_id,supplier_id和brand_id和商品名称或者条形码进行商品查询
     */

    public void getGoods(Spinner Spinner_category, Spinner Spinner_supplier, Spinner Spinner_brand, AddGoodsAdapter addGoodsAdapter
            , LinearLayout ll_addgoods, String ed_goodsname, RecyclerView addgoods_recycler, Button bt_addgoods_confirm) {

        // Each spinner's selection becomes a nullable filter id. Position 0 gives null, and any
        // other position p reads row p - 1 from the Spinner_CategoryAdapter. The spinners must
        // hold that adapter type, or the casts below throw ClassCastException.
        Long category_id;
        Long supplier_id;
        Long brand_id;
        RxQuery<PRODUCTS> queryBuilder1 = null;
        if (Spinner_category.getSelectedItemPosition() == 0) {
            category_id = null;
        } else {
            // Reads the category id from the representative row that getCategories loaded into
            // this spinner.
            category_id = ((Spinner_CategoryAdapter) Spinner_category.getAdapter()).getItem(Spinner_category.getSelectedItemPosition() - 1).getCategory_id();
        }
        if (Spinner_supplier.getSelectedItemPosition() == 0) {
            supplier_id = null;
        } else {
            // The supplier id comes from the row that getSuppliers loaded.
            supplier_id = ((Spinner_CategoryAdapter) Spinner_supplier.getAdapter()).getItem(Spinner_supplier.getSelectedItemPosition() - 1).getSupplier_id();
        }
        if (Spinner_brand.getSelectedItemPosition() == 0) {
            brand_id = null;
        } else {
            // The brand id comes from the row that getbrands loaded.
            brand_id = ((Spinner_CategoryAdapter) Spinner_brand.getAdapter()).getItem(Spinner_brand.getSelectedItemPosition() - 1).getBrand_id();
        }
        // The if/else chain covers each of the eight null and non-null combinations of the three
        // ids. It adds an equality filter for each chosen id and always ANDs a substring match of
        // ed_goodsname against product name or barcode. Example: category 7, no supplier or brand,
        // and text "milk" return active products of category 7 whose name or barcode contains
        // "milk".
        if (category_id == null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id == null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id == null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id == null && supplier_id != null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id != null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id == null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id != null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id != null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id == null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id != null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        } else if (category_id != null && supplier_id != null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0))
                    .whereOr(PRODUCTSDao.Properties.Product_name.like("%" + ed_goodsname + "%"), PRODUCTSDao.Properties.Barcode.like("%" + ed_goodsname + "%")).rx();
        }
        // queryBuilder1 is set by one of the branches above before list() is called on it.
        queryBuilder1.list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(List<PRODUCTS> products) {
                // The add-goods panel opens on every result. The confirm button appears only when
                // at least one product matched.
                ll_addgoods.setVisibility(View.VISIBLE);
                if (products != null && products.size() > 0) {
                    bt_addgoods_confirm.setVisibility(View.VISIBLE);
                } else {
                    bt_addgoods_confirm.setVisibility(View.GONE);
                }
                addGoodsAdapter.updateView(products);
                // Scrolls back to the first row so a new result list is never shown from the
                // previous scroll position.
                addgoods_recycler.scrollToPosition(0);
            }
        });
    }

    /**
     * Uses the same spinner-to-filter mapping and branch chain as getGoods, except that the text
     * must equal the barcode exactly rather than match name or barcode by substring. A scanned
     * code therefore returns only products carrying that exact barcode, still narrowed by any
     * chosen category, supplier or brand.
     */
    public void getGoods_inventory(Spinner Spinner_category, Spinner Spinner_supplier, Spinner Spinner_brand, AddGoodsAdapter addGoodsAdapter
            , LinearLayout ll_addgoods, String ed_goodsname, RecyclerView addgoods_recycler, Button bt_addgoods_confirm) {

        Long category_id;
        Long supplier_id;
        Long brand_id;
        RxQuery<PRODUCTS> queryBuilder1 = null;
        // Position 0 again means "no filter", and position p reads adapter row p - 1.
        if (Spinner_category.getSelectedItemPosition() == 0) {
            category_id = null;
        } else {
            category_id = ((Spinner_CategoryAdapter) Spinner_category.getAdapter()).getItem(Spinner_category.getSelectedItemPosition() - 1).getCategory_id();
        }
        if (Spinner_supplier.getSelectedItemPosition() == 0) {
            supplier_id = null;
        } else {
            supplier_id = ((Spinner_CategoryAdapter) Spinner_supplier.getAdapter()).getItem(Spinner_supplier.getSelectedItemPosition() - 1).getSupplier_id();
        }
        if (Spinner_brand.getSelectedItemPosition() == 0) {
            brand_id = null;
        } else {
            brand_id = ((Spinner_CategoryAdapter) Spinner_brand.getAdapter()).getItem(Spinner_brand.getSelectedItemPosition() - 1).getBrand_id();
        }
        // Every branch ends with Barcode.eq(ed_goodsname); none adds a product-name match.
        if (category_id == null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id == null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id == null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id == null && supplier_id != null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id != null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id == null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id != null && supplier_id == null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id != null && supplier_id == null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id == null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id != null && supplier_id != null && brand_id == null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        } else if (category_id != null && supplier_id != null && brand_id != null) {
            queryBuilder1 = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Category_id.eq(category_id),
                    PRODUCTSDao.Properties.Supplier_id.eq(supplier_id),
                    PRODUCTSDao.Properties.Brand_id.eq(brand_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Barcode.eq(ed_goodsname)).rx();
        }
        // Display handling is the same as in getGoods: panel shown, confirm button only for a
        // non-empty list, list scrolled to the top.
        queryBuilder1.list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(List<PRODUCTS> products) {
                ll_addgoods.setVisibility(View.VISIBLE);
                if (products != null && products.size() > 0) {
                    bt_addgoods_confirm.setVisibility(View.VISIBLE);
                } else {
                    bt_addgoods_confirm.setVisibility(View.GONE);
                }
                addGoodsAdapter.updateView(products);
                addgoods_recycler.scrollToPosition(0);
            }
        });
    }


    /**
     * 根据outlet_id和商品id获取商品
     */
    public void getGood(final Context context, String product_id, final ImageView iv_good, final TextView tv_goodname, final TextView tv_barcode
            , final TextView tv_price, final GoodsAdapter goodsAdapter, final int position, final PRODUCTS productcache) {
        // Loads one product by id on a new thread. Long.valueOf requires product_id to be decimal
        // text, and unique() delivers null when no active, undeleted row in this outlet matches.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")).rx().unique().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<PRODUCTS>() {

                    @Override
                    public void call(PRODUCTS product) {
                        // Redraw rule. With no cached product, the views are always redrawn if a
                        // product was found. With a cache, they are redrawn only when the fetched
                        // row exists, the cached update_time is non-null and it differs from the
                        // fetched one; a null fetched time is compared as "". Example: cached "A"
                        // and fetched "B" trigger a redraw, while cached "A" and fetched "A" leave
                        // the widgets untouched.
                        if (productcache == null || (product != null && productcache.getUpdate_time() != null &&
                                !productcache.getUpdate_time().equals(product.getUpdate_time() != null ? product.getUpdate_time() : ""))) {
                            // A missing product leaves the widgets as they were, even when there
                            // is no cache.
                            if (product != null) {
                                // TextOrImage "1" shows a picture and hides the barcode line, and
                                // "0" shows the barcode line. Any other value leaves barcode
                                // visibility unchanged, though the text below is still set.
                                if (SettingsConstants.TextOrImage.equals("1")) {
                                    // Pictures are looked up on external storage under
                                    // posbox_img/<product_id>.jpg. When the file is absent,
                                    // GlideUtils loads its default image.
                                    String path = Environment.getExternalStorageDirectory() + "/" + "posbox_img/" + product.getProduct_id() + ".jpg";
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // decodeFile reads the whole bitmap synchronously on the
                                        // main thread, at full size, with no sampling.
                                        Bitmap bm = BitmapFactory.decodeFile(path);
                                        iv_good.setImageBitmap(bm);
                                    } else {
                                        GlideUtils.loadImagedefault(context, iv_good);
                                    }
                                    tv_barcode.setVisibility(View.GONE);
                                } else if (SettingsConstants.TextOrImage.equals("0")) {
                                    tv_barcode.setVisibility(View.VISIBLE);
                                }
                                // The barcode text is set even when the line is hidden, so
                                // switching to text mode later needs no new query.
                                tv_barcode.setText(product.getBarcode());
                                tv_goodname.setText(product.getProduct_name());
                                // The price is prefixed with the configured currency text, or "￥"
                                // when that setting is empty, and formatted with
                                // NumberUtils.round2half_up. getData() must be non-null here.
                                String currencytext = App.getInstance().getGetSettingModel().getData().getCurrency();
                                if (!TextUtils.isEmpty(currencytext)) {
                                    tv_price.setText(currencytext +
                                            NumberUtils.round2half_up(product.getPrice()));
                                } else {
                                    tv_price.setText("￥" +
                                            NumberUtils.round2half_up(product.getPrice()));
                                }
                                // Hands the freshly read product to the adapter for this row
                                // position.
                                goodsAdapter.setProduct(position, product);
                                // Logs the milliseconds elapsed since
                                // TestVars.testgoodsfragment_ms.
                                Log.e("xdroid", "goodsfragment_time:" + (System.currentTimeMillis() - TestVars.testgoodsfragment_ms));
                            }
                        }
                    }
                });
    }

    /**
     * 根据outlet_id和商品id获取商品
     */
    public void getGoods(final Context context, String product_ids, final GoodsAdapter goodsAdapter
            , final List<PRODUCTS> products_caches, final List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list) {
        // product_ids goes verbatim into an SQL IN list, not as a bound parameter. It must already
        // be a comma-separated list of numeric ids such as "12,15,40"; an empty string produces
        // "IN()".
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("product_id IN(" + product_ids + ")")).rx().list().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<List<PRODUCTS>>() {

                    @Override
                    public void call(final List<PRODUCTS> products) {
                        // Builds the result in the order of the quick-key list, not the order SQL
                        // returns.
                        if (products != null) {
                            List<PRODUCTS> products_temp = new ArrayList<>();
                            // For each key, every product whose id text matches is appended. Keys
                            // whose product was filtered out are skipped, and a repeated key adds
                            // its product again. Example: keys [15, 12, 99] with product 99
                            // inactive give [p15, p12].
                            for (int i = 0; i < list.size(); i++) {//为构建数据方便，针对数据做个处理，里面有些商品并未启用
                                for (int k = 0; k < products.size(); k++) {
                                    if (list.get(i).getProduct_id().equals("" + products.get(k).getProduct_id())) {
                                        products_temp.add(products.get(k));
                                    }
                                }
                            }
                            // Appends to the caller's list without clearing it, so rows already in
                            // products_caches stay and the new ones follow.
                            products_caches.addAll(products_temp);
                            // new Handler() binds to the main looper because this callback runs on
                            // the main thread. The adapter refresh runs 50 ms later.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    goodsAdapter.notifyDataSetChanged();//刷新界面
                                }
                            }, 50);
                            // Logs the elapsed time against the same TestVars timestamp as
                            // getGood.
                            Log.e("xdroid", "goodsfragment_time:" + (System.currentTimeMillis() - TestVars.testgoodsfragment_ms));
                        }
                    }
                });
    }

    /**
     * Same query and ordering as the previous overload. It also dismisses the given loading dialog
     * 200 ms after the result arrives, whether or not a list came back.
     */
    public void getGoods(final Context context, String product_ids, final GoodsAdapter goodsAdapter
            , final List<PRODUCTS> products_caches, final List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list, final DialogLoadingView dialog) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("product_id IN(" + product_ids + ")")).rx().list().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<List<PRODUCTS>>() {

                    @Override
                    public void call(final List<PRODUCTS> products) {
                        if (products != null) {
                            List<PRODUCTS> products_temp = new ArrayList<>();
                            // Orders results by the quick-key list. Keys without an active product
                            // are skipped, and repeated keys repeat the product.
                            for (int i = 0; i < list.size(); i++) {//为构建数据方便，针对数据做个处理，里面有些商品并未启用
                                for (int k = 0; k < products.size(); k++) {
                                    if (list.get(i).getProduct_id().equals("" + products.get(k).getProduct_id())) {
                                        products_temp.add(products.get(k));
                                    }
                                }
                            }
                            products_caches.addAll(products_temp);
                            // The dialog is dismissed only after notifyDataSetChanged has run, in
                            // the same delayed task.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    goodsAdapter.notifyDataSetChanged();//刷新界面
                                    dialog.dismiss();
                                }
                            }, 200);
                        } else {
                            // A null result still closes the dialog after the same delay, so the
                            // spinner never stays up.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 200);
                        }
                    }
                });
    }




    /**
     * 根据category_id获取对应库存
     */

    public void getStock(Long category_id, final TextView tv_stockquantity, final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter, final int position) {
        // Sums stock for one category. For each product, the qty of the first entry in its stocks
        // list is converted with Double.valueOf; a product with no stock entry adds 0. Example:
        // qtys 2.5 and 1.25 plus one product without stock give 3.75.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Category_id.eq(category_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")).rx().list()
                .map(new Func1<List<PRODUCTS>, Double>() {
                    @Override
                    public Double call(final List<PRODUCTS> products) {
                        Double stock = 0d;
                        for (int i = 0; i < products.size(); i++) {
                            // Only the first stock entry counts; any further entries in a
                            // product's stocks list are ignored.
                            if (products.get(i).getStocks() != null && products.get(i).getStocks().size() != 0) {
                                stock = CalculationUtils.add(stock, Double.valueOf(products.get(i).getStocks().get(0).getQty()));
                            } else {
                                stock = CalculationUtils.add(stock, 0);
                            }
                        }
                        return stock;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(final Double stock) {
                // With industry setting "1004", the total is formatted by
                // NumberUtils.round3half_up. Otherwise, and whenever settings data is null, a cast
                // to long drops the fraction, so 3.75 shows as 3. The same text goes to the view
                // and to the adapter row at position.
                if (App.getInstance().getGetSettingModel().getData() != null && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                    tv_stockquantity.setText(NumberUtils.round3half_up(stock)+"");
                    productsandStock_categoriesAdapter.setStock(NumberUtils.round3half_up(stock)+"", position);
                } else {
                    long a =(long) stock.doubleValue();
                    tv_stockquantity.setText(a+"");
                    productsandStock_categoriesAdapter.setStock(a+"", position);
                }
            }
        });
    }

    /**
     * Despite its name, this overload counts the category's active, undeleted products: each row
     * adds 1, and stock quantities are not read.
     */
    public void getStock(Long category_id, final TextView tv_stockquantity, final InventoryProducts_ChooseCategoriesAdapter productsandStock_categoriesAdapter, final int position) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Category_id.eq(category_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")).rx().list()
                .map(new Func1<List<PRODUCTS>, Double>() {
                    @Override
                    public Double call(final List<PRODUCTS> products) {
                        Double size = 0d;
                        for (int i = 0; i < products.size(); i++) {

                            size = CalculationUtils.add(size, 1);
                        }
                        return size;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(final Double a) {
                // The cast turns a count such as 12.0 into the text "12".
                long b =(long) a.doubleValue();
                tv_stockquantity.setText(b+"");
                productsandStock_categoriesAdapter.setStock(b+"", position);

            }
        });
    }

    /**
     * Totals stock over the categories in products. For each entry, that entry's category is
     * queried again and the first stock qty of every product in it is added. Two entries with the
     * same category count that category twice. An empty list returns at once, leaving the text
     * view as it was.
     */
    public void getStockAll(final List<PRODUCTS> products, final TextView tv_stockquantity, final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter, final int position) {
        // Reset before the background loop starts, so a scale product seen in an earlier call
        // cannot change this call's formatting.
        ifhavescale=false;
        if (products.size() == 0) {
            return;
        }
        // The loop runs synchronous DAO queries on the io scheduler. Only the final total is
        // posted to the main thread.
        Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                Double stock = 0d;
                for (int i = 0; i < products.size(); i++) {
                    List<PRODUCTS> products_categories = productsDao.queryBuilder()
                            .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                    PRODUCTSDao.Properties.Del_flag.eq(0),
                                    PRODUCTSDao.Properties.Active.eq("ON")).list();
                    for (int j = 0; j < products_categories.size(); j++) {
                        if (products_categories.get(j).getStocks() != null && products_categories.get(j).getStocks().size() != 0) {
                            stock = CalculationUtils.add(stock, Double.valueOf(products_categories.get(j).getStocks().get(0).getQty()));
                        } else {
                            stock = CalculationUtils.add(stock, 0);
                        }
                        // Only scale_flag 1 or 2 marks a scale product. A null or other value
                        // leaves the flag unchanged rather than clearing it.
                        if(products_categories.get(j).getScale_flag()!=null&&(products_categories.get(j).getScale_flag()==1||products_categories.get(j).getScale_flag()==2)){
                            ifhavescale=true;
                        }
                    }
                }
                // Emits one total and never calls onComplete. Because onError is empty, a failed
                // query leaves the text unchanged.
                emitter.onNext(stock);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Double>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Double stock) {
                // Industry "1004" uses the double-format string resource: three-place rounding
                // when any scale product was seen, NumberUtils.toroundint otherwise. Other
                // industries truncate to long and use the int-format resource. getData() must be
                // non-null here.
                if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                    if (ifhavescale) {
                        tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(stock)));
                        productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(stock)), position);
                    } else {
                        tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(stock)));
                        productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(stock)), position);
                    }
                } else {
                    long temp =(long) stock.doubleValue();
                    tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_int), temp));
                    productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_int), temp), position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Counts active, undeleted products across the categories in the list, one per matching row,
     * off the main thread, and shows the count as a whole number. It resets ifhavescale even
     * though this overload never sets it.
     */
    public void getStockAll(final List<PRODUCTS> products, final TextView tv_stockquantity, final InventoryProducts_ChooseCategoriesAdapter productsandStock_categoriesAdapter, final int position) {
        ifhavescale=false;
        if (products.size() == 0) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                // A category listed twice in products is counted twice.
                Double size = 0d;
                for (int i = 0; i < products.size(); i++) {
                    List<PRODUCTS> products_categories = productsDao.queryBuilder()
                            .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                    PRODUCTSDao.Properties.Del_flag.eq(0),
                                    PRODUCTSDao.Properties.Active.eq("ON")).list();
                    for (int j = 0; j < products_categories.size(); j++) {
                        size = CalculationUtils.add(size, 1);
                    }
                }
                emitter.onNext(size);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Double>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Double a) {
                // The count is shown as plain digits with no string resource, e.g. 40.0 becomes
                // "40".
                long b =(long) a.doubleValue();
                tv_stockquantity.setText(b+"");
                productsandStock_categoriesAdapter.setStock(b+"", position);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 根据outlet_id获取商品分类和对应库存
     */

    public void getCategories_Products_Stock(final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter, final ProductsandStockActivity productsandStockActivity) {
        Log.d("--- dev->", "获取对应分类库存,getCategories_Products_Stock()");
        // Returns one row per category, ordered by product_id descending, to fill the categories
        // adapter. The ORDER BY follows the GROUP BY term in the SQL. defaultload runs only after
        // the adapter holds the new list.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("1=1 GROUP BY category_id")).orderDesc(PRODUCTSDao.Properties.Product_id).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                productsandStock_categoriesAdapter.updateView(products);
                productsandStockActivity.defaultload();
            }
        });
    }

    public void getCategories_Products_Stock(final InventoryProducts_ChooseCategoriesAdapter productsandStock_categoriesAdapter, final InventoryProductsFragment inventoryProductsFragment) {
        Log.d("--- dev->", "获取对应分类库存B,getCategories_Products_Stock()");
        // Inventory variant: only products whose is_inventory is null or 1 are considered, so a
        // category whose products are all excluded does not appear. whereOr is called first, but
        // greenDAO still ANDs it with the where list, and GROUP BY stays the final term.
        productsDao.queryBuilder()
                .whereOr(PRODUCTSDao.Properties.Is_inventory.isNull(), PRODUCTSDao.Properties.Is_inventory.eq(1))
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("1=1 GROUP BY category_id")).orderDesc(PRODUCTSDao.Properties.Product_id).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                productsandStock_categoriesAdapter.updateView(products);
            }
        });
    }

    /**
     * 根据outlet_id和搜索项（条形码或pinyincode或item_no或ProductName）进行商品查询
     */
    public void getProducts_search(String edit_search_goods, final ProductsandStock_ProductsAdapter productsandStock_productsAdapter, final int page_temp, final int loadmoreorrefresh, final TwinklingRefreshLayout tr_products) {
        // Builds a string of initials. Each character is passed to Pinyin.toPinyin and only the
        // first character of the result is kept, so a Chinese character contributes the first
        // letter of its pinyin. A non-Chinese character such as "a" or "7" passes through as
        // itself.
        String search_pinyin = "";
        for (int i = 0; i < edit_search_goods.length(); i++) {
            char v = edit_search_goods.charAt(i);
            String chara = Pinyin.toPinyin(v);
            search_pinyin += chara.charAt(0);
        }
        // Copied into a final local so the query can use it. The initials are matched against
        // pinyin_code both as built and lowercased, so either letter case stored in that column
        // can match.
        final String finalSearch_pinyin = search_pinyin;
        Log.d("--- dev->", "ID搜索商品,getProducts_search()");
        // A row qualifies when any of barcode, pinyin code, item number or product name contains
        // the text. Pages hold 100 rows, ordered by product_id descending: page_temp 2 skips 200
        // rows and returns rows 201 to 300.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")
                )
                .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + edit_search_goods + "%")
                        , PRODUCTSDao.Properties.Pinyin_code.like("%" + finalSearch_pinyin + "%")
                        , PRODUCTSDao.Properties.Pinyin_code.like("%" + finalSearch_pinyin.toLowerCase() + "%")
                        , PRODUCTSDao.Properties.Item_no.like("%" + edit_search_goods + "%")
                        , PRODUCTSDao.Properties.Product_name.like("%" + edit_search_goods + "%")).orderDesc(PRODUCTSDao.Properties.Product_id).offset(page_temp * 100).limit(100).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                // loadmoreorrefresh 0 replaces the list and ends the refresh animation, and 1
                // appends the page. Any other value only dismisses the progress dialog.
                if (loadmoreorrefresh == 0) {
                    productsandStock_productsAdapter.updateView(products);
                    tr_products.finishRefreshing();
                } else if (loadmoreorrefresh == 1) {
                    if (products == null | products.size() == 0) {
                        // An empty load-more page steps the shared ProductsandStockActivity.page
                        // back by one, so the next load-more requests the same page again.
                        ProductsandStockActivity.page--;
                        tr_products.finishLoadmore();
                        ProgressDialogUtils.dismissProgressDialog();
                        return;
                    }
                    // Appends to the adapter's own list and passes that list back, so earlier
                    // pages stay in front of the new one.
                    productsandStock_productsAdapter.getList().addAll(products);
                    productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                    tr_products.finishLoadmore();
                }
                // The progress dialog is dismissed after both the refresh path and a non-empty
                // load-more.
                ProgressDialogUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * 根据outlet_id和指定categoory_id获取商品
     */
    public void getProducts_items(Long category_id, final ProductsandStock_ProductsAdapter productsandStock_productsAdapter, final int page_temp, final int loadmoreorrefresh, final TwinklingRefreshLayout tr_products) {
        // Same paging and refresh/load-more handling as getProducts_search, but filtered by one
        // category id instead of search text.
        Log.d("--- dev->", "获取指定分类下的商品,getProducts_items()");
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Category_id.eq(category_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")
                ).orderDesc(PRODUCTSDao.Properties.Product_id).offset(page_temp * 100).limit(100).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                if (loadmoreorrefresh == 0) {
                    productsandStock_productsAdapter.updateView(products);
                    tr_products.finishRefreshing();
                } else if (loadmoreorrefresh == 1) {
                    // An empty load-more page steps the shared page counter back so the same page
                    // is requested again later.
                    if (products == null | products.size() == 0) {
                            ProductsandStockActivity.page--;
                        tr_products.finishLoadmore();
                        ProgressDialogUtils.dismissProgressDialog();
                        return;
                    }
                    // Appends the new page to the rows already shown.
                    productsandStock_productsAdapter.getList().addAll(products);
                    productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                    tr_products.finishLoadmore();
                }
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * Same paging as the category version, with no category filter: every active, undeleted
     * product in the outlet, 100 per page, newest product_id first.
     */
    public void getProducts_items_all(final ProductsandStock_ProductsAdapter productsandStock_productsAdapter, final int page_temp, final int loadmoreorrefresh, final TwinklingRefreshLayout tr_products) {
        Log.d("--- dev->", "获取所有商品,getProducts_items_all()");
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")
                ).orderDesc(PRODUCTSDao.Properties.Product_id).offset(page_temp * 100).limit(100).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(final List<PRODUCTS> products) {
                if (loadmoreorrefresh == 0) {
                    productsandStock_productsAdapter.updateView(products);
                    tr_products.finishRefreshing();
                } else if (loadmoreorrefresh == 1) {
                    // An empty page rolls back ProductsandStockActivity.page, ends the load-more
                    // animation and closes the dialog.
                    if (products == null | products.size() == 0) {
                        ProductsandStockActivity.page--;
                        tr_products.finishLoadmore();
                        ProgressDialogUtils.dismissProgressDialog();
                        return;
                    }
                    productsandStock_productsAdapter.getList().addAll(products);
                    productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                    tr_products.finishLoadmore();
                }
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * 根据条码 拼音码 货号 品名获取匹配商品（模糊搜索）
     */
    public List<PRODUCTS> getProducts(String search) {
        // Runs synchronously on the caller's thread and returns the list. Unlike
        // getProducts_search, search is matched as typed against pinyin_code, with no conversion
        // to initials.
        Log.d("--- dev->", "根据条码 拼音码 货号 品名获取匹配商品（模糊搜索）,getProducts()");
        return productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Pinyin_code.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Item_no.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Product_name.like("%" + search + "%")).orderDesc(PRODUCTSDao.Properties.Product_id).list();
    }
    /**
     * 根据条码 拼音码 货号 品名获取匹配商品并按条码GROUP BY（模糊搜索）
     */
    public List<PRODUCTS> getProductsgroupbybarcode(String search) {
        Log.d("--- dev->", "根据条码 拼音码 货号 品名获取匹配商品并按条码GROUP BY（模糊搜索）,getProductsgroupbybarcode()");
        // Waits on the calling thread until the Rx query delivers. onNext copies the rows and
        // releases the latch; onError releases it with result left empty. Delivery is observed on
        // the main thread, so the caller must be on another thread for the latch to count down.
        final CountDownLatch latch = new CountDownLatch(1);
        final List<PRODUCTS> result=new ArrayList<>();
        // Filters match getProducts; the extra GROUP BY barcode leaves one row per distinct
        // barcode.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Pinyin_code.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Item_no.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Product_name.like("%" + search + "%"))
                .where(new WhereCondition.StringCondition("1=1 GROUP BY barcode"))
                .orderDesc(PRODUCTSDao.Properties.Product_id).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<List<PRODUCTS>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
            }

            @Override
            public void onNext(List<PRODUCTS> products) {
                result.addAll(products);
                latch.countDown();
            }
        });
        try {
            // If the thread is interrupted, the wait ends early and whatever result holds at that
            // moment is returned, possibly an empty list.
            latch.await();
        } catch (InterruptedException ie) {
        }
        return result;
    }
    /**
     * Receives the grouped list on the main thread in the asynchronous overload below.
     */
    public interface productsGroupResultListerner{
        void onResult(List<PRODUCTS> products);
    }
    /**
     * Non-blocking counterpart of the latch version, with the same filters and barcode grouping.
     * The list goes to the listener on the main thread, and on error the listener is never called.
     */
    public void getProductsgroupbybarcode(String search,final productsGroupResultListerner productsGroupResultListerner) {
        Log.d("--- dev->", "2,getProductsgroupbybarcode()");
        final List<PRODUCTS> result=new ArrayList<>();
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Pinyin_code.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Item_no.like("%" + search + "%")
                        , PRODUCTSDao.Properties.Product_name.like("%" + search + "%"))
                .where(new WhereCondition.StringCondition("1=1 GROUP BY barcode"))
                .orderDesc(PRODUCTSDao.Properties.Product_id).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<List<PRODUCTS>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<PRODUCTS> products) {
                // result is a new list per call, so the listener gets only this query's rows.
                result.addAll(products);
                productsGroupResultListerner.onResult(result);
            }
        });

    }
    /**
     * Counts active products that share products_new's barcode and writes a summary into
     * tv_customer. The barcode match is exact and uses the barcode of the product passed in, not
     * that of any matched row.
     */
    public void getCountperbarcode(final PRODUCTS products_new,final TextView tv_customer){
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(products_new.getBarcode()),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
            @Override
            public void call(List<PRODUCTS> products) {
                try{
                    // With one match, the text shows barcode[name,￥price,qty], using the first
                    // stock entry's qty or 0. With several, it shows barcode[name] followed by x,
                    // the count and the unit string; for example, three rows with barcode 123 give
                    // "123[Tea]x3" plus the unit.
                    if(products.size()==1){
                        if (products_new.getStocks() != null && products_new.getStocks().size() != 0) {
                            tv_customer.setText(products_new.getBarcode()+"["+products_new.getProduct_name()+",￥"+products_new.getPrice()+","+products_new.getStocks().get(0).getQty()+"]");
                        } else {
                            tv_customer.setText(products_new.getBarcode()+"["+products_new.getProduct_name()+",￥"+products_new.getPrice()+","+0+"]");
                        }
                    }else {
                        // With several matches, only the name of the product passed in appears;
                        // the other rows contribute their count.
                        tv_customer.setText(products_new.getBarcode()+"["+ products_new.getProduct_name()+"]"+"x"+products.size()+ StringUtils.getString(R.string.addproducttoshoppingcartunit));
                    }
                }catch (Exception e){

                }
            }
        });
    }
    /**
     * Lists only products with point exchange enabled whose exchange_point is no more than the
     * customer's points. customer.getPoint() must parse as a number. exchange_point is a text
     * column, so it is compared as a number, not as text.
     */
    public void getExchangeForProducts(ExchangeForProductsFragment exchangeForProductsFragment,CUSTOMERS customers,String search) {
        // A blank search lists every exchangeable product the customer can afford. Points are
        // bound through the ? placeholder after Double.valueOf. Example: exchange_point "900" with
        // 1000 points passes, because 900 <= 1000 after CAST; as text, "900" sorts above "1000".
        if(TextUtils.isEmpty(search)){
            productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Point_exchange_enabled.eq(1),
                            new WhereCondition.StringCondition("CAST(" + PRODUCTSDao.Properties.Exchange_point.columnName + " AS REAL) <= ?", Double.valueOf(customers.getPoint())),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"))
                    .rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
                @Override
                public void call(List<PRODUCTS> products) {
                    exchangeForProductsFragment.updateexchangeforproducts(products);//查询后更新可兑换的商品列表
                }
            });
        }else{
            // A non-blank search also requires the trimmed text to appear in barcode, pinyin code,
            // item number or product name.
            productsDao.queryBuilder()
                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Point_exchange_enabled.eq(1),
                            new WhereCondition.StringCondition("CAST(" + PRODUCTSDao.Properties.Exchange_point.columnName + " AS REAL) <= ?", Double.valueOf(customers.getPoint())),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"))
                    .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + search.trim() + "%")
                            , PRODUCTSDao.Properties.Pinyin_code.like("%" + search.trim() + "%")
                            , PRODUCTSDao.Properties.Item_no.like("%" + search.trim() + "%")
                            , PRODUCTSDao.Properties.Product_name.like("%" + search.trim() + "%")).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PRODUCTS>>() {
                @Override
                public void call(List<PRODUCTS> products) {
                    exchangeForProductsFragment.updateexchangeforproducts(products);//查询后更新可兑换的商品列表
                }
            });
        }
    }

    /**
     * Exact-barcode lookup. unique() gives null when nothing matches, which shows a not-found
     * toast; otherwise the single product is passed to the mailing screen.
     */
    public void addProduct(MailingFragment mailingFragment,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    mailingFragment.addData(products);//添加商品数据
                }
            }
        });
    }

    /**
     * Turns a scanned barcode into a new line on the stock change that is currently selected in
     * the host's adapter. Book quantity is the product's first stock qty formatted by
     * NumberUtils.formatTotalqty, or "0" when there is no stock; the counted qty starts at "1".
     * The line is appended even if the product is already listed.
     */
    public void addProductTransferoutofstock(OrderGoodsActivity orderGoodsActivity,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    // getSelected() must index an existing stock change, or get() throws inside
                    // the callback.
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = orderGoodsActivity.getStockChangesAdapter().getstockChangesBeans().get(orderGoodsActivity.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    // product_id is converted through its decimal text, so it must fit in an int;
                    // a larger id makes Integer.valueOf throw NumberFormatException.
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                // Passes the adapter's full stock-change list so the host can refresh its buttons
                // after the new line is added.
                orderGoodsActivity.updateButtons(orderGoodsActivity.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }
    /**
     * Same flow as the OrderGoodsActivity overload, driven by an OrderGoodsFragment's adapter:
     * exact barcode lookup, a not-found toast, or a new line with qty "1" on the selected stock
     * change.
     */
    public void addProductTransferoutofstock(OrderGoodsFragment orderGoodsFragment,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = orderGoodsFragment.getStockChangesAdapter().getstockChangesBeans().get(orderGoodsFragment.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    // Book quantity comes from the first stock entry only, or "0" when the product
                    // has no stock entries.
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                    orderGoodsFragment.updateButtons(orderGoodsFragment.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }
    /**
     * Same barcode-to-line flow, for CargoflowmanagementActivity. The item is added to the stock
     * change selected in that screen's adapter, then updateButtons refreshes it.
     */
    public void addProductTransferoutofstock(CargoflowmanagementActivity cargoflowmanagementActivity,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = cargoflowmanagementActivity.getStockChangesAdapter().getstockChangesBeans().get(cargoflowmanagementActivity.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                    cargoflowmanagementActivity.updateButtons(cargoflowmanagementActivity.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }
    /**
     * Same barcode-to-line flow, for CargoflowmanageFragment. The selected index and the int-sized
     * product_id rules from the first overload apply here too.
     */
    public void addProductTransferoutofstock(CargoflowmanageFragment cargoflowmanageFragment,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = cargoflowmanageFragment.getStockChangesAdapter().getstockChangesBeans().get(cargoflowmanageFragment.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                    cargoflowmanageFragment.updateButtons(cargoflowmanageFragment.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }
    /**
     * Same barcode-to-line flow, for TransferoutofstockActivity. A missing barcode only shows the
     * toast and changes no list.
     */
    public void addProductTransferoutofstock(TransferoutofstockActivity transferoutofstockActivity,String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = transferoutofstockActivity.getStockChangesAdapter().getstockChangesBeans().get(transferoutofstockActivity.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                    transferoutofstockActivity.updateButtons(transferoutofstockActivity.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }
    /**
     * Same barcode-to-line flow, for TransferoutofstockFragment. The new line is always appended
     * with qty "1", so scanning the same code twice yields two lines.
     */
    public void addProductTransferoutofstock(TransferoutofstockFragment transferoutofstockFragment, String barcode_temp) {
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode_temp),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);//未找到该商品
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItems = transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans().get(transferoutofstockFragment.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    item.setCategory_name(products.getCategory_name());
                    item.setProduct_name(products.getProduct_name());
                    item.setProduct_id(Integer.valueOf(products.getProduct_id() + ""));
                    item.setBarcode(products.getBarcode());
                    item.setUnit(products.getUnit());
                    if(products.getStocks()!=null&&products.getStocks().size()!=0){
                        item.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))+"");
                    }else {
                        item.setBook_qty("0");
                    }
                    item.setQty("1");
                    stockChangeItems.add(item);
                    transferoutofstockFragment.updateButtons(transferoutofstockFragment.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }

    /**
     * 根据product_id获取商品对象
     */
    public PRODUCTS getProductbyproduct_id(String product_id) {
        // Synchronous lookup by id alone, with no outlet or company filter. greenDAO's unique()
        // returns null for no match and throws when more than one active, undeleted row shares the
        // id. product_id must be decimal text for Long.valueOf.
        return productsDao.queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON")).unique();
    }
    /**
     * 盘点商品录入
     */
    public void addInventoryProduct(final InventoryActivity inventoryActivity, final String search) {
        // Stocktake entry by exact barcode, limited to products whose is_inventory is null or 1.
        // Zero matches show a toast, one match is added and the keyboard hidden, and several open
        // a picker dialog seeded with the search text. Errors are ignored, with no feedback.
        productsDao.queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(search),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Is_inventory.isNull(), PRODUCTSDao.Properties.Is_inventory.eq(1))
                .rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<List<PRODUCTS>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PRODUCTS> products) {
                if (products == null || products.size() == 0) {
                    ToastUtils.showToastShort(R.string.querynothisproduct);//未找到该商品
                } else if (products.size() == 1) {
                    //进行添加商品操作
                    inventoryActivity.addProducts(products);
                    KeyboardUtils.hideSoftInput(inventoryActivity);
                } else {
                    GoodDialog.showAddGoodDialog_Inventory(inventoryActivity, inventoryActivity, search);
                }
            }
        });
    }

    /**
     * 获取单品码
     */
    public String getBarcode() {
        // Draws random 8-digit barcodes until one is not yet used in this outlet and company, then
        // returns it as text.
        String barcode_ = "";
        boolean ifrepeat = true;
        Random random=new Random();
        int a = 8;
        int result = 0;
        while (ifrepeat) {
            Integer numInt = a;
            Integer START, END = 10;
            Integer BASE = 10;
            Integer MIN = 1;
            START = 1;
            // Raises START and END by powers of ten: with a = 8, seven passes leave START =
            // 10,000,000 and END = 100,000,000.
            for (int i = 1; i < numInt; i++) {
                END = END * BASE;
                START = START * BASE;
            }
            // Adjusts the range to START = 10,000,001 and END = 99,999,999, so nextInt(END - START
            // + 1) + START yields a value in that inclusive range, always eight digits.
            START = START > 1 ? START + 1 : MIN;
            END = END - 1;
            result = random.nextInt(END - START + 1) + START;
            barcode_ = "" + result;
            // The count has no del_flag or active filter, so barcodes of deleted or inactive
            // products also count as taken. Drawing repeats until count is 0.
            long count = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Barcode.eq(barcode_)).count();
            if (count == 0) {
                ifrepeat = false;
            }
        }
        return barcode_;
    }

    /**
     * 添加盘点商品
     */
    public void addChosenProducts(final List<PRODUCTS> chosencategories, final InventoryActivity inventoryActivity) {
        // Collects the chosen categories' inventory-eligible products inside a DAO session
        // transaction, on the caller's thread. It then sends the whole list to the main thread in
        // one step and hands it to the activity.
        productsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final List<PRODUCTS> chosenproducts = new ArrayList<>();
                for (int i = 0; i < chosencategories.size(); i++) {
                    // Each chosen entry contributes its category_id; a category chosen twice adds
                    // its products twice.
                    List<PRODUCTS> categoryproducts = productsDao.queryBuilder()
                            .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PRODUCTSDao.Properties.Category_id.eq(chosencategories.get(i).getCategory_id()),
                                    PRODUCTSDao.Properties.Del_flag.eq(0),
                                    PRODUCTSDao.Properties.Active.eq("ON")).whereOr(PRODUCTSDao.Properties.Is_inventory.isNull(), PRODUCTSDao.Properties.Is_inventory.eq(1)).list();
                    if (categoryproducts != null) {
                        chosenproducts.addAll(categoryproducts);
                    }
                }
                // One-shot Observable with no subscribeOn: subscribe runs inline on this thread,
                // and observeOn posts only the onNext to the main thread, where the activity is
                // touched.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Receives every collected product at once, after the transaction body has
                        // finished gathering them.
                        inventoryActivity.addProducts_frominventoryproducts(chosenproducts);//把选中的商品类别加入到盘点表中
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }
}
