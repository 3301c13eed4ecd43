/*
 * Tracks login sessions per user in USERLOGS. login opens a row with shift_flag "0" unless one is
 * still open; logout closes the row for App's login time with flag "1" and the shift number;
 * checkShift reports whether that row is closed. Rows are matched by company, outlet, user and the
 * exact login time string, so App's login time must equal the stored value between login and
 * logout.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.USERLOGS;
import cn.calsato.entity.USERLOGSDao;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.TimeUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class USERLOGSDBUtils {

    /**
     * Read from App's DaoSession when the singleton is first built.
     */
    private USERLOGSDao userlogsDao = App.getInstance().getDaoSession().getUSERLOGSDao();
    private RxDao<USERLOGS, Long> rxuserlogsdao = userlogsDao.rx();


    private static USERLOGSDBUtils instance;

    public static USERLOGSDBUtils getInstance() {
        if (instance == null) {
            synchronized (USERLOGSDBUtils.class) {
                if (instance == null) {
                    instance = new USERLOGSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * If the user already has an open row (flag "0"), no row is inserted; App's login time is
     * reset to that row's login time instead, so later logout and checkShift lookups find the open
     * row.
     */
    public void login() {
        userlogsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                USERLOGS userlogs = new USERLOGS();
                userlogs.setId(null);
                userlogs.setCompany_id(SettingsConstants.company_id);
                userlogs.setOutlet_id(SettingsConstants.outlet_id);
                userlogs.setUser_id(App.getInstance().getUser_2().getUser_id());
                userlogs.setUser_name(App.getInstance().getUser_2().getUsername());
                userlogs.setName(null);
                userlogs.setLogin_time(App.getInstance().getLogintime());
                userlogs.setLogout_time(null);
                userlogs.setShift_no(null);
                userlogs.setShift_flag("0");
                // create_date is the current time, while login_time comes from App.
                userlogs.setCreate_date(TimeUtils.date2SALEORDERSString(new Date()));
                userlogs.setUpdate_date(null);
                List<USERLOGS> userlogsList = userlogsDao.queryBuilder()
                        .where(USERLOGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                USERLOGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                USERLOGSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                                USERLOGSDao.Properties.Shift_flag.eq("0")
                        ).list();

                if (userlogsList.size() == 0) {
                    userlogsDao.insert(userlogs);
                } else {
                    App.getInstance().setLogintime(userlogsList.get(0).getLogin_time());
                }


            }
        });
    }

    /**
     * Picks the matching row with the highest id. If none matches, get(0) throws; the catch
     * reports and logs the error, nothing is updated, and the caller is not told.
     */
    public void logout(final String logout_time, final String shift_no) {
        userlogsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    USERLOGS userlogs = userlogsDao.queryBuilder()
                            .where(USERLOGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    USERLOGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    USERLOGSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                                    USERLOGSDao.Properties.Login_time.eq(App.getInstance().getLogintime())
                            ).orderDesc(USERLOGSDao.Properties.Id).list().get(0);
                    userlogs.setLogout_time(logout_time);
                    userlogs.setShift_no(shift_no);
                    userlogs.setShift_flag("1");
                    userlogs.setUpdate_date(TimeUtils.date2SALEORDERSString(new Date()));
                    userlogsDao.update(userlogs);
                } catch (Exception e){
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception",e);
                }
            }
        });
    }


    /**
     * The result is true only when the newest row for the current login time has shift_flag "1".
     * The try covers only building and subscribing to the query; the callback runs later on the
     * main thread.
     */
    public void checkShift(final OnCheckListener listener) {


        try {
            userlogsDao.queryBuilder()
                    .where(USERLOGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            USERLOGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            USERLOGSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                            USERLOGSDao.Properties.Login_time.eq(App.getInstance().getLogintime())
                    ).orderDesc(USERLOGSDao.Properties.Id).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<USERLOGS>>() {
                @Override
                public void call(List<USERLOGS> userlogsList) {
                    if (userlogsList.get(0).getShift_flag().equals("1")) {
                        listener.checkResult(true);
                    } else {
                        listener.checkResult(false);
                    }
                }
            });
        } catch (Exception e) {
            listener.checkResult(false);
            CrashReport.postCatchedException(e);
            LogUtils.file("exception",e);
        }
    }

    /**
     * Receives the check result, either on the main thread from the query or on the caller's
     * thread from the catch.
     */
    public interface OnCheckListener {

        void checkResult(boolean ifchecked);
    }
}
