/*
 * Gathers the local rows above each table's stored mark, sends them in one blocking POST, and on a
 * 200 answer advances the marks and writes the server's member numbers onto the local CUSTOMERS
 * rows. The two public entry points both go through upload, which runs uploadSync on an io thread
 * and then the caller's Runnable on the main thread. uploadSync walks TABLES, ENTITIES and MARKS
 * together by index and turns each entity into JSON with row. The Hawk marks are the only state
 * kept between calls, and SettingsConstants and the App's login model must already be filled in
 * when an upload starts.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.ProgressDialogUtils;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Sends the local data the server has not got yet to client/uploadData (form fields token and
 * data). data has the layout of SyncDBUtils: {"SALEORDERS": [row, ...], "SALEORDERITEMS": [...],
 * "PAYRECORDS": [...], "CUSTOMERCHANGES": [...], "SHIFTRECORDS": [...], "CUSTOMERS": [...]}, each
 * row keyed by the entity's field names (the local id included). Orders go once settled (status
 * other than 0, held orders stay local), each with its items. The highest id sent of each table
 * (for CUSTOMERS the highest upload_id, stamped by each save of a member at the till) is kept under
 * HAWK_UPLOAD_ID_ + table + company_id + outlet_id once the server answers 200, which marks the
 * rows up to it as uploaded; the next upload sends only rows above it. The answer's data
 * {"CUSTOMERS": [{"id": local id, "customer_id": number}, ...]} gives each member sent its number
 * on the server, which a member added at the till lacks until then.
 */
public class UploadDBUtils {

    /**
     * The tables that carry an upload mark, with the field it marks; the items go with their
     * orders.
     */
    private static final String[] TABLES = {"SALEORDERS", "PAYRECORDS", "CUSTOMERCHANGES", "SHIFTRECORDS", "CUSTOMERS"};
    /**
     * Index-aligned with TABLES and MARKS: entry t of each array describes the same table, so a
     * new table must be added to all three at the same position.
     */
    private static final Class[] ENTITIES = {SALEORDERS.class, PAYRECORDS.class, CUSTOMERCHANGES.class, SHIFTRECORDS.class, CUSTOMERS.class};
    /**
     * Each name is both queried and read back from the built row, so it must be a persisted
     * property of the matching entity.
     */
    private static final String[] MARKS = {"id", "id", "id", "id", "upload_id"};

    /**
     * Uploads in the background. When activity is the refund screen, it is closed with the refund
     * toast afterwards, which its caller leaves to this upload while online.
     */
    public static void uploadData(final XActivity activity) {
        // The Runnable runs on the main thread even after a failed upload or one with nothing to
        // send, so the refund screen is closed in every case.
        upload(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof RefundActivity) {
                    ToastUtils.showToastShort(R.string.refund_refundsucceed);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Upload at the end of a shift; the shift record was saved before, with these figures. Once
     * done, it leaves to the login screen as SHIFTRECORDSDBUtils.saveshiftrecords does after its
     * 5-second wait, unless that has already happened (MainActivity.ifenter false).
     */
    public static void uploadData_shiftrecords(final Context context, String tv_shiftrecords_totalcashTag, String tv_shiftrecords_saleamountTag, String tv_shiftrecords_cashTag
            , String tv_shiftrecords_cardTag, String tv_shiftrecords_couponTag, String tv_shiftrecords_customercardTag
            , String tv_shiftrecords_alipayTag, String tv_shiftrecords_wechatpayTag, String tv_shiftrecords_backupcashTag
            , String tv_shiftrecords_nonoperatingrevenueandexpenditureTag, String tv_shiftrecords_cashrechargeTag
            , String tv_shiftrecords_cardrechargeTag, String tv_shiftrecords_alipayrechargeTag, String tv_shiftrecords_wechatpayrechargeTag
            , final XActivity dialog, View v) {
        upload(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.ifenter) {
                    ProgressDialogUtils.dismissProgressDialog();
                    // The flag is cleared before leaving, so the other path that checks it later
                    // does nothing.
                    MainActivity.ifenter = false;
                    App.getInstance().getSettings_close();
                    dialog.finish();
                    Intent intent1 = new Intent(context, Login_UserActivity.class);
                    // These values are written to Hawk before the login screen starts, taken from
                    // the in-memory settings model and SettingsConstants.
                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                    Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                    context.startActivity(intent1);
                    MainActivity.getInstance().finish();
                    ToastUtils.showToastShort(R.string.shiftsuccessfully);
                }
            }
        });
    }

    /**
     * Runs the upload on an io thread, then done on the main thread whatever the result.
     */
    static void upload(final Runnable done) {
        // Any Exception from uploadSync is caught inside subscribe, so onNext fires once per call
        // and such failures never reach onError. The stream never completes.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    uploadSync();
                } catch (Exception ex) {
                    // After logging, the exception is swallowed; the marks have not moved, so the
                    // same rows are selected again next time.
                    CrashReport.postCatchedException(ex);
                    LogUtils.file("exception", ex);
                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
                // Runs the caller's completion on the main thread.
                done.run();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * One upload at a time, so two calls close together do not send the same rows twice. A code
     * other than 200 goes to the global ErrorEvent handler and leaves the rows to the next upload.
     */
    private static synchronized void uploadSync() throws IOException, ReflectiveOperationException {
        DaoSession session = App.getInstance().getDaoSession();
        JSONObject data = new JSONObject();
        // Holds the highest mark of each table among the rows actually put into data. Tables that
        // sent nothing get no entry, so their stored marks stay untouched.
        Map<String, Long> lastids = new HashMap<>();
        for (int t = 0; t < TABLES.length; t++) {
            String table = TABLES[t];
            AbstractDao dao = session.getDao(ENTITIES[t]);
            // Selects the current company's and outlet's rows whose mark is above the stored one
            // (0 when none is stored, so the first upload takes every row). Ascending order makes
            // the last row seen the one with the highest mark.
            List entities = dao.queryBuilder()
                    .where(SyncDBUtils.property(dao, "company_id").eq(SettingsConstants.company_id),
                            SyncDBUtils.property(dao, "outlet_id").eq(SettingsConstants.outlet_id),
                            SyncDBUtils.property(dao, MARKS[t]).gt(Hawk.get(key(table), 0L)))
                    .orderAsc(SyncDBUtils.property(dao, MARKS[t]))
                    .list();
            JSONArray rows = new JSONArray();
            for (Object entity : entities) {
                // Only a status of exactly 0 is skipped; a null status is sent like any settled
                // order.
                if (entity instanceof SALEORDERS && ((SALEORDERS) entity).getStatus() != null && ((SALEORDERS) entity).getStatus() == 0) {
                    continue;
                }
                JSONObject row = row(dao, entity);
                rows.add(row);
                // Overwritten on every row sent; with ascending order the value left is the
                // highest, e.g. ids 5, 7 and 9 leave 9.
                lastids.put(table, row.getLong(MARKS[t]));
                if (entity instanceof SALEORDERS) {
                    // All orders share one SALEORDERITEMS array, created when the first order is
                    // sent, so data has no such key when no order goes.
                    JSONArray items = data.getJSONArray("SALEORDERITEMS");
                    if (items == null) {
                        items = new JSONArray();
                        data.put("SALEORDERITEMS", items);
                    }
                    SALEORDERITEMSDao itemsDao = session.getSALEORDERITEMSDao();
                    // Items are matched to the order's local id through Sale_order_id. They have
                    // no mark of their own and are sent whenever their order is.
                    for (Object item : itemsDao.queryBuilder().where(SALEORDERITEMSDao.Properties.Sale_order_id.eq(((SALEORDERS) entity).getId())).list()) {
                        items.add(row(itemsDao, item));
                    }
                }
            }
            // Tables with nothing to send are left out of data rather than sent as empty arrays.
            if (rows.size() > 0) {
                data.put(table, rows);
            }
        }
        // With nothing to send, no request is made and the marks stay as they are.
        if (lastids.isEmpty()) {
            return;
        }
        // The token comes from the current login model, so a user must be logged in when this
        // runs.
        Request request = new Request.Builder()
                .url(Api.API_BASE_URL + "client/uploadData")
                .post(new FormBody.Builder()
                        .add("token", App.getInstance().getLoginModel().getData().getToken())
                        .add("data", data.toJSONString())
                        .build())
                .build();
        // Blocking call on the upload thread. A network failure throws IOException, which upload
        // catches, leaving every mark unchanged.
        Response response = App.getInstance().okHttpClient().newCall(request).execute();
        JSONObject result = JSON.parseObject(response.body().string());
        // Marks are written only on 200. After any other code the rows above the old marks are
        // selected again, e.g. a rejected batch of ids 5 to 9 over a stored mark of 4 is sent
        // again whole.
        if (result.getIntValue("code") == 200) {
            for (Map.Entry<String, Long> entry : lastids.entrySet()) {
                Hawk.put(key(entry.getKey()), entry.getValue());
            }
            CUSTOMERSDao customersDao = session.getCUSTOMERSDao();
            // Each entry's id is loaded as a local CUSTOMERS key, and the server's customer_id is
            // written onto that row.
            JSONArray numbers = result.getJSONObject("data").getJSONArray("CUSTOMERS");
            for (int i = 0; i < numbers.size(); i++) {
                CUSTOMERS customer = customersDao.load(numbers.getJSONObject(i).getLong("id"));
                customer.setCustomer_id(numbers.getJSONObject(i).getLong("customer_id"));
                customersDao.update(customer);
            }
        } else {
            BusProvider.getBus().post(new ErrorEvent(result.getIntValue("code"), result.getString("message")));
        }
    }

    /**
     * Scoped to the current company and outlet by plain concatenation, e.g. table SALEORDERS,
     * company 3 and outlet 12 give HAWK_UPLOAD_ID_SALEORDERS312.
     */
    private static String key(String table) {
        return "HAWK_UPLOAD_ID_" + table + SettingsConstants.company_id + SettingsConstants.outlet_id;
    }

    /**
     * The entity's fields, keyed by field name.
     */
    private static JSONObject row(AbstractDao dao, Object entity) throws ReflectiveOperationException {
        // Reads every persisted property by reflection, using the greenDAO Property name as the
        // Java field name. getDeclaredField looks only at the entity's own class, and a missing
        // field throws NoSuchFieldException, which ends the whole upload.
        JSONObject row = new JSONObject();
        for (Property p : dao.getProperties()) {
            Field field = entity.getClass().getDeclaredField(p.name);
            field.setAccessible(true);
            row.put(p.name, field.get(entity));
        }
        return row;
    }
}
