/*
 * Closes a cashier's shift in the local greenDAO database and lists past shifts for the logged-in
 * user, scoped by the company and outlet ids in SettingsConstants. Saving runs in one session
 * transaction: it inserts a SHIFTRECORDS row, closes the matching user log through
 * USERLOGSDBUtils.logout, and calls PAYRECORDSDBUtils with the same end time. A value is then sent
 * through an io thread to the main thread, where the shift is either uploaded with a delayed
 * return to the login screen, or, when offline, the app returns to the login screen at once.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.entity.SHIFTRECORDSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ShiftrecordsqueryAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Singleton holding the SHIFTRECORDS DAO; callers reach it only through getInstance.
 */
public class SHIFTRECORDSDBUtils {


    /**
     * Read from App's DaoSession when the singleton is first built, so the session must exist
     * before the first getInstance call.
     */
    private SHIFTRECORDSDao shiftrecordsDao = App.getInstance().getDaoSession().getSHIFTRECORDSDao();
    private RxDao<SHIFTRECORDS, Long> rxshiftrecordsDao = shiftrecordsDao.rx();


    private static SHIFTRECORDSDBUtils instance;


    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static SHIFTRECORDSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SHIFTRECORDSDBUtils.class) {
                if (instance == null) {
                    instance = new SHIFTRECORDSDBUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Matches rows whose start_time is at or after start and whose end_time is at or before end,
     * so only shifts lying wholly inside the range are listed. Both bounds are compared as
     * strings, so they must use the same text format as the stored times for string order to match
     * time order. The outlet filter reads SettingsConstants.outlet_id.
     */
    public void getShiftrecords_query(String start, String end,String outlet_id,final ShiftrecordsqueryAdapter shiftrecordsqueryAdapter) {

        // The query runs through greenDAO's Rx list, and the result is delivered on the main
        // thread so the adapter can be updated directly.
        shiftrecordsDao.queryBuilder()
                .where(SHIFTRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , SHIFTRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , SHIFTRECORDSDao.Properties.Start_time.ge(start)
                        , SHIFTRECORDSDao.Properties.End_time.le(end)
                        , SHIFTRECORDSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
                ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SHIFTRECORDS>>() {
            @Override
            public void call(List<SHIFTRECORDS> shiftrecordsList) {
                if (shiftrecordsList.size() == 0) {//如果没查询出交班记录
                    ToastUtils.showToastShort(R.string.shiftrecordsquery_norecords);
                    shiftrecordsqueryAdapter.setSelection(-1);//不选中任何一项
                    // A fresh empty list clears any rows left over from an earlier query.
                    shiftrecordsqueryAdapter.updateView(new ArrayList<SHIFTRECORDS>());
                } else {
                    shiftrecordsqueryAdapter.setSelection(-1);//不选中任何一项
                    shiftrecordsqueryAdapter.updateView(shiftrecordsList);
                }
            }
        });
    }

    /**
     * The amount strings are views' tag values; every one that goes into the two JSON maps must
     * parse with Double.valueOf, or the whole save rolls back. dialog is the activity finished on
     * success, and ifonline chooses between the upload path and immediate navigation.
     */
    public void saveshiftrecords(final String tv_shiftrecords_totalcashTag, final String tv_shiftrecords_saleamountTag, final String tv_shiftrecords_cashTag
            , final String tv_shiftrecords_cardTag, final String tv_shiftrecords_couponTag, final String tv_shiftrecords_customercardTag
            , final String tv_shiftrecords_alipayTag, final String tv_shiftrecords_wechatpayTag, final String tv_shiftrecords_backupcashTag
            , final String tv_shiftrecords_nonoperatingrevenueandexpenditureTag, final String tv_shiftrecords_cashrechargeTag
            , final String tv_shiftrecords_cardrechargeTag, final String tv_shiftrecords_alipayrechargeTag, final String tv_shiftrecords_wechatpayrechargeTag
            , final Context context, final XActivity dialog, final boolean ifonline, final View v) {

        // 开启事物
        try {
        // runInTx runs the Runnable on this thread inside a SQLite transaction and commits only if
        // it returns normally; a RuntimeException rolls back and propagates to the catch at the
        // end of this method.
        shiftrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {

                try {
                    SHIFTRECORDS shiftrecords = new SHIFTRECORDS();

                    // A null id lets greenDAO assign the row key on insert.
                    shiftrecords.setId(null);
                    shiftrecords.setCompany_id(SettingsConstants.company_id);
                    shiftrecords.setOutlet_id(SettingsConstants.outlet_id);
                    //生成shift_no
                    String maxCount = "" + new Random().nextInt(99999);
                    // Left-pads the random part to five digits: nextInt(99999) gives 0 to 99998,
                    // so 42 has length 2, gets three zeros and becomes "00042".
                    int str_length = maxCount.length();
                    for (int i = 0; i < (5 - str_length); i++) {
                        maxCount = "0" + maxCount;
                    }
                    // shift_no is the current epoch milliseconds with the five digits appended,
                    // e.g. a 13-digit millisecond value followed by "00042" gives an 18-character
                    // number.
                    shiftrecords.setShift_no(System.currentTimeMillis() + maxCount);
                    // This is the login time held by App, which USERLOGSDBUtils.login may have
                    // reset to an earlier open log, so the shift can span back to that login.
                    shiftrecords.setStart_time(App.getInstance().getLogintime());
                    // The same end_time string also becomes create_date, the user log's logout
                    // time and the payment-record cut-off, so all of them match exactly.
                    String end_time = TimeUtils.date2SALEORDERSString(new Date());
                    shiftrecords.setEnd_time(end_time);
                    shiftrecords.setUser_id(App.getInstance().getUser_2().getUser_id());
                    shiftrecords.setUsername(App.getInstance().getUser_2().getUsername());
                    shiftrecords.setName(App.getInstance().getUser_2().getFirst_name());
                    shiftrecords.setTotal_cash(tv_shiftrecords_totalcashTag);
                    shiftrecords.setSale_amount(tv_shiftrecords_saleamountTag);
                    // Sales per payment method are stored as JSON mapping a method key to its
                    // amount; the customer-card amount goes under BALANCE and WeChat under WEIXIN.
                    // A null or non-numeric tag makes Double.valueOf throw, which triggers the
                    // rollback described below.
                    Map<String, Double> sellmap = new HashMap<>();
                    sellmap.put("CASH", Double.valueOf(tv_shiftrecords_cashTag));
                    sellmap.put("CARD", Double.valueOf(tv_shiftrecords_cardTag));
                    sellmap.put("COUPON", Double.valueOf(tv_shiftrecords_couponTag));
                    sellmap.put("BALANCE", Double.valueOf(tv_shiftrecords_customercardTag));
                    sellmap.put("ALIPAY", Double.valueOf(tv_shiftrecords_alipayTag));
                    sellmap.put("WEIXIN", Double.valueOf(tv_shiftrecords_wechatpayTag));
                    shiftrecords.setSell_pay_record(GsonUtils.toJsonString(sellmap));
                    // Recharge and gift totals are read from static fields of
                    // ShiftRecordsPopupWindow, so they must be set before this call; appending ""
                    // turns the recharge amount into text.
                    shiftrecords.setDeposit_amount(ShiftRecordsPopupWindow.customerrechargeamount + "");
                    shiftrecords.setGift_amount(ShiftRecordsPopupWindow.customergift);
                    // Recharge payments use the same JSON layout but only four methods, without
                    // COUPON or BALANCE.
                    Map<String, Double> rechargemap = new HashMap<>();
                    rechargemap.put("CASH", Double.valueOf(tv_shiftrecords_cashrechargeTag));
                    rechargemap.put("CARD", Double.valueOf(tv_shiftrecords_cardrechargeTag));
                    rechargemap.put("ALIPAY", Double.valueOf(tv_shiftrecords_alipayrechargeTag));
                    rechargemap.put("WEIXIN", Double.valueOf(tv_shiftrecords_wechatpayrechargeTag));
                    shiftrecords.setDeposit_pay_record(GsonUtils.toJsonString(rechargemap));
                    shiftrecords.setCreate_date(end_time);
                    shiftrecords.setRoe_cash(tv_shiftrecords_backupcashTag);
                    shiftrecords.setPretty_cash(tv_shiftrecords_nonoperatingrevenueandexpenditureTag);
                    // The inserted record's shift_no is then written into the user log, which
                    // links that login session to this shift.
                    shiftrecordsDao.insert(shiftrecords);
                    //记录用户登出时间
                    USERLOGSDBUtils.getInstance().logout(end_time, shiftrecords.getShift_no());
                    //更新交班后的支付记录
                    PAYRECORDSDBUtils.getInstance().updatePayrecordsaftershift(end_time);
                } catch (Exception e) {
                    // A failure is logged and rethrown, so the transaction rolls back and the
                    // navigation below does not run.
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                    throw new RuntimeException(e);
                }

                // The emitted value is ignored; the Observable only moves the follow-up work onto
                // the main thread after passing through an io thread.
                Observable<Object> observable3 = Observable.create(new ObservableOnSubscribe<Object>(){
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                });
                observable3.subscribeOn(Schedulers.io()) //生产事件在io
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //消费事件在UI线程
                        .subscribe(new Observer<Object>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object listObservable) {
                                // Online, the upload gets the same amounts, then the app waits
                                // 5000 ms and leaves for the login screen only if
                                // MainActivity.ifenter is still true; if the flag is false by
                                // then, the delayed task does nothing.
                                if (ifonline) {
                                    UploadDBUtils.uploadData_shiftrecords(context,tv_shiftrecords_totalcashTag, tv_shiftrecords_saleamountTag, tv_shiftrecords_cashTag
                                            , tv_shiftrecords_cardTag, tv_shiftrecords_couponTag, tv_shiftrecords_customercardTag
                                            , tv_shiftrecords_alipayTag, tv_shiftrecords_wechatpayTag, tv_shiftrecords_backupcashTag
                                            , tv_shiftrecords_nonoperatingrevenueandexpenditureTag, tv_shiftrecords_cashrechargeTag
                                            , tv_shiftrecords_cardrechargeTag, tv_shiftrecords_alipayrechargeTag, tv_shiftrecords_wechatpayrechargeTag
                                            ,dialog,v);
                                    // new Handler() binds to the Looper of the current thread,
                                    // which is the main thread inside onNext, so the delayed task
                                    // also runs on the main thread.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (MainActivity.ifenter) {
                                                ProgressDialogUtils.dismissProgressDialog();
                                                MainActivity.ifenter = false;
                                                App.getInstance().getSettings_close();
                                                dialog.finish();
                                                Intent intent1 = new Intent(context, Login_UserActivity.class);
                                                // The main-shop flag and outlet id are stored in
                                                // Hawk before the login activity starts and
                                                // MainActivity is finished.
                                                Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                                Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                                context.startActivity(intent1);
                                                MainActivity.getInstance().finish();
                                                ToastUtils.showToastShort(R.string.shiftsuccessfully);
                                            }
                                        }
                                    }, 5000);
                                } else {
                                    // Offline, the same navigation steps run at once; a failure
                                    // here is reported and logged but not rethrown.
                                    try {
                                        ProgressDialogUtils.dismissProgressDialog();
                                        MainActivity.ifenter = false;
                                        App.getInstance().getSettings_close();
                                        dialog.finish();
                                        Intent intent1 = new Intent(context, Login_UserActivity.class);
                                        Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                        Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                        context.startActivity(intent1);
                                        MainActivity.getInstance().finish();
                                        ToastUtils.showToastShort(R.string.shiftsuccessfully);
                                    } catch (Exception e) {
                                        CrashReport.postCatchedException(e);
                                        LogUtils.file("exception", e);
                                    }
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
        } catch (RuntimeException e) {
            // Any RuntimeException from the transaction ends here: the progress dialog is
            // dismissed, and no message or navigation follows.
            ProgressDialogUtils.dismissProgressDialog();
        }

    }

}
