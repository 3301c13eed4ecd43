package cn.calsato.db;

import android.os.Handler;
import android.os.Looper;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.USERS;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Writes the data of client/syncData into the local database. Layout of data (the same one
 * UploadDBUtils sends): {"sync_date": server time in ms, "USERS": [row, ...], "EMPLOYEES": [...],
 * "CUSTOMERS": [...], "PRODUCTS": [...], "STOCKS": [...]}: a table name per entity, each row keyed
 * by the entity's field names (company_id, product_id, ...), holding only the rows changed since
 * last_sync_date (all of them for 0); deleted rows come with del_flag 1 (a deleted USERS row
 * removes the stored one, as USERS has no del_flag). A row replaces the stored
 * one with the same company_id, outlet_id and number (user_id, employee_id, customer_id,
 * product_id, stock_id), or is added. sync_date is kept under
 * HAWK_LAST_SYNC_DATE+company_id+outlet_id, where the next incremental sync starts.
 */
public class SyncDBUtils {

    /**
     * The tables downloaded, with the number field and the entity of each.
     */
    private static final String[] TABLES = {"USERS", "EMPLOYEES", "CUSTOMERS", "PRODUCTS", "STOCKS"};
    private static final String[] KEYS = {"user_id", "employee_id", "customer_id", "product_id", "stock_id"};
    private static final Class[] ENTITIES = {USERS.class, EMPLOYEES.class, CUSTOMERS.class, PRODUCTS.class, STOCKS.class};

    /**
     * Incremental sync (App.sync): writes the tables, keeps sync_date and refreshes the changed
     * products in the shop window. Data whose synctime is no longer in App's sync time list (a
     * re-download started since) is stale and is dropped.
     */
    public static void syncdownload(org.json.JSONObject data, long synctime) {
        if (!App.getInstance().getSynctimelist().contains(synctime)) {
            return;
        }
        JSONObject json = JSON.parseObject(data.toString());
        List<PRODUCTS> products = save(json, false);
        Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, json.getLong("sync_date"));
        App.getInstance().getSynctimelist().remove(Long.valueOf(synctime));
        if (products.size() > 0) {
            BusProvider.getBus().post(new RefreshShopwindowEvent(products));
        }
    }

    /**
     * Full sync of the login (App.sync(Login_UserActivity, ...)): writes the tables, keeps
     * sync_date, then lets the login screen go on with the login on the main thread. A failure
     * closes the progress dialog and shows the network error, as App.sync's own failures do.
     */
    public static void syncdownload(final Login_UserActivity context, org.json.JSONObject data, final boolean ifsuccess, final String string, final GetSettingModel getSettingModel, final USERS user) {
        try {
            JSONObject json = JSON.parseObject(data.toString());
            save(json, false);
            Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, json.getLong("sync_date"));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.syncsuccessfully(ifsuccess, string, getSettingModel, user);
                }
            });
        } catch (final Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.file("exception", e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (Login_UserActivity.progressDialog != null) {
                        Login_UserActivity.progressDialog.dismiss();
                    }
                    ToastUtils.showToastShort(R.string.neterror);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                }
            });
        }
    }

    /**
     * Re-download of some tables (App.syncfromzero): writes them without moving the last sync
     * date, as the other tables were not downloaded. Then clears the running flag, refreshes the
     * shop window and closes the data sync screen's progress dialog.
     */
    public static void syncredownload(org.json.JSONObject data, long synctime) {
        if (!App.getInstance().getSynctimelist().contains(synctime)) {
            return;
        }
        List<PRODUCTS> products = save(JSON.parseObject(data.toString()), false);
        App.getInstance().getSynctimelist().remove(Long.valueOf(synctime));
        App.getInstance().setIfsyncrunning(false);
        if (products.size() > 0) {
            BusProvider.getBus().post(new RefreshShopwindowEvent(products));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
                    Settings_DataSyncFragment.progressDialog.dismiss();
                }
                ToastUtils.showToastShort(R.string.datasyncsucceed);
            }
        });
    }

    /**
     * Sync after adding a product (App.sync_addproduct): writes only the products not stored yet
     * and their stock, puts each into the shop window category of its name (adding the category
     * when missing) and tells the shop window. Other changes are left to the next incremental
     * sync, so the last sync date stays. Called on the main thread; the database work runs on io.
     */
    public static void syncdownload_addproducts(final JSONObject data, final long synctime) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                List<PRODUCTS> products = save(data, true);
                App.getInstance().getSynctimelist().remove(Long.valueOf(synctime));
                for (int i = 0; i < products.size(); i++) {
                    PRODUCTS product = products.get(i);
                    if (product.getDel_flag() != null && product.getDel_flag() == 0 && "ON".equals(product.getActive())) {
                        SETTINGSDBUtils.getInstance().judgewhichcategorysyncdata(product.getCategory_name(), product);
                        BusProvider.getBus().post(new AddGoodBySyncEvent(product));
                    }
                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
                LogUtils.file("exception", throwable);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Writes the tables found in data in one transaction and returns the products written. With
     * onlynewproducts only PRODUCTS rows not stored yet and the STOCKS rows of those products are
     * written.
     */
    private static List<PRODUCTS> save(final JSONObject data, final boolean onlynewproducts) {
        final DaoSession session = App.getInstance().getDaoSession();
        final List<PRODUCTS> products = new ArrayList<>();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                List<Long> newproduct_ids = new ArrayList<>();
                for (int t = 0; t < TABLES.length; t++) {
                    JSONArray rows = data.getJSONArray(TABLES[t]);
                    if (rows == null || (onlynewproducts && ENTITIES[t] != PRODUCTS.class && ENTITIES[t] != STOCKS.class)) {
                        continue;
                    }
                    AbstractDao dao = session.getDao(ENTITIES[t]);
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        Object entity = find(dao, KEYS[t], row);
                        // USERS keeps no del_flag: a cashier deleted on the server is removed, so
                        // the offline login no longer finds the account.
                        if (ENTITIES[t] == USERS.class && row.getIntValue("del_flag") == 1) {
                            if (entity != null) {
                                dao.delete(entity);
                            }
                            continue;
                        }
                        if (onlynewproducts) {
                            if (ENTITIES[t] == PRODUCTS.class && entity != null) {
                                continue;
                            }
                            if (ENTITIES[t] == STOCKS.class && !newproduct_ids.contains(row.getLong("product_id"))) {
                                continue;
                            }
                        }
                        entity = write(dao, ENTITIES[t], entity, row);
                        if (entity instanceof PRODUCTS) {
                            products.add((PRODUCTS) entity);
                            newproduct_ids.add(((PRODUCTS) entity).getProduct_id());
                        }
                    }
                }
            }
        });
        return products;
    }

    /**
     * The stored row with the same company_id, outlet_id and number, or null.
     */
    private static Object find(AbstractDao dao, String key, JSONObject row) {
        return dao.queryBuilder()
                .where(property(dao, "company_id").eq(row.getLong("company_id")),
                        property(dao, "outlet_id").eq(row.getLong("outlet_id")),
                        property(dao, key).eq(row.getLong(key)))
                .limit(1).unique();
    }

    /**
     * Copies the row's fields onto the stored entity, or onto a new one of entityclass when entity
     * is null, and saves it; a stored entity keeps its local id.
     */
    private static Object write(AbstractDao dao, Class entityclass, Object entity, JSONObject row) {
        try {
            boolean isnew = entity == null;
            if (isnew) {
                entity = entityclass.newInstance();
            }
            for (Property p : dao.getProperties()) {
                if (p.primaryKey || !row.containsKey(p.name)) {
                    continue;
                }
                Field field = entity.getClass().getDeclaredField(p.name);
                field.setAccessible(true);
                if (p.type == Long.class) {
                    field.set(entity, row.getLong(p.name));
                } else if (p.type == Integer.class) {
                    field.set(entity, row.getInteger(p.name));
                } else {
                    field.set(entity, row.getString(p.name));
                }
            }
            if (isnew) {
                dao.insert(entity);
            } else {
                dao.update(entity);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The DAO's property with this field name (UploadDBUtils uses it too).
     */
    static Property property(AbstractDao dao, String name) {
        for (Property p : dao.getProperties()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
