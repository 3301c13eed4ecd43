/*
 * Reads and writes the outlet's settings rows in the local greenDAO database. Each row is keyed by
 * company id, outlet id and a key string, and holds one JSON document. Most methods work on the
 * QUICKKEYS row: an ordered list of quick-key categories, each a one-entry map from category name
 * to a list of product ids with background colours, plus four display options. A typical change
 * reads the row, decodes it or builds a default bean, edits the bean, writes the JSON back, caches
 * the bean on App, and then refreshes the screen object passed in on the main thread. The printer,
 * cash box, customer display, scale and second-screen methods each save and cache one bean, and
 * their readers fall back to built-in JSON defaults when no row exists.
 */
package cn.calsato.db;

import android.util.Log;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.ProgressConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.MapUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.TestVars;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Lazily created singleton holding the settings and products DAOs plus a few scratch fields that
 * callbacks read. Queries built with greenDAO's queryBuilder().rx() return RxJava 1 observables,
 * which is why Func1, Action1 and rx.android's AndroidSchedulers appear. The hop back to the main
 * thread after a save uses RxJava 2's Observable with the fully qualified io.reactivex
 * AndroidSchedulers. Types from the two libraries are not interchangeable, so keep each chain
 * within the library it starts in.
 */
public class SETTINGSDBUtils {
    /**
     * Synchronous DAO for settings rows; unique() lookups and saveInTx writes through it run on
     * whatever thread calls them.
     */
    private SETTINGSDao settingsDao;
    private RxDao<SETTINGS, Long> rxsettingsDao;

    /**
     * Products table access; every products query here filters on the current company, outlet,
     * Del_flag 0 and Active "ON".
     */
    private PRODUCTSDao productsDao;
    private RxDao<PRODUCTS, Long> rxproductsDao;
    /**
     * The one shared instance returned by getInstance; all callers work with the same DAOs and the
     * same scratch fields below.
     */
    private static SETTINGSDBUtils instance;
    /**
     * Product list of the category most recently edited by addgood, savegoods, addgoodbysyncdata
     * or addcategorygoodbysyncdata. The main-thread callbacks of addgood and savegoods hand this
     * field to GoodsFragment after saving, so it is assigned in the same call before the callback
     * is posted. Other methods declare a local of the same name, which shadows this field.
     */
    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
    /**
     * Category list last assigned by a QUICKKEYS edit. The callbacks of addshopwindowcategory,
     * savecategoryname and deletecategory pass it to Settings_ShopWindowFragment.updateCategories,
     * so it must hold the list that was just saved. readSettings, saveshopwindowsetting and others
     * also overwrite it when they build a default bean.
     */
    private List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans;
    /**
     * Bean decoded by the getShopWindowCategories overloads on an io thread. The Object overload's
     * main-thread onNext then reads its layout and flags for updateUI. It is reset to null before
     * each decode, so it stays null when no QUICKKEYS row exists.
     */
    ShopWindowSettingBean shopWindowSettingBean;


    /**
     * Callback for the listener overload of getShopWindowCategories. It receives the stored
     * category list, an empty list when no QUICKKEYS row exists, or null when decoding throws.
     */
    public interface OnShopWindowCategoriesListener {
        void onCategories(List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanweb);
    }

    /**
     * Receives the product count from onekeygeneratecheck on the main thread, or 0 when the count
     * query fails.
     */
    public interface OnKeyGenerateCheckListener {
        void getCount(long productscount);
    }

    /**
     * Both DAOs come from App's shared DaoSession, so App must be initialised before the first
     * getInstance call.
     */
    public SETTINGSDBUtils() {
        settingsDao = App.getInstance().getDaoSession().getSETTINGSDao();
        rxsettingsDao = settingsDao.rx();

        productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
        rxproductsDao = productsDao.rx();

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each constructing
     * one.
     */
    public static SETTINGSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SETTINGSDBUtils.class) {
                if (instance == null) {
                    instance = new SETTINGSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the QUICKKEYS row from scratch and discards any stored categories. The five newest
     * active products (one per barcode, highest product_id first) go into a single category under
     * the fixed default name, with layout "QK", text-or-image "1" and both numeric options 0. The
     * activity argument is cast to MainActivity in the callback, so it must be one.
     */
    public void initshopwindowsetting(final Object activity) {

        // The trailing StringCondition injects GROUP BY barcode into the WHERE clause. The 1=1
        // gives the preceding AND something to join, so the SQL reads WHERE ... AND 1=1 GROUP BY
        // barcode, and the limit of 5 applies to the grouped rows in descending product_id order.
        productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY barcode")).orderDesc(PRODUCTSDao.Properties.Product_id)
                .limit(5).rx().list().map(new Func1<List<PRODUCTS>, Boolean>() {
            // This map runs on the thread that delivers the rx query result, not the main thread.
            // The synchronous lookup and saveInTx below therefore happen here, and all UI work is
            // deferred to the RxJava 2 observable at the end.
            @Override
            public Boolean call(List<PRODUCTS> products) {
                final ShopWindowSettingBean finalshopWindowSettingBean = new ShopWindowSettingBean();
                finalshopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                finalshopWindowSettingBean.setLayout("QK");
                finalshopWindowSettingBean.setTextOrImage("1");
                finalshopWindowSettingBean.setPromotionQKEnabled(0);
                List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans1 = new ArrayList<>();
                // With fewer than five matching products the category holds fewer keys; with none
                // it is saved empty.
                for (int i = 0; i < products.size(); i++) {
                    ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                    // Product ids are stored as text; concatenating an empty string turns the id
                    // into its decimal string.
                    categoryBean.setProduct_id(products.get(i).getProduct_id() + "");
                    // Every generated key starts with the color_default string resource as its
                    // background colour.
                    categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                    categoryBeans1.add(categoryBean);
                }

                List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans1 = new ArrayList<>();
                ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                // A LinkedHashMap with one entry whose key is the category name and whose value is
                // the product list. Every map built in this class has exactly one entry, and
                // readers elsewhere take the first entry's key as the category name.
                LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                categoryBeanMap.put("临时橱窗", categoryBeans1);
                quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                quickkeysBeans1.add(quickkeysBean);

                finalshopWindowSettingBean.setQuickkeys(quickkeysBeans1);
                finalshopWindowSettingBean.setHighContrast(0);


                // Synchronous lookup on the current background thread. unique() returns null when
                // no row matches, and the row is then inserted rather than updated.
                SETTINGS settings = settingsDao.queryBuilder()
                        .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                // Serialised through JsonUtils.getShopWindowSettingBeanJson. Every QUICKKEYS read
                // in this class passes stored text through restoreShopWindowSettingBeanJson before
                // Gson, so writes and reads must keep using this pair.
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                // A new row gets a null id so greenDAO assigns one, plus the current company and
                // outlet, identical create and update timestamps, and register id "1". An existing
                // row only has its JSON replaced; its update_date keeps the old value.
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                // saveInTx inserts or updates depending on whether the entity already has a key,
                // so one call serves both branches above.
                settingsDao.saveInTx(settings);

                // Emits a single item observed on RxJava 2's main-thread scheduler. The
                // MainActivity calls and the toast must not run on the query's background thread.
                // onComplete is never emitted; only onNext does work.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // App's cached copy is replaced before the activity is
                                // re-initialised, so the cache and the stored row hold the same
                                // bean.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                ((MainActivity) activity).initViews();
                                ((MainActivity) activity).initListeners();
                                ((MainActivity) activity).initEvents();
                                // The settings fragment is reached through its static instance and
                                // refreshed only when that instance exists.
                                if (Settings_ShopWindowFragment.getInstance() != null) {
                                    Settings_ShopWindowFragment.getInstance().getCategories();
                                }
                                ToastUtils.showToastShort(R.string.init_shopwindow_success);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // Nothing downstream reads this Boolean; the bare subscribe() below starts the
                // chain, and without it neither the query nor the save would run.
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Loads the QUICKKEYS row, publishes its four display options into SettingsConstants, writes
     * the bean back, caches it on App and then calls mainActivity.initData. Because observeOn
     * moves delivery to the main thread before this callback, the decoding and saveInTx inside it
     * run on the main thread.
     */
    public void readSettings(final MainActivity mainActivity) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                // Starts null, so that a missing row and a Gson result of null both lead to the
                // default bean below.
                ShopWindowSettingBean shopWindowSettingBeantemp = null;
                // Any exception from restoring or parsing the stored JSON is caught and replaced
                // by a default bean with one empty category under the fixed default name. A row
                // that cannot be read is therefore overwritten with that default when saved below.
                try {
                    if (settings != null) {
                        shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                    }
                } catch (Exception e) {
                    shopWindowSettingBeantemp = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp.setLayout("QK");
                    shopWindowSettingBeantemp.setTextOrImage("1");
                    shopWindowSettingBeantemp.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp.setHighContrast(0);
                }


                // Reached when no row exists or when Gson returned null without throwing; it
                // builds the same default as the catch block.
                if (shopWindowSettingBeantemp == null) {
                    shopWindowSettingBeantemp = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp.setLayout("QK");
                    shopWindowSettingBeantemp.setTextOrImage("1");
                    shopWindowSettingBeantemp.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp.setHighContrast(0);
                }
                // Copies the four display options into SettingsConstants statics so they follow
                // the loaded row; saveshopwindowsetting updates the same four statics when options
                // change.
                SettingsConstants.ShopWindowEnable = shopWindowSettingBeantemp.getLayout();
                SettingsConstants.TextOrImage = shopWindowSettingBeantemp.getTextOrImage();
                SettingsConstants.PromotionQKEnable = shopWindowSettingBeantemp.getPromotionQKEnabled();
                SettingsConstants.HighContrastEnable = shopWindowSettingBeantemp.getHighContrast();

                // Final copy so the anonymous observer below can capture it.
                final ShopWindowSettingBean finalShopWindowSettingBean = shopWindowSettingBeantemp;
                // The row is written back every time, even when nothing changed, so after one call
                // a missing or unreadable row has been replaced by the default.
                String json = JsonUtils.getShopWindowSettingBeanJson(finalShopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                settingsDao.saveInTx(settings);
                // Same main-thread hop as in initshopwindowsetting; the outer callback is already
                // on the main thread, and this observable adds the RxJava 2 scheduler step before
                // initData.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // initData runs only after the App cache holds the bean that was
                                // just saved.
                                App.getInstance().setQuickkeys(finalShopWindowSettingBean);
                                mainActivity.initData();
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

    /**
     * Loads the category list for a screen, dispatching on the Object's runtime type. MainActivity
     * receives the categories; Settings_ShopWindowFragment receives them plus the four display
     * options; other types receive nothing. A call whose argument is statically an
     * OnShopWindowCategoriesListener resolves to the overload below instead.
     */
    public void getShopWindowCategories(final Object v) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS settings) {

                // Decoding moves onto RxJava 2's io scheduler, and the result comes back to the
                // main thread, so the JSON is parsed off the UI thread.
                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean>> observableEmitter) throws Exception {
                        // Starts as an empty list, which is what the screen receives when no
                        // QUICKKEYS row exists.
                        List<ShopWindowSettingBean.QuickkeysBean> categoriesList = new ArrayList<>();
                        // Cleared before decoding so that a missing row leaves the shared field
                        // null rather than a bean from an earlier call.
                        shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                            categoriesList = shopWindowSettingBean.getQuickkeys();
                        }
                        observableEmitter.onNext(categoriesList);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(List<ShopWindowSettingBean.QuickkeysBean> categoriesList) {
                                // The fragment branch reads the shared shopWindowSettingBean
                                // field, which subscribe assigned before emitting this list.
                                if (v instanceof MainActivity) {
                                    ((MainActivity) v).updateCategories(categoriesList);
                                } else if (v instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) v).updateCategories(categoriesList);
                                    ((Settings_ShopWindowFragment) v).updateUI(shopWindowSettingBean.getLayout(), shopWindowSettingBean.getHighContrast(), shopWindowSettingBean.getTextOrImage(), shopWindowSettingBean.getPromotionQKEnabled());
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
        });
    }

    /**
     * Same lookup as the Object overload, but it reports through the listener. A decode failure
     * surfaces as onError and is passed on as null, so callers must handle null as well as an
     * empty list.
     */
    public void getShopWindowCategories(final OnShopWindowCategoriesListener listener) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS settings) {

                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean>> observableEmitter) throws Exception {
                        List<ShopWindowSettingBean.QuickkeysBean> categoriesList = new ArrayList<>();
                        shopWindowSettingBean = null;
                        if (settings == null) {
                            // Both branches log at error level under the tag swdb, including the
                            // normal case where a row is found.
                            Log.e("swdb", "settings==null");
                        } else {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                            categoriesList = shopWindowSettingBean.getQuickkeys();
                            // The size logged here is that of the decoded category list, that is,
                            // the number of categories.
                            Log.e("swdb", "settings!=null" + categoriesList.size());
                        }

                        observableEmitter.onNext(categoriesList);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(List<ShopWindowSettingBean.QuickkeysBean> categoriesList) {
                                // The listener is called on the main thread because of the
                                // observeOn above.
                                listener.onCategories(categoriesList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                listener.onCategories(null);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    /**
     * Fetches the product keys of the category at a zero-based position and passes them to a
     * GoodsFragment. A missing row or an out-of-range position yields an empty list. Any exception
     * while decoding reaches onError, which also sends an empty list, so the fragment is updated
     * on every path.
     */
    public void getShopWindowGoods(final int position, final Object v) {

        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS settings) {

                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> observableEmitter) throws Exception {
                        // Assigned on each branch below; the emitted list may be a fresh empty
                        // list or the decoded bean's own list.
                        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
                        if (settings == null) {

                            categoryBeans = new ArrayList<ShopWindowSettingBean.QuickkeysBean.CategoryBean>();
                        } else {
                            TestVars.testgoodsfragment_ms = System.currentTimeMillis();
                            ShopWindowSettingBean shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);

                            // Range check against the category count. With 3 categories, positions
                            // 0 to 2 pass, while position 3 gives 4 > 3 and returns an empty list.
                            // A negative position throws in get and ends in onError, which sends
                            // an empty list too.
                            if ((position + 1) > shopWindowSettingBeantemp.getQuickkeys().size()) {
                                categoryBeans = new ArrayList<ShopWindowSettingBean.QuickkeysBean.CategoryBean>();
                            } else {
                                // The category name is the key of the map's first entry, and it is
                                // then used to fetch that same entry's product list.
                                Iterator categoryBeanIterator = shopWindowSettingBeantemp.getQuickkeys().get(position).getCategoryBeanMap().entrySet().iterator();
                                categoryBeans = shopWindowSettingBeantemp.getQuickkeys().get(position).getCategoryBeanMap().get(((Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>) categoryBeanIterator.next()).getKey());
                            }
                        }

                        observableEmitter.onNext(categoryBeans);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeansList) {
                                // Screens other than GoodsFragment are ignored, so passing any
                                // other object makes the whole lookup have no visible effect.
                                if (v instanceof GoodsFragment) {
                                    ((GoodsFragment) v).updateGoods(categoryBeansList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (v instanceof GoodsFragment) {
                                    ((GoodsFragment) v).updateGoods(new ArrayList<ShopWindowSettingBean.QuickkeysBean.CategoryBean>());
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        });
    }

    /**
     * Appends a new, empty category with the given name at the end of the list. Existing names are
     * not checked, so a duplicate name becomes a second, separate entry. With no stored row, the
     * new row holds only this category, not the default one.
     */
    public void addshopwindowcategory(final String categoryname, final Object o, final DialogPlus dialog) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                ShopWindowSettingBean shopWindowSettingBeantemp = null;

                // Unlike readSettings, no exception is caught here; a decode failure propagates
                // out of the rx1 callback and nothing is saved.
                if (settings != null) {
                    shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp == null) {
                    shopWindowSettingBeantemp = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp.setLayout("QK");
                    shopWindowSettingBeantemp.setTextOrImage("1");
                    shopWindowSettingBeantemp.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(categoryname, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp.setHighContrast(0);
                } else {
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = shopWindowSettingBeantemp.getQuickkeys();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(categoryname, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
                }

                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp;

                // Serialised with the same JsonUtils helper as every other QUICKKEYS write so that
                // restoreShopWindowSettingBeanJson can read it back.
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                // The write runs inside the rx1 callback, which observeOn has already moved to the
                // main thread.
                settingsDao.saveInTx(settings);

                // Second RxJava 2 hop to the main thread, where the App cache, the change flag,
                // the fragment refresh, the dialog and the toast are handled.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o2) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                // Raises the static change flag on Settings_ShopWindowFragment;
                                // the category and goods edits, onekeygenerate and the sync
                                // helpers in this class set it as well.
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (o instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) o).updateCategories(quickkeysBeans);
                                }

                                // dialog must be non-null here; it is dismissed only after the
                                // save and cache update have run.
                                dialog.dismiss();
                                ToastUtils.showToastShort(R.string.add_category_success);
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

    /**
     * This saves the four display options into the existing quick-key bean, leaving the categories
     * untouched. When no row exists, the default bean is stored with the values passed in.
     */
    public void saveshopwindowsetting(final String shopwindowenable, final String textorimage, final int promotionQKDisabled, final int highcontrastdisabled, final Settings_ShopWindowFragment v) {
        // Besides saving the options, this method copies them into SettingsConstants before the
        // write. The callback then asks SettingsActivity to reload and the fragment to re-read its
        // categories.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                ShopWindowSettingBean shopWindowSettingBeantemp = null;
                if (settings != null) {
                    shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp == null) {
                    shopWindowSettingBeantemp = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp.setLayout("QK");
                    shopWindowSettingBeantemp.setTextOrImage("1");
                    shopWindowSettingBeantemp.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp.setHighContrast(0);
                }
                // promotionQKDisabled and highcontrastdisabled are written unchanged into the
                // PromotionQKEnabled and HighContrast fields, with no inversion; shopwindowenable
                // becomes the layout.
                shopWindowSettingBeantemp.setLayout(shopwindowenable);
                shopWindowSettingBeantemp.setTextOrImage(textorimage);
                shopWindowSettingBeantemp.setPromotionQKEnabled(promotionQKDisabled);
                shopWindowSettingBeantemp.setHighContrast(highcontrastdisabled);
                // The statics change before the save, so code reading SettingsConstants sees the
                // new options as soon as this callback runs.
                SettingsConstants.ShopWindowEnable = shopWindowSettingBeantemp.getLayout();
                SettingsConstants.TextOrImage = shopWindowSettingBeantemp.getTextOrImage();
                SettingsConstants.PromotionQKEnable = shopWindowSettingBeantemp.getPromotionQKEnabled();
                SettingsConstants.HighContrastEnable = shopWindowSettingBeantemp.getHighContrast();
                final ShopWindowSettingBean finalShopWindowSettingBean = shopWindowSettingBeantemp;
                String json = JsonUtils.getShopWindowSettingBeanJson(finalShopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                // A row that did not exist is created here holding the default category plus the
                // caller's options.
                settingsDao.saveInTx(settings);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // After caching, v's host activity is cast to SettingsActivity and
                                // reloaded, so v must still be attached to a SettingsActivity when
                                // the save completes. The fragment then re-reads its categories,
                                // and ifsavesettings is raised.
                                App.getInstance().setQuickkeys(finalShopWindowSettingBean);
                                ((SettingsActivity) v.getActivity()).updateSettings();
                                v.getCategories();
                                Settings_ShopWindowFragment.ifsavesettings = true;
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

    /**
     * Appends the chosen products, each with the default background colour, to the end of the
     * category at currentcategoryindex, then refreshes a GoodsFragment with the updated list.
     * currentCategoryName must be the key stored at that index; a different name makes the map
     * lookup find no list. Products already in the category are appended again, so duplicates can
     * occur.
     */
    public void addgood(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object o, final DialogPlus dialog) {

        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                // A one-element array lets the bean be reassigned while the variable stays
                // effectively final for capture; the same pattern recurs in the edit methods
                // below.
                final ShopWindowSettingBean[] shopWindowSettingBeantemp = {null};
                if (settings != null) {
                    shopWindowSettingBeantemp[0] = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }
                if (shopWindowSettingBeantemp[0] == null) {
                    shopWindowSettingBeantemp[0] = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp[0].setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp[0].setLayout("QK");
                    shopWindowSettingBeantemp[0].setTextOrImage("1");
                    shopWindowSettingBeantemp[0].setPromotionQKEnabled(0);
                    // Assigns the shared field, not a local, because the main-thread callback
                    // passes categoryBeans to GoodsFragment.
                    categoryBeans = new ArrayList<>();
                    for (int i = 0; i < selectedList.size(); i++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                        categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                        categoryBeans.add(categoryBean);
                    }

                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(currentCategoryName, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp[0].setHighContrast(0);
                } else {
                    // The list object comes from the decoded bean and is appended to in place.
                    categoryBeans = shopWindowSettingBeantemp[0].getQuickkeys().get(currentcategoryindex).getCategoryBeanMap().get(currentCategoryName);
                    for (int i = 0; i < selectedList.size(); i++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                        categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                        categoryBeans.add(categoryBean);
                    }

                    quickkeysBeans = shopWindowSettingBeantemp[0].getQuickkeys();
                    // The category is rebuilt as a new QuickkeysBean with a fresh one-entry map;
                    // only the category map is set on the replacement.
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(currentCategoryName, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    // set keeps the list length, so category count and order are unchanged.
                    // Example: with categories A, B, C and index 1, B is replaced by an entry
                    // holding B's products plus the selected ones.
                    quickkeysBeans.set(currentcategoryindex, quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                }

                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp[0];
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                // Inserts or updates the row on the main thread, where this rx1 callback runs.
                settingsDao.saveInTx(settings);

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o3) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                // The categoryBeans field read here was assigned earlier in this
                                // same call, before the callback was posted.
                                if (o instanceof GoodsFragment) {
                                    ((GoodsFragment) o).updateGoods(categoryBeans);
                                }

                                dialog.dismiss();
                                ToastUtils.showToastShort(R.string.add_good_success);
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

    /**
     * Counts active, undeleted products of the current company and outlet on RxJava 2's io
     * scheduler and reports the number on the main thread. Unlike the generation queries, this
     * count is not grouped by barcode or category, so it counts product rows.
     */
    public void onekeygeneratecheck(final OnKeyGenerateCheckListener listener) {
        // Observable.just("") supplies one item to trigger the map; the string itself is ignored.
        Observable.just("").map(new Function<String, Long>() {
            @Override
            public Long apply(String s) throws Exception {
                long count = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON")
                ).count();

                return count;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long count) {
                        listener.getCount(count);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // A failed query is reported as a count of 0 instead of being passed on as
                        // an error.
                        listener.getCount(0L);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Regenerates every category from the product table. There is one category per distinct
     * category_id, up to App.categorySize, each filled with up to App.goodsSize products (one per
     * barcode) and named after the product's category_name. Display options are kept from App's
     * cached bean, whose quick-key list is replaced. Progress goes to Settings_ShopWindowFragment
     * as each category finishes, and images of products marked HAVE are downloaded along the way.
     */
    public void onekeygenerate(final Object o) {
        productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY category_id")).limit(App.getInstance().categorySize)
                .rx().list().map(new Func1<List<PRODUCTS>, Boolean>() {
            @Override
            public Boolean call(List<PRODUCTS> products) {
                Log.d("--- rovan-> ", "products size : " + products.size());
                // The bean from App.getQuickkeys is modified in place, so App must already hold a
                // bean, and its cached list changes as soon as setQuickkeys below runs, before the
                // save.
                ShopWindowSettingBean finalshopWindowSettingBean = App.getInstance().getQuickkeys();
                // Local list that shadows the quickkeysBeans field; the final callback passes this
                // local to the fragment.
                final List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
                // Total used for the progress ratios; it is the number of categories, not
                // products.
                ProgressConstants.onekeygeneratesize = products.size();
                for (int i = 0; i < products.size(); i++) {
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans1 = new ArrayList<>();

                    // Synchronous query per category on the background thread, using the same
                    // barcode grouping as the default window and capped at App.goodsSize rows.
                    List<PRODUCTS> productslist = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON"),
                            PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                            new WhereCondition.StringCondition("1=1 GROUP BY barcode")).limit(App.getInstance().goodsSize).list();
                    Log.d("--- rovan-> ", "productslist(" + products.get(i).getCategory_name() + ") size : " + productslist.size());
                    for (int j = 0; j < productslist.size(); j++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(productslist.get(j).getProduct_id() + "");
                        categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                        categoryBeans1.add(categoryBean);

                        // img_url is compared with the literal "HAVE" by calling equals on the
                        // stored value, so that value must be non-null. Matching products have a
                        // fixed style query string appended to their image URL, and the URL is
                        // passed to SDFileUtils with the product id.
                        if (productslist.get(j).getImg_url().equals("HAVE")) {
                            String urlString = ImageUrlConstants.getProductImageUrl(productslist.get(j).getProduct_id() + "") + "?x-oss-process=style/sm-150x150";
                            SDFileUtils.getInstance().downLoadImageOne(urlString, String.valueOf(productslist.get(j).getProduct_id()));
                        }
                    }

                    // Categories are appended in the order the grouped query returned them, so
                    // that order becomes the quick-key order.
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(products.get(i).getCategory_name(), categoryBeans1);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);
                    // the final step is reported once the settings are saved
                    if (i + 1 != products.size()) {
                        // Progress example with 4 categories: iterations 0 to 2 record 1, 2 and 3
                        // in login_usermslist and report div(1, 4), div(2, 4) and div(3, 4). The
                        // last iteration is skipped. updateprogress is called from this background
                        // thread here but from the main thread in the final callback.
                        Settings_ShopWindowFragment.login_usermslist.add(i + 1);
                        Settings_ShopWindowFragment.getInstance().updateprogress(CalculationUtils.div(i + 1, ProgressConstants.onekeygeneratesize), i + 1);
                    }
                }
                // Replaces only the category list on the cached bean; layout, text-or-image and
                // both flags stay as they were.
                finalshopWindowSettingBean.setQuickkeys(quickkeysBeans);


                // No null check follows, so this path requires a QUICKKEYS row to exist already;
                // it updates that row's JSON and never inserts one.
                final SETTINGS settings = settingsDao.queryBuilder()
                        .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                settings.setJson(JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean));


                settingsDao.saveInTx(settings);

                // Main-thread hop for the fragment refresh, the final progress step and the dialog
                // dismissal.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object object) {
                                // Re-sets the same bean object already modified in place above.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (o instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) o).updateCategories(quickkeysBeans);
                                }

                                // The final step records and reports onekeygeneratesize over
                                // itself, the complete ratio, using the category count as its
                                // index.
                                Settings_ShopWindowFragment.login_usermslist.add((int) ProgressConstants.onekeygeneratesize);
                                Settings_ShopWindowFragment.getInstance().updateprogress(CalculationUtils.div(ProgressConstants.onekeygeneratesize, ProgressConstants.onekeygeneratesize), (int) ProgressConstants.onekeygeneratesize);
                                // The static progress dialog is dismissed only if it exists and is
                                // showing.
                                if (Settings_ShopWindowFragment.progressDialog != null && Settings_ShopWindowFragment.progressDialog.isShowing()) {
                                    Settings_ShopWindowFragment.progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                                // On error the static dialog is dismissed without a null check and
                                // the network-error toast is shown.
                                Settings_ShopWindowFragment.progressDialog.dismiss();
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                return true;

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    /**
     * Replaces the whole product list of the category at currentcategoryindex with selectedList,
     * keeping each entry's product id and background colour. It therefore serves reordering,
     * recolouring and removal alike. type selects the follow-up: 1 shows the sort toast; 2 and 3
     * refresh a GoodsFragment and show the colour-change or delete toast; any other value saves
     * without a toast. dialog may be null.
     */
    public void savegoods(final String currentCategoryName, final int currentcategoryindex, final List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> selectedList, final int type, final DialogPlus dialog, final Object o) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                final ShopWindowSettingBean[] shopWindowSettingBeantemp = {null};
                if (settings != null) {
                    shopWindowSettingBeantemp[0] = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp[0] == null) {
                    shopWindowSettingBeantemp[0] = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp[0].setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp[0].setLayout("QK");
                    shopWindowSettingBeantemp[0].setTextOrImage("1");
                    shopWindowSettingBeantemp[0].setPromotionQKEnabled(0);

                    categoryBeans = new ArrayList<>();
                    for (int i = 0; i < selectedList.size(); i++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                        // Colours come from the caller's entries here, not from the default
                        // resource as in addgood.
                        categoryBean.setBg_color(selectedList.get(i).getBg_color());
                        categoryBeans.add(categoryBean);
                    }

                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put(currentCategoryName, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp[0].setHighContrast(0);
                } else {
                    // A fresh list is built instead of editing the stored one, so entries missing
                    // from selectedList are removed. Example: stored p1, p2, p3 with selectedList
                    // p3, p1 saves p3, p1.
                    categoryBeans = new ArrayList<>();
                    for (int i = 0; i < selectedList.size(); i++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                        categoryBean.setBg_color(selectedList.get(i).getBg_color());
                        categoryBeans.add(categoryBean);
                    }

                    quickkeysBeans = shopWindowSettingBeantemp[0].getQuickkeys();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    // The caller's name becomes the map key and need not match the stored name, so
                    // a different name here also renames the category.
                    categoryBeanMap.put(currentCategoryName, categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    // set keeps the category at its index; an index outside the stored list throws
                    // and nothing is saved.
                    quickkeysBeans.set(currentcategoryindex, quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                }

                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp[0];
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                settingsDao.saveInTx(settings);

                // There is no observeOn here: the outer rx1 callback already runs on the main
                // thread, so this observable emits synchronously and the UI calls finish before
                // call returns.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                        Settings_ShopWindowFragment.ifchangecategories = true;

                        // For type 1 no GoodsFragment refresh is made; only the toast differs.
                        if (type == 2 || type == 3) {
                            if (o instanceof GoodsFragment) {
                                ((GoodsFragment) o).updateGoods(categoryBeans);
                            }
                        }

                        // Null-tolerant, unlike addgood and addshopwindowcategory, because callers
                        // may pass no dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        switch (type) {
                            case 1:
                                ToastUtils.showToastShort(R.string.sort_good_success);
                                break;
                            case 2:
                                ToastUtils.showToastShort(R.string.changegoodbgcolor_success);
                                break;
                            case 3:
                                ToastUtils.showToastShort(R.string.deletegood_success);
                                break;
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
        });
    }

    /**
     * Replaces the stored category list with the caller's list as given, keeping the display
     * options. type 4 shows the sort toast; type 5 pushes the list to a
     * Settings_ShopWindowFragment and shows the clear toast. Without a stored row, default options
     * are wrapped around the given list.
     */
    public void savecategories(final List<ShopWindowSettingBean.QuickkeysBean> list, final int type, final Object o, final DialogPlus dialog) {

        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                final ShopWindowSettingBean[] shopWindowSettingBeantemp = {null};
                if (settings != null) {
                    shopWindowSettingBeantemp[0] = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp[0] == null) {
                    shopWindowSettingBeantemp[0] = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp[0].setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp[0].setLayout("QK");
                    shopWindowSettingBeantemp[0].setTextOrImage("1");
                    shopWindowSettingBeantemp[0].setPromotionQKEnabled(0);
                    shopWindowSettingBeantemp[0].setQuickkeys(list);

                    shopWindowSettingBeantemp[0].setHighContrast(0);
                } else {
                    // The whole list is replaced, so the caller's list must already contain every
                    // category to keep, in the order wanted. An empty list clears all categories.
                    shopWindowSettingBeantemp[0].setQuickkeys(list);
                }
                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp[0];
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                // Saved on the main thread inside the rx1 callback, as in the other QUICKKEYS
                // edits.
                settingsDao.saveInTx(settings);

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o1) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                // Of the two types, only type 5 pushes the list to the fragment.
                                if (type == 5) {
                                    if (o instanceof Settings_ShopWindowFragment) {
                                        ((Settings_ShopWindowFragment) o).updateCategories(list);
                                    }
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                switch (type) {
                                    case 4:
                                        ToastUtils.showToastShort(R.string.sort_category_success);
                                        break;
                                    case 5:
                                        ToastUtils.showToastShort(R.string.clear_categories_success);
                                        break;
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
        });
    }

    /**
     * Renames the category at currentcategoryindex to categoryName by rewriting its single map key
     * through MapUtils.modifymapkey, leaving its products and position in place. If no row exists,
     * a default bean with the fixed default name is saved instead and categoryName is not applied.
     * dialog is dismissed without a null check, so it must be non-null.
     */
    public void savecategoryname(final String categoryName, final int currentcategoryindex, final Object o, final DialogPlus dialog) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                final ShopWindowSettingBean[] shopWindowSettingBeantemp = {null};

                if (settings != null) {
                    shopWindowSettingBeantemp[0] = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp[0] == null) {
                    shopWindowSettingBeantemp[0] = new ShopWindowSettingBean();
                    shopWindowSettingBeantemp[0].setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBeantemp[0].setLayout("QK");
                    shopWindowSettingBeantemp[0].setTextOrImage("1");
                    shopWindowSettingBeantemp[0].setPromotionQKEnabled(0);

                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans.add(quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                    shopWindowSettingBeantemp[0].setHighContrast(0);
                } else {
                    quickkeysBeans = shopWindowSettingBeantemp[0].getQuickkeys();
                    // The existing QuickkeysBean is edited in place and put back at the same
                    // index, so the list length and order do not change.
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = quickkeysBeans.get(currentcategoryindex);
                    quickkeysBean.setCategoryBeanMap(MapUtils.modifymapkey(quickkeysBean.getCategoryBeanMap(), categoryName));
                    quickkeysBeans.set(currentcategoryindex, quickkeysBean);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                }

                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp[0];
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                } else {
                    settings.setJson(json);
                }
                settingsDao.saveInTx(settings);

                // Emits synchronously, as in savegoods, because the enclosing callback already
                // runs on the main thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o1) {
                        App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                        Settings_ShopWindowFragment.ifchangecategories = true;
                        if (o instanceof Settings_ShopWindowFragment) {
                            ((Settings_ShopWindowFragment) o).updateCategories(quickkeysBeans);
                        }
                        dialog.dismiss();
                        ToastUtils.showToastShort(R.string.rename_category_success);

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

    /**
     * Removes the category at currentcategoryindex and saves. With no row, or a row whose JSON
     * decodes to null, it returns before saving, and no toast or refresh follows. The dialog
     * argument is not touched here.
     */
    public void deletecategory(final int currentcategoryindex, final Object o, final DialogPlus plus) {
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                final ShopWindowSettingBean[] shopWindowSettingBeantemp = {null};
                if (settings != null) {
                    shopWindowSettingBeantemp[0] = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }

                if (shopWindowSettingBeantemp[0] == null) {
                    return;
                } else {
                    quickkeysBeans = shopWindowSettingBeantemp[0].getQuickkeys();
                    // remove(int) shifts later categories down. Deleting index 1 of A, B, C leaves
                    // A, C, so any index the caller holds for C becomes 1.
                    quickkeysBeans.remove(currentcategoryindex);

                    shopWindowSettingBeantemp[0].setQuickkeys(quickkeysBeans);
                }

                final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp[0];
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings == null) {
                    return;
                } else {
                    settings.setJson(json);
                }
                settingsDao.saveInTx(settings);

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o1) {
                                // Cache, change flag, fragment refresh and toast follow the save
                                // on the main thread.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (o instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) o).updateCategories(quickkeysBeans);
                                }
                                ToastUtils.showToastShort(R.string.delete_category_success);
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

    /**
     * 保存打印机设置
     */
    public void savePrinter_RCP(final PRINTER_RCPBean printer_rcp) {
        // The map step runs on the thread that delivers greenDAO's rx query, so the insert or
        // update happens there, and App's cached receipt-printer bean is replaced right after the
        // save. The terminal Action1 is empty and serves only to start the chain.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_RCP")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        // Same insert-or-update rule as for quick keys: a missing row gets a null
                        // id, timestamps and register id "1", while an existing row only has its
                        // JSON replaced. Here the bean is serialised with GsonUtils.toJsonString,
                        // not the JsonUtils pair used for QUICKKEYS.
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_RCP");
                            settings.setJson(GsonUtils.toJsonString(printer_rcp));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_rcp));
                        }
                        settingsDao.saveInTx(settings);
                        // The cache is updated only after saveInTx returns, so a failed write
                        // leaves the previous cached bean in place.
                        App.getInstance().setPrinter_rcp(printer_rcp);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /**
     * 读取设置,无记录时返回默认配置
     */
    public PRINTER_RCPBean readPrinter_RCP() {
        // Runs synchronously on the caller's thread. A stored row is decoded with plain Gson;
        // otherwise the embedded default below is parsed, and nothing is written to the database.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_RCP")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_RCPBean.class);
        }

        // Built-in receipt settings as one JSON literal; its field names must match
        // PRINTER_RCPBean for Gson to fill the bean.
        String default_printer_rcp = "{\"outlet_id\":5145,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"58-2\"},\"header_logo\":\"\",\"outlet_name\":\"\",\"header_text\":\"欢迎光临\",\"footer_text\":\"谢谢惠顾\",\"qr_code\":\"\",\"show_currency_symbol\":true,\"currency_symbol\":\"￥\",\"other_currency\":\"\",\"bigOutletName\":true,\"cPrintEnabled\":true,\"custom_settings\":{\"customed\":false,\"productTitle\":{\"name_barcode\":\"品名/条码\",\"name_tastes\":\"品名/口味\",\"sale_price\":\"售价\",\"price\":\"标价\",\"qty\":\"数量\",\"amount\":\"金额\",\"subtotal\":\"金额\",\"discount\":\"折扣\",\"product_name\":\"品名\",\"barcode\":\"条码\",\"cust_props\":\"颜色尺码\",\"tastes\":\"口味\",\"unit\":\"单位\",\"item_no\":\"货号\",\"exchange_point\":\"所需积分\"},\"customerTitle\":{\"customer_code\":\"会员号\",\"balance\":\"余额\",\"point\":\"积分\",\"customer_balance\":\"余额\",\"customer_point\":\"积分\",\"customer_pay\":\"本次扣款\",\"total_points\":\"本次积分\",\"balance_times\":\"剩余次数\",\"used_times\":\"已用次数\"},\"paymentName\":{\"CASH\":\"现金\",\"CARD\":\"刷卡\",\"COUPON\":\"券\",\"BALANCE\":\"会员卡\",\"ALIPAY\":\"支付宝\",\"WEIXIN\":\"微信支付\",\"COMP\":\"组合付款\"},\"lines\":[[{\"title\":\"\",\"field\":\"logo\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"outlet_name\"}],[{\"title\":\"\",\"field\":\"header_text\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"单号\",\"field\":\"sale_order_no\"}],[{\"title\":\"下单时间\",\"field\":\"sale_date\"}],[{\"title\":\"合计金额\",\"field\":\"total_amount\"},{\"title\":\"付款方式\",\"field\":\"payment\"}],[{\"title\":\"收银员\",\"field\":\"cashier\"},{\"title\":\"导购员\",\"field\":\"guide\"}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"商品列表\",\"field\":\"product_list\",\"alone\":1}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"合计\",\"field\":\"totalPrice\",\"alone\":1}],[{\"title\":\"优惠金额\",\"field\":\"preferential_amount\",\"alone\":1}],[{\"title\":\"付款明细\",\"field\":\"payment_detail\",\"alone\":1}],[{\"title\":\"收现\",\"field\":\"real_pay\",\"alone\":1}],[{\"title\":\"找零\",\"field\":\"changex\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"会员信息\",\"field\":\"customer_info\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"footer_text\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"qr_code\",\"alone\":1}],[{\"title\":\"备注\",\"field\":\"remark\",\"alone\":1}]]}}";
        return GsonUtils.fromJsonString(default_printer_rcp, PRINTER_RCPBean.class);
    }

    /**
     * 保存打印机设置,完成后刷新SettingsActivity
     */
    public void savePrinter_KITCHEN(final PRINTER_KITCHENBean printer_kitchenBean, final Settings_KitchenPrintFragment settings_kitchenPrintFragment) {
        // Same save as the one-argument overload below. In addition, the main-thread callback
        // casts the fragment's activity to SettingsActivity and reloads it, so the fragment must
        // be non-null and still attached when the save completes.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_KITCHEN");
                            settings.setJson(GsonUtils.toJsonString(printer_kitchenBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_kitchenBean));
                        }
                        settingsDao.saveInTx(settings);
                        // Cached on App after the save, before the activity reload runs on the
                        // main thread.
                        App.getInstance().setPrinter_kitchenBean(printer_kitchenBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ((SettingsActivity) settings_kitchenPrintFragment.getActivity()).updateSettings();
            }
        });
    }

    /**
     * 保存打印机设置
     */
    public void savePrinter_KITCHEN(final PRINTER_KITCHENBean printer_kitchenBean) {
        // Plain save with no UI follow-up; App's cached kitchen-printer bean is still replaced.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_KITCHEN");
                            settings.setJson(GsonUtils.toJsonString(printer_kitchenBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_kitchenBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setPrinter_kitchenBean(printer_kitchenBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /**
     * 读取设置,无记录时返回默认配置
     */
    public PRINTER_KITCHENBean readPrinter_KITCHEN() {
        // Synchronous read on the caller's thread; the default JSON below is used only when no
        // PRINTER_KITCHEN row exists, and it is not saved.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_KITCHENBean.class);
        }

        String default_printer_rcp = "{\"print_mode\":0,\"print_enabled\":true,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"C1\"},\"cPrintEnabled\":true,\"customSettings\":{\"customed\":false}}";
        return GsonUtils.fromJsonString(default_printer_rcp, PRINTER_KITCHENBean.class);

    }

    /**
     * 保存打印机设置,完成后刷新SettingsActivity
     */
    public void savePrinter_TAG(final PRINTER_TAGBean printer_tagBean, final Settings_PrintLabelFragment settings_printLabelFragment) {
        // Label-tag variant of the fragment overload: the same save, then an unconditional
        // SettingsActivity reload, so the fragment must be non-null and attached.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_TAG")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_TAG");
                            settings.setJson(GsonUtils.toJsonString(printer_tagBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_tagBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setPrinter_tagBean(printer_tagBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ((SettingsActivity) settings_printLabelFragment.getActivity()).updateSettings();
            }
        });
    }

    /**
     * 保存打印机设置
     */
    public void savePrinter_TAG(final PRINTER_TAGBean printer_tagBean) {
        // Plain tag-printer save; App's cached bean is replaced, and the terminal Action1 is
        // empty.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_TAG")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_TAG");
                            settings.setJson(GsonUtils.toJsonString(printer_tagBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_tagBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setPrinter_tagBean(printer_tagBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /**
     * 读取设置
     */
    public PRINTER_TAGBean readPrinter_TAG() {
        // Synchronous read; the embedded default applies only when no PRINTER_TAG row exists and
        // is not written back.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_TAG")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_TAGBean.class);
        }

        String default_printer_rcp = "{\"print_mode\":0,\"outlet_id\":5145,\"print_enabled\":true,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"language\":0},\"label_width\":\"30\",\"label_height\":\"20\",\"h_offset\":\"0\",\"v_offset\":\"0\",\"customed\":false,\"lines\":[[\"desk_no\",\"product_name\"],[\"tastes\"],[\"sale_price\"],[\"sale_date\"]]}";
        return GsonUtils.fromJsonString(default_printer_rcp, PRINTER_TAGBean.class);

    }

    /**
     * 保存打印机设置
     */
    public void savePrinter_LBL(final PRINTER_LBLBean printer_lblBean) {
        // Stored under the key PRINTER_BARCODE rather than a name matching the bean;
        // readPrinter_LBL reads the same key, so the two strings must change together.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_BARCODE");
                            settings.setJson(GsonUtils.toJsonString(printer_lblBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(printer_lblBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setPrinter_lblBean(printer_lblBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });
    }

    /**
     * 读取设置
     */
    public PRINTER_LBLBean readPrinter_LBL() {
        // Synchronous read of the PRINTER_BARCODE row, falling back to the single-template default
        // below.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_LBLBean.class);
        }

        // Default barcode-label settings with one template; the field names must match
        // PRINTER_LBLBean.
        String default_printer_rcp = "{\"outlet_id\":5145,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\"},\"templates\":[{\"label_margin_top\":0,\"label_width\":\"40\",\"label_height\":\"30\",\"h_offset\":0,\"v_offset\":0,\"bar_height\":30,\"name_len\":null,\"type\":\"code128\",\"lines\":[{\"field\":\"barcode-img\",\"special_line\":true},{\"field\":\"barcode\",\"special_line\":true},{\"field\":\"product_name\",\"title\":\"品名\"},{\"field\":\"price\",\"title\":\"零售价\"}],\"temp_name\":\"初始模板40*30\",\"is_systemp\":1,\"id\":\"SYS-1\",\"default\":1,\"print_width\":\"\",\"print_barcode_text\":true}]}";
        return GsonUtils.fromJsonString(default_printer_rcp, PRINTER_LBLBean.class);

    }

    /**
     * 保存钱箱设置,完成后刷新SettingsActivity
     */
    public void saveCASHBOX_OPTION(final CASHBOX_OPTIONBean cashbox_optionBean, final Settings_CashBoxFragment settings_cashBoxFragment) {
        // Unlike the kitchen and tag savers, this one accepts a null fragment, in which case the
        // SettingsActivity reload is skipped.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("CASHBOX_OPTION");
                            settings.setJson(GsonUtils.toJsonString(cashbox_optionBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(cashbox_optionBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setCashbox_optionBean(cashbox_optionBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (settings_cashBoxFragment != null) {
                    ((SettingsActivity) settings_cashBoxFragment.getActivity()).updateSettings();
                }
            }
        });
    }

    /**
     * 读取设置
     */
    public CASHBOX_OPTIONBean readCASHBOX_OPTION() {
        // Synchronous read; when no CASHBOX_OPTION row exists the one-field default is parsed and
        // returned, and nothing is saved.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), CASHBOX_OPTIONBean.class);
        }

        String default_printer_rcp = "{\"cashbox\":0}";
        return GsonUtils.fromJsonString(default_printer_rcp, CASHBOX_OPTIONBean.class);

    }

    /**
     * 保存客显设置,完成后刷新SettingsActivity
     */
    public void saveCUSTOMER_DISPLAY(final CUSTOMER_DISPLAYBean customer_displayBean, final Settings_GuestDisplayFragment settings_guestDisplayFragment) {
        // Accepts a null fragment like the cash-box saver; the reload runs only when one is given.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("CUSTOMER_DISPLAY");
                            settings.setJson(GsonUtils.toJsonString(customer_displayBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(customer_displayBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setCustomer_displayBean(customer_displayBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (settings_guestDisplayFragment != null) {
                    ((SettingsActivity) settings_guestDisplayFragment.getActivity()).updateSettings();
                }
            }
        });
    }

    /**
     * 读取设置
     */
    public CUSTOMER_DISPLAYBean readCUSTOMER_DISPLAY() {
        // Synchronous read of the customer-display row, with an embedded serial-port default used
        // when the row is missing.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), CUSTOMER_DISPLAYBean.class);
        }

        String default_customer_display = "{\"portName\":\"/dev/ttyS1\",\"baudRate\":\"2400\",\"cdEnabled\":true,\"ifclearguestshow\":true}";
        return GsonUtils.fromJsonString(default_customer_display, CUSTOMER_DISPLAYBean.class);

    }

    /**
     * 保存电子秤设置,完成后刷新SettingsActivity
     */
    public void saveELECTRONIC_SCALE(final ELECTRONIC_SCALEBean electronic_scaleBean, final Settings_ElectronicScaleFragment settings_electronicScaleFragment) {
        // Accepts a null fragment; App's cached scale bean is replaced on the query thread right
        // after the save.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("ELECTRONIC_SCALE");
                            settings.setJson(GsonUtils.toJsonString(electronic_scaleBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(electronic_scaleBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setElectronic_scaleBean(electronic_scaleBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (settings_electronicScaleFragment != null) {
                    ((SettingsActivity) settings_electronicScaleFragment.getActivity()).updateSettings();
                }
            }
        });
    }

    /**
     * 读取设置
     */
    public ELECTRONIC_SCALEBean readELECTRONIC_SCALE() {
        // Synchronous read of the scale row; the embedded default is returned, not saved, when no
        // row exists.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), ELECTRONIC_SCALEBean.class);
        }

        String default_electronic_scale = "{\"isOpen\":true,\"type\":\"da_hua\",\"port\":\"/dev/ttyS3\",\"option\":{\"baudrate\":9600},\"autoScale\":false}";
        return GsonUtils.fromJsonString(default_electronic_scale, ELECTRONIC_SCALEBean.class);
    }

    /**
     * Makes sure a QUICKKEYS row exists and tells the settings fragment to reload. An existing row
     * keeps its stored options and categories and is simply written back; only when none exists is
     * a default built from the five newest products. fragment is cast to
     * Settings_ShopWindowFragment in the callback, so it must be one.
     */
    public void restoreshopwindowsetting(final Object fragment) {

        productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY barcode")).orderDesc(PRODUCTSDao.Properties.Product_id)
                .limit(5).rx().list().map(new Func1<List<PRODUCTS>, Boolean>() {
            @Override
            public Boolean call(List<PRODUCTS> products) {
                // These default options are kept only when no row exists; a decoded row replaces
                // the whole bean below.
                ShopWindowSettingBean finalshopWindowSettingBean = new ShopWindowSettingBean();
                finalshopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                finalshopWindowSettingBean.setLayout("QK");
                finalshopWindowSettingBean.setTextOrImage("1");
                finalshopWindowSettingBean.setPromotionQKEnabled(0);
                finalshopWindowSettingBean.setHighContrast(0);

                SETTINGS settings = settingsDao.queryBuilder()
                        .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();

                // Decoding uses the same restore-then-Gson pair as every other QUICKKEYS read; a
                // decode failure throws out of this map and nothing is saved.
                if (settings != null) {
                    finalshopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                    finalshopWindowSettingBean.setQuickkeys(finalshopWindowSettingBean.getQuickkeys());
                } else {

                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans1 = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                        categoryBean.setProduct_id(products.get(i).getProduct_id() + "");
                        categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                        categoryBeans1.add(categoryBean);
                    }

                    List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans1 = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
                    categoryBeanMap.put("临时橱窗", categoryBeans1);
                    quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                    quickkeysBeans1.add(quickkeysBean);

                    finalshopWindowSettingBean.setQuickkeys(quickkeysBeans1);
                }

                // The row is rewritten in both cases through getShopWindowSettingBeanJson.
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                if (settings != null) {
                    settings.setJson(json);
                } else {
                    settings = new SETTINGS();
                    settings.setId(null);
                    settings.setCompany_id(SettingsConstants.company_id);
                    settings.setOutlet_id(SettingsConstants.outlet_id);
                    settings.setKey("QUICKKEYS");
                    settings.setJson(json);
                    Date date = new Date();
                    settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    settings.setRegister_id("1");
                }
                settingsDao.saveInTx(settings);
                // RxJava 2 hop so that updateShopwindow and the toast run on the main thread
                // instead of the query thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ((Settings_ShopWindowFragment) fragment).updateShopwindow();
                                ToastUtils.showToastShort(R.string.init_shopwindow_success);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 保存副屏广告设置,完成后刷新SettingsActivity
     */
    public void saveSECOND_SCREEN(final SECOND_SCREENBean second_screenBean, final Settings_ViceScreenAdFragment settings_viceScreenAdFragment) {
        // Accepts a null fragment like the other display savers; App's cached second-screen bean
        // is replaced after the save.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("SECOND_SCREEN")).rx().unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("SECOND_SCREEN");
                            settings.setJson(GsonUtils.toJsonString(second_screenBean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(second_screenBean));
                        }
                        settingsDao.saveInTx(settings);
                        App.getInstance().setSecond_screenBean(second_screenBean);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (settings_viceScreenAdFragment != null) {
                    ((SettingsActivity) settings_viceScreenAdFragment.getActivity()).updateSettings();
                }
            }
        });
    }

    /**
     * 读取设置
     */
    public SECOND_SCREENBean readSECOND_SCREEN() {
        // Synchronous read; the embedded advertising default is returned, not saved, when no
        // SECOND_SCREEN row exists.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("SECOND_SCREEN")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), SECOND_SCREENBean.class);
        }

        String default_second_screen = "{\"adEnabled\":true,\"welcomeWord\":\"\",\"logoPic\":\"\",\"adSlider\":\"\",\"adTime\":\"3\",\"freeTime\":\"20\"}";
        return GsonUtils.fromJsonString(default_second_screen, SECOND_SCREENBean.class);
    }

    /**
     * Synchronous read of the quick-key bean on the caller's thread. With a stored row it returns
     * the decoded bean; without one it builds, but does not save, the default single category of
     * the five newest active products, one per barcode. initshopwindowsetting, readSettings and
     * restoreshopwindowsetting are the paths that persist a default.
     */
    public ShopWindowSettingBean readQUICKKEYS() {
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
        }

        // Goes through App's DaoSession rather than the productsDao field, with the same filters,
        // barcode grouping, descending product_id order and limit of five as
        // initshopwindowsetting.
        List<PRODUCTS> products = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        new WhereCondition.StringCondition("1=1 GROUP BY barcode"))
                .orderDesc(PRODUCTSDao.Properties.Product_id)
                .limit(5)
                .list();

        // Same default options as the other builders: layout "QK", text-or-image "1", both numeric
        // options 0.
        ShopWindowSettingBean finalshopWindowSettingBean = new ShopWindowSettingBean();
        finalshopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
        finalshopWindowSettingBean.setLayout("QK");
        finalshopWindowSettingBean.setTextOrImage("1");
        finalshopWindowSettingBean.setPromotionQKEnabled(0);
        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans1 = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
            categoryBean.setProduct_id(products.get(i).getProduct_id() + "");
            categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
            categoryBeans1.add(categoryBean);
        }

        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans1 = new ArrayList<>();
        ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
        LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
        categoryBeanMap.put("临时橱窗", categoryBeans1);
        quickkeysBean.setCategoryBeanMap(categoryBeanMap);
        quickkeysBeans1.add(quickkeysBean);

        finalshopWindowSettingBean.setQuickkeys(quickkeysBeans1);
        finalshopWindowSettingBean.setHighContrast(0);


        return finalshopWindowSettingBean;
    }

    /**
     * 指定位置的分类与商品分类一致且商品少于60个时插入商品
     */
    public void judgewhichcategory(final int position, final Object v, final String productcategoryname, final PRODUCTS product) {

        // The rx1 query is observed on rx's io scheduler and handled by a full rx.Observer whose
        // onError is empty, so failures end silently. On a match below the limit the product goes
        // to addgoodbysync, which only inserts it into a GoodsFragment view; this path does not
        // write the row.
        settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.Observer<SETTINGS>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SETTINGS settings) {

                // Without a stored row nothing happens; the list created in this branch is not
                // passed anywhere.
                if (settings == null) {

                    List<PRODUCTS> selectedList = new ArrayList<>();
                } else {
                    ShopWindowSettingBean shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);

                    // The category at position is identified by its first map key; a position
                    // outside the stored list throws from get.
                    String category_name = shopWindowSettingBeantemp.getQuickkeys().get(position).getCategoryBeanMap().entrySet().iterator().next().getKey();
                    if (category_name.equals(productcategoryname)) {
                        // Limit of 60 keys per category: a category with 59 keys accepts the
                        // product and reaches 60, and one with 60 or more is left unchanged.
                        if (shopWindowSettingBeantemp.getQuickkeys().get(position).getCategoryBeanMap().get(category_name).size() >= 60) {

                        } else {
                            List<PRODUCTS> selectedList = new ArrayList<>();
                            selectedList.add(product);
                            addgoodbysync(productcategoryname, position, selectedList, v, null);
                        }
                    }
                }

            }
        });

    }

    /**
     * 分类存在则添加商品,不存在则新增分类并添加商品
     */
    public void judgewhichcategorysyncdata(String productcategoryname, PRODUCTS products) {

        // Runs synchronously on the caller's thread and writes through addgoodbysyncdata or
        // addcategorygoodbysyncdata.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();

        if (settings == null) {

            List<PRODUCTS> selectedList = new ArrayList<>();
        } else {
            ShopWindowSettingBean shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
            List<String> categorynameslist = new ArrayList<>();
            // Every category whose name matches gets the product, not just the first. Each
            // addgoodbysyncdata call re-reads and re-saves the row, while this loop keeps using
            // the bean decoded before it.
            for (int i = 0; i < shopWindowSettingBeantemp.getQuickkeys().size(); i++) {
                String category_name = shopWindowSettingBeantemp.getQuickkeys().get(i).getCategoryBeanMap().entrySet().iterator().next().getKey();
                categorynameslist.add(category_name);
                if (category_name.equals(productcategoryname)) {
                    // Same 60-key limit as judgewhichcategory; a full matching category receives
                    // nothing.
                    if (shopWindowSettingBeantemp.getQuickkeys().get(i).getCategoryBeanMap().get(category_name).size() >= 60) {

                    } else {
                        List<PRODUCTS> selectedList = new ArrayList<>();
                        selectedList.add(products);
                        addgoodbysyncdata(productcategoryname, i, selectedList, null, null);
                    }
                }
            }

            // A new category is created only when no name matched and fewer than 20 categories
            // exist. With 20 categories the product is not placed; with 19 it becomes the 20th
            // category.
            if (!categorynameslist.contains(productcategoryname)) {
                if (shopWindowSettingBeantemp.getQuickkeys().size() >= 20) {

                } else {
                    List<PRODUCTS> selectedList = new ArrayList<>();
                    selectedList.add(products);
                    addcategorygoodbysyncdata(productcategoryname, selectedList, null, null);
                }
            }
        }

    }

    /**
     * 通知GoodsFragment插入商品
     */
    public void addgoodbysync(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object o, final DialogPlus dialog) {
        // The change flag is raised at once, on the caller's thread. The view insert is posted to
        // the main thread because judgewhichcategory calls this from an io thread. The QUICKKEYS
        // row is neither read nor written here.
        Settings_ShopWindowFragment.ifchangecategories = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                observableEmitter.onNext(true);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o1) {
                        // Only a GoodsFragment receives the insert; for any other object,
                        // including null, nothing visible changes.
                        if (o instanceof GoodsFragment) {
                            ((GoodsFragment) o).insertGoods(selectedList);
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
     * 向指定分类添加商品并保存
     */
    public void addgoodbysyncdata(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object o, final DialogPlus dialog) {

        // Synchronous counterpart of addgood: it uses the same append-then-replace-at-index logic,
        // the default colour and the insert-or-update save, but runs on the caller's thread and
        // ends by updating App's cache and the change flag without touching any view.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();

        ShopWindowSettingBean shopWindowSettingBeantemp = null;
        if (settings != null) {
            shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
        }

        if (shopWindowSettingBeantemp == null) {
            shopWindowSettingBeantemp = new ShopWindowSettingBean();
            shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
            shopWindowSettingBeantemp.setLayout("QK");
            shopWindowSettingBeantemp.setTextOrImage("1");
            shopWindowSettingBeantemp.setPromotionQKEnabled(0);
            categoryBeans = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);
            }

            quickkeysBeans = new ArrayList<>();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
            categoryBeanMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(categoryBeanMap);
            quickkeysBeans.add(quickkeysBean);

            shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
            shopWindowSettingBeantemp.setHighContrast(0);
        } else {
            // currentCategoryName must equal the key at currentcategoryindex;
            // judgewhichcategorysyncdata guarantees this by passing the matched name together with
            // its index.
            categoryBeans = shopWindowSettingBeantemp.getQuickkeys().get(currentcategoryindex).getCategoryBeanMap().get(currentCategoryName);
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);
            }

            quickkeysBeans = shopWindowSettingBeantemp.getQuickkeys();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
            categoryBeanMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(categoryBeanMap);
            // Replacement at the same index, so category order is unchanged, as in addgood.
            quickkeysBeans.set(currentcategoryindex, quickkeysBean);

            shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
        }
        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp;

        String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
        if (settings == null) {
            settings = new SETTINGS();
            settings.setId(null);
            settings.setCompany_id(SettingsConstants.company_id);
            settings.setOutlet_id(SettingsConstants.outlet_id);
            settings.setKey("QUICKKEYS");
            settings.setJson(json);
            Date date = new Date();
            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setRegister_id("1");
        } else {
            settings.setJson(json);
        }

        // Written on the caller's thread, inside greenDAO's transaction.
        settingsDao.saveInTx(settings);

        // Cache and flag are updated after the save, still on the caller's thread.
        App.getInstance().setQuickkeys(finalshopWindowSettingBean);
        Settings_ShopWindowFragment.ifchangecategories = true;
    }

    /**
     * 新增分类并添加商品,保存后刷新分类列表
     */
    public void addcategorygoodbysyncdata(final String currentCategoryName, final List<PRODUCTS> selectedList, final Object o, final DialogPlus dialog) {

        // Synchronous counterpart of adding a category and then filling it: it appends a new
        // category named currentCategoryName holding the given products at the end, saves it and
        // updates App's cache. It then refreshes the visible settings fragment and MainActivity on
        // the main thread. Name duplicates are not checked here; judgewhichcategorysyncdata calls
        // it only when no category has that name.
        SETTINGS settings = settingsDao.queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();

        ShopWindowSettingBean shopWindowSettingBeantemp = null;
        if (settings != null) {
            shopWindowSettingBeantemp = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
        }

        if (shopWindowSettingBeantemp == null) {
            shopWindowSettingBeantemp = new ShopWindowSettingBean();
            shopWindowSettingBeantemp.setOutlet_id(SettingsConstants.outlet_id);
            shopWindowSettingBeantemp.setLayout("QK");
            shopWindowSettingBeantemp.setTextOrImage("1");
            shopWindowSettingBeantemp.setPromotionQKEnabled(0);
            categoryBeans = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);
            }

            quickkeysBeans = new ArrayList<>();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
            categoryBeanMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(categoryBeanMap);
            quickkeysBeans.add(quickkeysBean);

            shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
            shopWindowSettingBeantemp.setHighContrast(0);
        } else {
            // The new category's list is built fresh from selectedList with default colours.
            categoryBeans = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id(selectedList.get(i).getProduct_id() + "");
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);
            }

            quickkeysBeans = shopWindowSettingBeantemp.getQuickkeys();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<>();
            categoryBeanMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(categoryBeanMap);
            // add appends, so the new category is last; for example, three stored categories
            // become four, with this one at index 3.
            quickkeysBeans.add(quickkeysBean);

            shopWindowSettingBeantemp.setQuickkeys(quickkeysBeans);
        }
        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBeantemp;

        String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
        if (settings == null) {
            settings = new SETTINGS();
            settings.setId(null);
            settings.setCompany_id(SettingsConstants.company_id);
            settings.setOutlet_id(SettingsConstants.outlet_id);
            settings.setKey("QUICKKEYS");
            settings.setJson(json);
            Date date = new Date();
            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setRegister_id("1");
        } else {
            settings.setJson(json);
        }

        settingsDao.saveInTx(settings);

        App.getInstance().setQuickkeys(finalshopWindowSettingBean);
        Settings_ShopWindowFragment.ifchangecategories = true;
        // RxJava 2 hop so that the two screen refreshes run on the main thread, whatever thread
        // called this method.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                observableEmitter.onNext(true);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        // Both refreshes read the list from App's cache, replaced just above,
                        // rather than the shared quickkeysBeans field. The fragment is refreshed
                        // only while its static instance is visible; MainActivity is refreshed
                        // whenever its static instance exists.
                        if (Settings_ShopWindowFragment.getInstance() != null && Settings_ShopWindowFragment.getInstance().isVisible()) {
                            Settings_ShopWindowFragment.getInstance().updateCategories(App.getInstance().getQuickkeys().getQuickkeys());
                        }

                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().updateCategories(App.getInstance().getQuickkeys().getQuickkeys());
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

}
