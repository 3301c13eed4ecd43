/*
 * Both lookups share the one USERSDao taken from the App's DaoSession when the singleton is built,
 * so that session must exist before getInstance is first called. getUsersSync blocks the caller
 * and returns a row directly. login queries through greenDAO's Rx wrapper and passes its outcome
 * to Login_UserActivity.login on the main thread: either a failure message with no user, or a
 * success message with the first matching USERS row.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.USERS;
import cn.calsato.entity.USERSDao;
import cn.calsato.ui.activity.Login_UserActivity;

import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Singleton helper for the cashier accounts stored on this device: it loads the logged-in user and
 * checks a login without the network.
 */
public class USERSDBUtils {

    private USERSDao usersDao = App.getInstance().getDaoSession().getUSERSDao();
    private RxDao<USERS, Long> rxusersDao = usersDao.rx();


    private static USERSDBUtils instance;

    public static USERSDBUtils getInstance() {
        // The null check is repeated inside the lock so that two threads arriving together create
        // only one instance.
        if (instance == null) {
            synchronized (USERSDBUtils.class) {
                if (instance == null) {
                    instance = new USERSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the user with this user_id on the calling thread, or null when none is stored.
     */
    public USERS getUsersSync(long user_id) {
        // limit(1) keeps unique() from throwing when several rows share a user_id; the first match
        // is returned.
        return usersDao.queryBuilder()
                .where(USERSDao.Properties.User_id.eq(user_id))
                .limit(1).unique();
    }

    /**
     * Offline login: looks for the account of this company and outlet with the username and the
     * SHA1 of the password, and reports the result to the login screen on the main thread.
     */
    public void login(String username, String password, final Login_UserActivity login_userActivity, long company_id, long outlet_id) {
        // All four conditions must match together, and the password is compared exactly as it is
        // passed in. Only the delivery of the list is moved to the main thread, so the activity
        // can update its views in the callback.
        usersDao.queryBuilder()
                .where(USERSDao.Properties.Company_id.eq(company_id)
                        , USERSDao.Properties.Outlet_id.eq(outlet_id)
                        , USERSDao.Properties.Username.eq(username)
                        , USERSDao.Properties.Password.eq(password)
                ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<USERS>>() {
            @Override
            public void call(List<USERS> usersList) {
                // An empty list gives one failure message, whether the username or the password
                // was wrong.
                if (usersList.size() == 0) {
                    login_userActivity.login(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_passwordincorrect), null);
                } else {
                    login_userActivity.login(true, App.getContext().getResources().getString(R.string.tip_login_user_loginsuccess), usersList.get(0));
                }
            }
        });
    }
}
