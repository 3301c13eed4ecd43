/*
 * Keeps the point-of-sale session in the App singleton: user, company and outlet ids, customer,
 * employee, desk, settings models and device beans, most mirrored in Hawk under keys suffixed with
 * the two ids. onCreate sets up crash handling and binds two services. init, called by the splash
 * screen, configures Hawk and HTTP and opens the encrypted database on an io thread; getDaoSession
 * repeats that setup when no session exists. setUser needs a loaded passport model and cached
 * settings before it restores an outlet. Two WebSockets set XApi.ifusenetwork and carry pushes
 * that refresh settings or start syncs, while bus ErrorEvents become toasts or a return to login.
 */
package cn.calsato;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DatabaseErrorHandler;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;
import cn.droidlover.xdroidmvp.event.NetworkStatusEvent;
import cn.droidlover.xdroidmvp.event.NetworkStatusMainEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.NetProvider;
import cn.droidlover.xdroidmvp.net.RequestHandler;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.ClientPermissionsBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.bean.PrintTicketModelBean;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.bean.ScaleOptionBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.MyOpenHelper;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SyncDBUtils;
import cn.calsato.db.USERSDBUtils;
import cn.calsato.db.UploadDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.DaoMaster;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.USERS;
import cn.calsato.event.ClearShoppingcartsEvent;
import cn.calsato.event.GetNoticeNumEvent;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.event.RefreshCustomerActivityEvent;
import cn.calsato.event.RoundChangedReopenSettleEvent;
import cn.calsato.event.SaletypechangedEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetNoticeNumModel;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.LoginModel;
import cn.calsato.net.model.MessageWebSocketModel;
import cn.calsato.service.ConnDevicesService;
import cn.calsato.service.LocalService;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NetworkUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.PathUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.Utils;
import cn.calsato.variables.TestVars;

import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.blankj.rxbus.RxBus;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wanjian.cockroach.Cockroach;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import static cn.calsato.constants.SettingsConstants.company_id;
import static cn.calsato.constants.SettingsConstants.outlet_id;

/**
 * 基本公用数据都存在这里
 */

public class App extends BaseApp {
    /**
     * Application context captured in onCreate; getContext returns null until then, so any static
     * helper that calls App.getContext() earlier, such as a Hawk initialisation, would receive
     * null.
     */
    private static Context context;
    /**
     * The single App object, assigned in onCreate. Most methods reach their own fields through
     * App.getInstance() rather than this; both name the same object once onCreate has run.
     */
    private static App instance;
    /**
     * Set together with mDaoMaster and db by setDatabase; getDaoSession treats a null session as
     * the signal to run the whole start-up setup again before returning.
     */
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private Database db;
    /**
     * Mirror of the "HAWK_USER_ID" entry: setUser writes both, and the lazy user getters read the
     * entry back into this field.
     */
    private long user_id;
    /**
     * Cached signed-in user. The getters load it once from the database and keep returning the
     * same object until setUser replaces it; setGetSettingModel reads its role to decide the
     * minimum discount.
     */
    private USERS user;

    /**
     * Replaced by a fresh default bean every time setGetSettingModel runs, so any permissions set
     * before a settings refresh are discarded.
     */
    private ClientPermissionsBean clientPermissionsBean;

    /**
     * Persisted under the single key "HAWK_KEY_DESKNO", with no company or outlet suffix, and
     * restored from it by setUser.
     */
    private GetOutletSettingModel desknomodel;//点餐时的餐桌号

    private EMPLOYEES employee;
    private CUSTOMERS customer;
    /**
     * Cleared to null by setUser on every login; setDeskno is the path that also refreshes the
     * main screen label.
     */
    private String deskno;
    private Integer desk_status;
    private String sequence;
    private String saleorderno;//点餐时单子的编号
    private int peopleamount;//点餐人数
    private String opendesk_time;
    private boolean ifapploaded;
    /**
     * Starts true and changes only through setIfretail.
     */
    private boolean ifretail = true;
    //支付
    private List<Integer> payments = new ArrayList<>();
    /**
     * Current settings for the signed-in outlet. Assigned through setGetSettingModel (setUser
     * loads it from Hawk and passes it straight there), and the push handlers compare incoming
     * settings against it before replacing it.
     */
    private GetSettingModel getSettingModel;
    private LoginModel loginModel;
    private GetPassportModel getPassportModel;


    /**
     * Time of the last setUser call, formatted by TimeUtils.date2SALEORDERSString.
     */
    private String logintime;
    /**
     * Directory name that getDatabasePath places between the external storage root and the
     * database file name; the log directory set in init and getDaoSession uses the same literal.
     */
    private String currentUserId = "posbox_data";


    /**
     * Start time in milliseconds of the login-time full sync; the sync worker logs elapsed time
     * against it. Being static, a second overlapping login sync overwrites it.
     */
    public static long wastetime;

    /**
     * Loads the user once and caches it. Hawk must be built before any get, so it is built here
     * when init or getDaoSession has not done so yet. The id comes from "HAWK_USER_ID", which
     * setUser stores; when that entry is absent Hawk returns null, and unboxing null into the long
     * field throws a NullPointerException. Once cached, later calls return the same object without
     * touching Hawk or the database.
     */
    public USERS getUser_2() {
        if (user == null) {
            if (Hawk.isBuilt()) {
                user_id = Hawk.get("HAWK_USER_ID");
            } else {
                Hawk.init(App.getContext()).build();
                user_id = Hawk.get("HAWK_USER_ID");
            }
            user = USERSDBUtils.getInstance().getUsersSync(user_id);
        }
        return user;
    }

    /**
     * Behaves like getUser_2: when no user is cached, the id looked up in the database is the one
     * read from "HAWK_USER_ID", and the result is cached for later calls.
     */
    public USERS getUser(long user_id) {
        if (user == null) {
            if (Hawk.isBuilt()) {
                user_id = Hawk.get("HAWK_USER_ID");
            } else {
                Hawk.init(App.getContext()).build();
                user_id = Hawk.get("HAWK_USER_ID");
            }
            user = USERSDBUtils.getInstance().getUsersSync(user_id);
        }
        return user;
    }



    public GetOutletSettingModel getDesknomodel() {
        return desknomodel;
    }

    /**
     * Replaces the desk-number settings in memory and in Hawk. The key has no company or outlet
     * suffix, so switching outlets keeps the last stored value until a new one is fetched.
     */
    public void setDesknomodel(GetOutletSettingModel desknomodel) {
        this.desknomodel = desknomodel;
        Hawk.put("HAWK_KEY_DESKNO",desknomodel);
    }

    /**
     * Same as setDesknomodel but also sets the per-outlet "HAWK_IFDESKNOCHANGED" flag.
     * getSettings_http checks that flag and, when it is true, skips downloading desk numbers so
     * the locally edited ones survive the next login; nothing in this class sets it back to false.
     */
    public void setDesknomodelchanged(GetOutletSettingModel desknomodel) {
        this.desknomodel = desknomodel;
        Hawk.put("HAWK_IFDESKNOCHANGED" + company_id + outlet_id, true);
        Hawk.put("HAWK_KEY_DESKNO",desknomodel);
    }

    /**
     * Switches the session to a user. The company and outlet ids are set first because every
     * per-outlet Hawk key read afterwards is built from them, and the user is stored before
     * setGetSettingModel so the admin and manager discount rule sees it. Preconditions: the
     * passport model must be loaded and a settings model must already be cached in Hawk for this
     * company and outlet, since both are dereferenced without null checks. Device beans are then
     * reloaded and the print-timing flags rewritten.
     */
    public void setUser(USERS user) {
        this.user = user;
        user_id = user.getUser_id();
        Hawk.put("HAWK_USER_ID",user_id);
        // company_id and outlet_id are static fields shared through SettingsConstants, so this
        // assignment changes the ids that every other class uses for its Hawk keys as well.
        company_id = user.getCompany_id();

        outlet_id = user.getOutlet_id();
        Hawk.put("HAWK_KEY_COMPANYID",company_id);
        Hawk.put("HAWK_KEY_OUTLETID",outlet_id);

        // Reads the settings cached for this outlet: company 12 and outlet 34 give the key
        // "HAWK_KEY_GETSETTING1234". A null result here leads to a NullPointerException inside
        // setGetSettingModel.
        getSettingModel= Hawk.get("HAWK_KEY_GETSETTING"+company_id+outlet_id);
        desknomodel = Hawk.get("HAWK_KEY_DESKNO");

        // Passing the cached model back through the setter re-saves it, resets permissions,
        // rebuilds the payment list and posts GetSettingEvent, exactly as for a model fresh from
        // the server.
        setGetSettingModel(getSettingModel);
        // Price type follows the settings just applied; the push handlers may change it later
        // without a new login.
        price_type = App.getInstance().getGetSettingModel().getData().getPrice_type();
        logintime = TimeUtils.date2SALEORDERSString(new Date());
        // Read from the per-outlet key that setLoginModel writes, so it must have been saved for
        // this company and outlet beforehand; a missing entry leaves loginModel null.
        loginModel=Hawk.get("HAWK_KEY_LOGINMODEL"+company_id+outlet_id);
        // Picks the outlet whose is_main_shop equals "1". If several match, the last one wins; if
        // none match, outletsBean_mainshop keeps its earlier value. setGetPassportModel runs the
        // same search.
        for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
            if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getIs_main_shop().equals("1")) {
                outletsBean_mainshop = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i);
            }
        }

        // Employee and customer are restored per outlet, so each outlet keeps its own last
        // selection; both become null when nothing was stored for the new ids.
        employee = Hawk.get("HAWK_EMPLOYEE"+company_id+outlet_id);
        customer = Hawk.get("HAWK_CUSTOMER"+company_id+outlet_id);
        // Assigned directly rather than through setDeskno, so the main screen label is not updated
        // here.
        deskno = null;

        // Each device bean is read in its own try block so one failing read does not stop the
        // others. A failed read is printed and reported to crash reporting, and the field keeps
        // its earlier value; if that value is null, the lazy getter tries the read again on first
        // use.
        try {
            printer_rcp = SETTINGSDBUtils.getInstance().readPrinter_RCP();
            // A receipt printer whose outlet name still equals the fixed default literal is
            // renamed to the logged-in outlet's name and saved back, so receipts carry the real
            // outlet name from then on.
            if(printer_rcp.getOutlet_name()!=null && printer_rcp.getOutlet_name().equals("示例门店")) {
                printer_rcp.setOutlet_name(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_kitchenBean = SETTINGSDBUtils.getInstance().readPrinter_KITCHEN();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_tagBean = SETTINGSDBUtils.getInstance().readPrinter_TAG();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_lblBean = SETTINGSDBUtils.getInstance().readPrinter_LBL();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            cashbox_optionBean = SETTINGSDBUtils.getInstance().readCASHBOX_OPTION();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            customer_displayBean = SETTINGSDBUtils.getInstance().readCUSTOMER_DISPLAY();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            electronic_scaleBean = SETTINGSDBUtils.getInstance().readELECTRONIC_SCALE();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            second_screenBean = SETTINGSDBUtils.getInstance().readSECOND_SCREEN();
            // FreeTime is a string of seconds turned into milliseconds: "30" gives 30 × 1000 =
            // 30000, and an empty or null string counts as "0". A non-numeric value throws
            // NumberFormatException, which the catch below reports, leaving the base idle time
            // unchanged.
            BaseApp.getBaseInstance().setFreetime((long) (Long.valueOf(TextUtils.isEmpty(second_screenBean.getFreeTime()) ? "0" : second_screenBean.getFreeTime()) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            quickkeys = SETTINGSDBUtils.getInstance().readQUICKKEYS();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        // The settle-printing flag copies the receipt printer's enabled state. getPrinter_rcp
        // re-reads the bean if the read above failed and left the field null.
        Hawk.put("HAWK_KEY_SETTLE", App.getInstance().getPrinter_rcp().isCPrintEnabled());
        // Kitchen print_mode maps to two Hawk flags: 0 turns both off, 1 prints after register
        // only, 2 prints after settle only. Any other value leaves both flags as they were stored
        // before.
        if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 0) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 1) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 2) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
        }
        // Same mapping for the tag printer's label flags: 0 neither, 1 after register, 2 after
        // settle, any other value unchanged.
        if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 0) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 1) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 2) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
        }
    }

    public EMPLOYEES getEmployee() {
        return employee;
    }

    /**
     * Stores the employee per outlet, for example under "HAWK_EMPLOYEE1234" for company 12 and
     * outlet 34; setUser reads the same key back when a user logs into that outlet again.
     */
    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
        Hawk.put("HAWK_EMPLOYEE"+company_id+outlet_id,employee);
    }

    /**
     * Device option beans cached in memory. Each getter reads its bean from SETTINGSDBUtils on
     * first use and whenever the field is null; the setters only swap the cached object and write
     * nothing to the database.
     */
    private PRINTER_RCPBean printer_rcp;
    private PRINTER_KITCHENBean printer_kitchenBean;
    private PRINTER_TAGBean printer_tagBean;
    private PRINTER_LBLBean printer_lblBean;
    private CASHBOX_OPTIONBean cashbox_optionBean;
    private CUSTOMER_DISPLAYBean customer_displayBean;
    private ELECTRONIC_SCALEBean electronic_scaleBean;
    private SECOND_SCREENBean second_screenBean;
    private ShopWindowSettingBean quickkeys;

    /**
     * Set from the settings model in setUser and rewritten by the push handlers when the wholesale
     * flag or price type changes on the server.
     */
    private String price_type;
    /**
     * Both flags are forced to false whenever setCustomer receives null, and otherwise change only
     * through their setters.
     */
    private boolean ifallowdiscount;
    private boolean ifallowpoint;
    /**
     * While true, the database loader started by init keeps looping and does not report the app as
     * loaded.
     */
    private boolean ifupgrade;

    private int salemode = 1;
    /**
     * Start times of sync runs: sync and sync_addproduct append the current time, and syncfromzero
     * clears the list before adding its own. The getters hand out these live lists.
     */
    private List<Long> synctimelist = new ArrayList<>();
    private List<Long> uploadtimelist = new ArrayList<>();

    public CUSTOMERS getCustomer() {
        return customer;
    }

    /**
     * Setting null also drops the discount and point permissions, so the next customer starts
     * without them. The customer, null included, is stored under the per-outlet key that setUser
     * restores.
     */
    public void setCustomer(CUSTOMERS customer) {
        this.customer = customer;
        if(customer==null){
            ifallowdiscount=false;
            ifallowpoint=false;
        }
        Hawk.put("HAWK_CUSTOMER"+company_id+outlet_id,customer);
    }

    public String getDeskno() {
        return deskno;
    }

    /**
     * Updates the main screen only when a MainActivity instance exists; otherwise only the field
     * changes and nothing here refreshes the label later.
     */
    public void setDeskno(String deskno) {
        this.deskno = deskno;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updateDeskno(deskno);
        }
    }

    public Integer getDesk_status() {
        return desk_status;
    }

    public void setDesk_status(Integer desk_status) {
        this.desk_status = desk_status;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSaleorderno() {
        return saleorderno;
    }

    public void setSaleorderno(String saleorderno) {
        this.saleorderno = saleorderno;
    }

    public int getPeopleamount() {
        return peopleamount;
    }

    /**
     * Unlike setDeskno, this dereferences MainActivity.getInstance() without a null check, so it
     * may only be called while the main screen exists. With 4 people the button text becomes "4"
     * followed by the people string; the desk label is rewritten only when deskno is non-empty.
     */
    public void setPeopleamount(int peopleamount) {
        this.peopleamount = peopleamount;
        if (!TextUtils.isEmpty(deskno)) {
            MainActivity.getInstance().getTv_deskno_value().setText(deskno + StringUtils.getString(R.string.desk));
        }
        MainActivity.getInstance().getB_peopleamount().setText(peopleamount + StringUtils.getString(R.string.people));
    }

    public String getOpendesk_time() {
        return opendesk_time;
    }

    public void setOpendesk_time(String opendesk_time) {
        this.opendesk_time = opendesk_time;
    }

    /**
     * True only after init's background database setup has completed without error.
     */
    public boolean isIfapploaded() {
        return ifapploaded;
    }

    /**
     * Null before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }
    //打印机相关

    public PRINTER_RCPBean getPrinter_rcp() {
        // Lazy load: the first call, or any call after setPrinter_rcp(null), reads the receipt
        // printer bean from SETTINGSDBUtils and caches it.
        if (printer_rcp == null) {
            printer_rcp = SETTINGSDBUtils.getInstance().readPrinter_RCP();
        }
        return printer_rcp;
    }

    /**
     * Replaces only the in-memory bean; nothing is written to the database here, unlike the
     * savePrinter_RCP call in setUser.
     */
    public void setPrinter_rcp(PRINTER_RCPBean printer_rcp) {
        this.printer_rcp = printer_rcp;
    }

    public PRINTER_KITCHENBean getPrinter_kitchenBean() {
        // Same lazy pattern as getPrinter_rcp; setUser's kitchen print-mode mapping calls this and
        // needs a non-null result.
        if (printer_kitchenBean == null) {
            printer_kitchenBean = SETTINGSDBUtils.getInstance().readPrinter_KITCHEN();
        }
        return printer_kitchenBean;
    }

    public void setPrinter_kitchenBean(PRINTER_KITCHENBean printer_kitchenBean) {
        this.printer_kitchenBean = printer_kitchenBean;
    }

    public PRINTER_TAGBean getPrinter_tagBean() {
        // Same lazy pattern; setUser's label print-mode mapping relies on a non-null bean from
        // here.
        if (printer_tagBean == null) {
            printer_tagBean = SETTINGSDBUtils.getInstance().readPrinter_TAG();
        }
        return printer_tagBean;
    }

    public void setPrinter_tagBean(PRINTER_TAGBean printer_tagBean) {
        this.printer_tagBean = printer_tagBean;
    }

    public PRINTER_LBLBean getPrinter_lblBean() {
        if (printer_lblBean == null) {
            printer_lblBean = SETTINGSDBUtils.getInstance().readPrinter_LBL();
        }
        return printer_lblBean;
    }

    public void setPrinter_lblBean(PRINTER_LBLBean printer_lblBean) {
        this.printer_lblBean = printer_lblBean;
    }

    public CASHBOX_OPTIONBean getCashbox_optionBean() {
        if (cashbox_optionBean == null) {
            cashbox_optionBean = SETTINGSDBUtils.getInstance().readCASHBOX_OPTION();
        }
        return cashbox_optionBean;
    }

    public void setCashbox_optionBean(CASHBOX_OPTIONBean cashbox_optionBean) {
        this.cashbox_optionBean = cashbox_optionBean;
    }

    public CUSTOMER_DISPLAYBean getCustomer_displayBean() {
        if (customer_displayBean == null) {
            customer_displayBean = SETTINGSDBUtils.getInstance().readCUSTOMER_DISPLAY();
        }
        return customer_displayBean;
    }

    public void setCustomer_displayBean(CUSTOMER_DISPLAYBean customer_displayBean) {
        this.customer_displayBean = customer_displayBean;
    }

    public ELECTRONIC_SCALEBean getElectronic_scaleBean() {
        if (electronic_scaleBean == null) {
            electronic_scaleBean = SETTINGSDBUtils.getInstance().readELECTRONIC_SCALE();
        }
        return electronic_scaleBean;
    }

    public void setElectronic_scaleBean(ELECTRONIC_SCALEBean electronic_scaleBean) {
        this.electronic_scaleBean = electronic_scaleBean;
    }

    public ShopWindowSettingBean getQuickkeys() {
        // Same lazy pattern for the quick-key settings, read through readQUICKKEYS.
        if (quickkeys == null) {
            quickkeys = SETTINGSDBUtils.getInstance().readQUICKKEYS();
        }
        return quickkeys;
    }

    public void setQuickkeys(ShopWindowSettingBean quickkeys) {
        this.quickkeys = quickkeys;
    }

    public SECOND_SCREENBean getSecond_screenBean() {
        // Lazy read of the second-screen bean; unlike setSecond_screenBean, loading it here does
        // not update the base idle time.
        if (second_screenBean == null) {
            second_screenBean = SETTINGSDBUtils.getInstance().readSECOND_SCREEN();
        }
        return second_screenBean;
    }

    public void setSecond_screenBean(SECOND_SCREENBean second_screenBean) {
        this.second_screenBean = second_screenBean;
        // Converts FreeTime seconds to milliseconds for the base idle timer: "45" gives 45000 and
        // an empty value gives 0. There is no try block here, unlike in setUser, so a null bean or
        // a non-numeric FreeTime throws to the caller.
        BaseApp.getBaseInstance().setFreetime((long) (Long.valueOf(TextUtils.isEmpty(second_screenBean.getFreeTime()) ? "0" : second_screenBean.getFreeTime()) * 1000));

    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }


    public boolean isIfretail() {
        return ifretail;
    }

    public void setIfretail(boolean ifretail) {
        this.ifretail = ifretail;
    }

    /**
     * Push-message socket opened by getNotify; each reconnect stores its new socket here, and
     * close, getSettings_close and sendwebSocketGETNOTIFYString act on whichever socket it holds.
     */
    private WebSocket webSocketGETNOTIFY;
    /**
     * Socket opened by getNotifyjudgenetworkstatus only to follow connectivity; it is likewise
     * replaced on each reconnect.
     */
    WebSocket webSocketGETNOTIFYjudgenetworkstatus;

    public GetPassportModel getGetPassportModel() {
        return getPassportModel;
    }

    /**
     * Stores the model, recomputes the main shop the same way setUser does, and persists it under
     * "HAWK_LOGINWHOLEDATA", which init and getDaoSession read back on the next start. A null
     * model or outlet list throws before anything is saved.
     */
    public void setGetPassportModel(GetPassportModel getPassportModel) {
        this.getPassportModel = getPassportModel;
        for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
            if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getIs_main_shop().equals("1")) {
                outletsBean_mainshop = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i);
            }
        }
        Hawk.put("HAWK_LOGINWHOLEDATA",getPassportModel);
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    /**
     * Persists under the key for the current company_id and outlet_id, so those ids must already
     * name the intended outlet; setUser reads the login model back from the same key.
     */
    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
        Hawk.put("HAWK_KEY_LOGINMODEL"+company_id+outlet_id,loginModel);
    }

    public LocalService.LocalBinder getLocalBinder() {
        return localBinder;
    }

    public void setLocalBinder(LocalService.LocalBinder localBinder) {
        this.localBinder = localBinder;
    }

    public ConnDevicesService.ConnDevicesBinder getConnDevicesBinder() {
        return connDevicesBinder;
    }

    public void setConnDevicesBinder(ConnDevicesService.ConnDevicesBinder connDevicesBinder) {
        this.connDevicesBinder = connDevicesBinder;
    }

    /**
     * Binders for the two services bound in onCreate. They stay null until the matching
     * ServiceConnection reports a connection, and they are not cleared on disconnect.
     */
    private LocalService.LocalBinder localBinder;
    private ConnDevicesService.ConnDevicesBinder connDevicesBinder;

    public GetSettingModel getGetSettingModel() {
        return getSettingModel;
    }

    /**
     * Returns the live list that setGetSettingModel clears and refills, so callers holding it see
     * each rebuild.
     */
    public List<Integer> getPayments() {
        return payments;
    }

    /**
     * Parsed from the settings' scale_option JSON on each setGetSettingModel call.
     */
    public ScaleOptionBean getScaleOptionBean() {
        return scaleOptionBean;
    }

    public void setScaleOptionBean(ScaleOptionBean scaleOptionBean) {
        this.scaleOptionBean = scaleOptionBean;
    }

    private ScaleOptionBean scaleOptionBean;

    /**
     * When no bean has been set, a new default bean is returned on each call and not stored, so
     * changes made to that returned object are not kept.
     */
    public ClientPermissionsBean getClientPermissionsBean() {
        if(clientPermissionsBean == null){
            return new ClientPermissionsBean();
        }else {
            return clientPermissionsBean;
        }
    }

    public void setClientPermissionsBean(ClientPermissionsBean clientPermissionsBean) {
        this.clientPermissionsBean = clientPermissionsBean;
    }

    /**
     * Applies a settings model to the session. It first persists the model as given for the
     * current company and outlet and resets permissions to defaults, then adjusts the model in
     * place for the user, rebuilds the payment list and announces the change on the bus.
     */
    public void setGetSettingModel(GetSettingModel getSettingModel) {
        this.getSettingModel = getSettingModel;
        Hawk.put("HAWK_KEY_GETSETTING"+company_id+outlet_id,getSettingModel);

        setClientPermissionsBean(new ClientPermissionsBean());

        // Administrators and managers get a minimum discount of "0". This depends on setUser
        // having stored the user first. The change is made to the model object in memory only,
        // so the next user of the outlet (an offline login too) starts from the server's value.
        if (user != null&&(user.getRole_name().equals("ROLE_ADMIN")||user.getRole_name().equals("ROLE_MANAGER"))) {//既然是admin就要足够的权限
            Log.e("debug", "ROLE_ADMIN  ROLE_MANAGER");
            this.getSettingModel.getData().setMin_discount("0");
        }

        // Only industry code "1003" initialises the serial-number reset date; other codes skip it.
        if (this.getSettingModel.getData().getIndustry().equals("1003")) {
            SerialnumberUtils.initSerialNumberresetdate();
        }

        // scale_option arrives as a JSON string inside the settings and is parsed into
        // ScaleOptionBean on every settings update.
        setScaleOptionBean(GsonUtils.fromJsonString(getSettingModel.getData().getScale_option(), ScaleOptionBean.class));
        // Payment codes are split on commas and the list is emptied before refilling, so it
        // reflects only the latest settings.
        String[] payment = getSettingModel.getData().getPayment().split(",");
        payments.clear();

        // Codes map to fixed indices: CASH 0, CARD 1, COUPON 2, BALANCE 3, ALIPAY or ALIPAY_1 4,
        // WEIXIN or WEIXIN_1 5. Matching is exact, so unknown or space-padded tokens are skipped.
        // Example: "CASH,WEIXIN_1,BALANCE" yields [0, 5, 3], keeping the string's order; a
        // repeated code adds a repeated index.
        for (int i = 0; i < payment.length; i++) {
            switch (payment[i]) {
                case "CASH":
                    payments.add(0);
                    break;
                case "CARD":
                    payments.add(1);
                    break;
                case "COUPON":
                    payments.add(2);
                    break;
                case "ALIPAY":
                case "ALIPAY_1":
                    payments.add(4);
                    break;
                case "WEIXIN":
                case "WEIXIN_1":
                    payments.add(5);
                    break;
                case "BALANCE":
                    payments.add(3);
                    break;
            }
        }



        // The net shop stays as the server sent it only when role_auths exists and its flag is 1;
        // when role_auths is missing or its flag is anything else, net_shop_enabled is forced to
        // 0.
        GetSettingModel.DataBean.RoleAuthsBean roleAuths = getSettingModel.getData().getRole_auths();
        if (roleAuths != null && roleAuths.getIsNetShopEnabled() == 1) {
            if (getSettingModel.getData().getNet_shop_enabled() == 1) {
                getSettingModel.getData().setNet_shop_enabled(1);
            }
        } else {
            getSettingModel.getData().setNet_shop_enabled(0);
        }
        // Subscribers of GetSettingEvent receive the model after all the in-place adjustments
        // above.
        BusProvider.getBus().post(new GetSettingEvent(getSettingModel));
    }

    public GetPassportModel.DataBean.LoginedOutletBean.OutletsBean getOutletsBean_Mainshop() {
        return outletsBean_mainshop;
    }

    /**
     * Outlet flagged as main shop in the passport model; recomputed by setUser and
     * setGetPassportModel.
     */
    private GetPassportModel.DataBean.LoginedOutletBean.OutletsBean outletsBean_mainshop;

    /**
     * Places databases under the external storage path instead of the app's private directory. For
     * name "POSBOX-DB.db" and root R, the result is R/posbox_data/POSBOX-DB.db, with missing
     * directories made and an empty file created when absent. With no external path it returns
     * null; if the file cannot be created it falls back to the superclass's default location.
     */
    @Override
    public File getDatabasePath(String name) {
        // An empty root means no external storage path is available; the caller then gets null.
        String path = PathUtils.getExternalStoragePath();
        if (TextUtils.isEmpty(path)) {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is built as root, separator, currentUserId, separator, name; the intermediate
        // string is kept as the directory to create.
        StringBuffer buffer = new StringBuffer();
        buffer.append(file.getPath());
        buffer.append(File.separator);
        buffer.append(currentUserId);
        String dirPath = buffer.toString();
        buffer.append(File.separator);
        buffer.append(name);
        String dbPath = buffer.toString();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        boolean isFileCreateSuccess = false;
        File dbFile = new File(dbPath);
        // createNewFile returns false or throws when the file cannot be made; either way
        // isFileCreateSuccess stays false and the default path is used below.
        if (!dbFile.exists()) {
            try {
                isFileCreateSuccess = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isFileCreateSuccess = true;
        }
        if (isFileCreateSuccess) {
            return dbFile;
        } else {
            return super.getDatabasePath(name);
        }
    }

    /**
     * Overridden so databases opened by name land at the path from getDatabasePath. The mode
     * argument is not used.
     */
    @Override
    public android.database.sqlite.SQLiteDatabase openOrCreateDatabase(String name, int mode, android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        return android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    /**
     * Same as the three-argument version; neither mode nor errorHandler is passed on.
     */
    @Override
    public android.database.sqlite.SQLiteDatabase openOrCreateDatabase(String name, int mode, android.database.sqlite.SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    /**
     * MultiDex must be installed in attachBaseContext, before onCreate, so classes from secondary
     * dex files can load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Runs once per process: HTTP client, exception handlers and crash reporting first, then the
     * static context and instance, then the two service bindings. Hawk and the database wait for
     * init.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        // Throwables passed to this Cockroach handler are reported to crash reporting with their
        // thread and written to the exception log file.
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                CrashReport.postCatchedException(throwable, thread);
                LogUtils.file("exception", throwable);
                // The Logcat line is posted to the main looper; the try block keeps a logging
                // failure inside this handler from throwing again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("AndroidRuntime", "--->CockroachException:" + thread + "<---", throwable);
                        } catch (Throwable e1) {

                        }
                    }
                });
            }
        });
        // RxJava 2 sends undeliverable errors, such as those raised after a stream was disposed,
        // to this global handler; without one it rethrows them on the current thread. Here they
        // are only reported and written to file.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CrashReport.postCatchedException(throwable);
                LogUtils.file("exception", throwable);
            }

        });

        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);

        // context and instance are assigned only here, so getContext and getInstance return null
        // to code that runs earlier in this method.
        context = getApplicationContext();
        instance = this;
        zoloz = Zoloz.getInstance(context);
        // Each binding hands its binder to the matching inner ServiceConnection, which stores it
        // in localBinder or connDevicesBinder; BIND_AUTO_CREATE starts the service if it is not
        // running.
        bindService(new Intent(this, LocalService.class), new WebSocketConn(), BIND_AUTO_CREATE);
        bindService(new Intent(this, ConnDevicesService.class), new ConnDevicesConn(), BIND_AUTO_CREATE);
    }

    /**
     * Start-up entry used by the splash screen. Logging, Hawk and the XApi network provider are
     * configured synchronously, then the encrypted database opens on an io thread and the splash
     * dialog is dismissed when loading succeeds or fails. The setup after the Observable runs at
     * once, before the database is open.
     */
    public void init(final SplashActivity activity) {
        // Log files go to the "posbox_data" folder on external storage and are kept for 30 days.
        LogUtils.getConfig()
        .setDir(PathUtils.getExternalStoragePath()+ File.separator+"posbox_data")
        .setLog2FileSwitch(true)
        .setSaveDays(30);
        Utils.init(this.getApplicationContext());

        // Hawk must be built here, before any Hawk call below or in the background loader.
        Hawk.init(App.getContext()).build();

        // Network provider for XApi: no interceptors, no cookie jar, 90 × 1000 = 90000 ms connect
        // and read timeouts, no progress dispatch, logging off, and handleError returning false
        // for every error.
        XApi.registerProvider(new NetProvider() {

            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return 90 * 1000;
            }

            @Override
            public long configReadTimeoutMills() {
                return 90 * 1000;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public boolean handleError(NetError error) {// 统一错误处理
                return false;
            }

            @Override
            public boolean configLogEnable() {
                return false;
            }
        });

        //数据库赋值
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    // The copy flag is written as true each time the loader runs; nothing in this
                    // class reads it.
                    Hawk.put("HAWK_BOOLEAN_IFCOPYDB", true);
                    // Opens the encrypted database on this io thread so the splash screen stays
                    // responsive.
                    setDatabase();
                    // The loader pauses one second, then loops until isIfupgrade() returns false,
                    // so ifapploaded is set only after any upgrade flagged through setIfupgrade
                    // has finished.
                    Thread.sleep(1000);
                    while (App.getInstance().isIfupgrade()) {
                    }
                    e.onNext(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object object) {
                // Runs on the main thread after a successful load; only this path sets
                // ifapploaded.
                ifapploaded = true;
                activity.disDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure is reported and the dialog still closes, but ifapploaded stays false.
                CrashReport.postCatchedException(throwable);
                activity.disDialog();
            }

            @Override
            public void onComplete() {
            }
        });
        // Pinyin conversion is set up with the city dictionary.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)));
        // Registers the ErrorEvent handler; both init and getDaoSession call this.
        initEvents();

        //初始化商店信息
        getPassportModel = Hawk.get("HAWK_LOGINWHOLEDATA");
        // Registers the network state receiver on the application context; nothing in this class
        // unregisters it.
        NetStateReceiver.registerNetworkStateReceiver(App.getContext());

        // Creates the speech EventManager named "asr", exposed through getAsr.
        asr = EventManagerFactory.create(this, "asr");

    }

    //初始化事件的监听
    private void initEvents() {
        // Handles error codes posted on the bus. Each event is moved to the main thread through a
        // one-item Observable because the toasts and activity changes below must run there, while
        // posters such as the sync workers run on background threads.
        BusProvider.getBus().subscribe(ErrorEvent.class, new RxBus.Callback<ErrorEvent>() {
            @Override
            public void onEvent(final ErrorEvent errorEvent) {
                io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Code 200 is ignored; 101 and 1507 to 1509 return to the user login
                        // screen; 6001 and 7002 show nothing; 8401 and 8402 use named messages;
                        // each other listed code shows the string resource carrying its number,
                        // and any unlisted code shows businesserror_default.
                        switch (errorEvent.getErrormsg()) {
                            case 200:
                                break;
                            // Code 101 sends the user to Login_UserActivity unless it is already
                            // on top. The is_mainshop flag and outlet id are saved to Hawk first,
                            // then every tracked activity is finished.
                            case 101:
                                if (!(Utils.getTopActivity() instanceof Login_UserActivity)) {
                                    Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                    Hawk.put("HAWK_KEY_OUTLETID",outlet_id);
                                    // The intent is started from MainActivity's context, so
                                    // MainActivity.getContext() must be available when this code
                                    // arrives.
                                    MainActivity.getContext().startActivity(intent);
                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                        Utils.getActivityList().get(i).finish();
                                    }
                                }
                                break;
                            // 1507, 1508 and 1509 redirect like 101 but also leave the user in
                            // place when Login_WholeActivity is on top; the matching toast is
                            // shown in every case.
                            case 1507:
                                if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                    Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                    Hawk.put("HAWK_KEY_OUTLETID",outlet_id);
                                    MainActivity.getContext().startActivity(intent);
                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                        Utils.getActivityList().get(i).finish();
                                    }
                                }
                                ToastUtils.showToastShort(R.string.businesserror_1507);
                                break;
                            case 1508:
                                if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                    Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                    Hawk.put("HAWK_KEY_OUTLETID",outlet_id);
                                    MainActivity.getContext().startActivity(intent);
                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                        Utils.getActivityList().get(i).finish();
                                    }
                                }
                                ToastUtils.showToastShort(R.string.businesserror_1508);
                                break;
                            case 1509:
                                if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                    Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                    Hawk.put("HAWK_KEY_OUTLETID",outlet_id);
                                    MainActivity.getContext().startActivity(intent);
                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                        Utils.getActivityList().get(i).finish();
                                    }
                                }
                                ToastUtils.showToastShort(R.string.businesserror_1509);
                                break;
                            case 1000:
                                ToastUtils.showToastShort(R.string.businesserror_1000);
                                break;
                            case 1001:
                                ToastUtils.showToastShort(R.string.businesserror_1001);
                                break;
                            case 2001:
                                ToastUtils.showToastShort(R.string.businesserror_2001);
                                break;
                            case 2002:
                                ToastUtils.showToastShort(R.string.businesserror_2002);
                                break;
                            case 2003:
                                ToastUtils.showToastShort(R.string.businesserror_2003);
                                break;
                            case 2004:
                                ToastUtils.showToastShort(R.string.businesserror_2004);
                                break;
                            case 2005:
                                ToastUtils.showToastShort(R.string.businesserror_2005);
                                break;
                            case 2006:
                                ToastUtils.showToastShort(R.string.businesserror_2006);
                                break;
                            case 2007:
                                ToastUtils.showToastShort(R.string.businesserror_2007);
                                break;
                            case 3001:
                                ToastUtils.showToastShort(R.string.businesserror_3001);
                                break;
                            case 3002:
                                ToastUtils.showToastShort(R.string.businesserror_3002);
                                break;
                            case 3003:
                                ToastUtils.showToastShort(R.string.businesserror_3003);
                                break;
                            case 3004:
                                ToastUtils.showToastShort(R.string.businesserror_3004);
                                break;
                            case 3005:
                                ToastUtils.showToastShort(R.string.businesserror_3005);
                                break;
                            case 3006:
                                ToastUtils.showToastShort(R.string.businesserror_3006);
                                break;
                            case 3007:
                                ToastUtils.showToastShort(R.string.businesserror_3007);
                                break;
                            case 3008:
                                ToastUtils.showToastShort(R.string.businesserror_3008);
                                break;
                            case 3009:
                                ToastUtils.showToastShort(R.string.businesserror_3009);
                                break;
                            case 3010:
                                ToastUtils.showToastShort(R.string.businesserror_3010);
                                break;
                            case 4001:
                                ToastUtils.showToastShort(R.string.businesserror_4001);
                                break;
                            case 4002:
                                ToastUtils.showToastShort(R.string.businesserror_4002);
                                break;
                            case 4003:
                                ToastUtils.showToastShort(R.string.businesserror_4003);
                                break;
                            case 4004:
                                ToastUtils.showToastShort(R.string.businesserror_4004);
                                break;
                            case 4005:
                                ToastUtils.showToastShort(R.string.businesserror_4005);
                                break;
                            case 4501:
                                ToastUtils.showToastShort(R.string.businesserror_4501);
                                break;
                            case 4601:
                                ToastUtils.showToastShort(R.string.businesserror_4601);
                                break;
                            case 4602:
                                ToastUtils.showToastShort(R.string.businesserror_4602);
                                break;
                            case 4701:
                                ToastUtils.showToastShort(R.string.businesserror_4701);
                                break;
                            case 4702:
                                ToastUtils.showToastShort(R.string.businesserror_4702);
                                break;
                            case 4801:
                                ToastUtils.showToastShort(R.string.businesserror_4801);
                                break;
                            case 4802:
                                ToastUtils.showToastShort(R.string.businesserror_4802);
                                break;
                            case 5001:
                                ToastUtils.showToastShort(R.string.businesserror_5001);
                                break;
                            case 5002:
                                ToastUtils.showToastShort(R.string.businesserror_5002);
                                break;
                            case 5501:
                                ToastUtils.showToastShort(R.string.businesserror_5501);
                                break;
                            case 5502:
                                ToastUtils.showToastShort(R.string.businesserror_5502);
                                break;
                            // Code 6001 shows nothing.
                            case 6001:
                                break;
                            case 6201:
                                ToastUtils.showToastShort(R.string.businesserror_6201);
                                break;
                            case 6202:
                                ToastUtils.showToastShort(R.string.businesserror_6202);
                                break;
                            case 6501:
                                ToastUtils.showToastShort(R.string.businesserror_6501);
                                break;
                            case 6701:
                                ToastUtils.showToastShort(R.string.businesserror_6701);
                                break;
                            case 6801:
                                ToastUtils.showToastShort(R.string.businesserror_6801);
                                break;
                            case 6850:
                                ToastUtils.showToastShort(R.string.businesserror_6850);
                                break;
                            case 6950:
                                ToastUtils.showToastShort(R.string.businesserror_6950);
                                break;
                            case 7001:
                                ToastUtils.showToastShort(R.string.businesserror_7001);
                                break;
                            case 7002:
                                //没有设置就没有这个东西
                                break;
                            case 7101:
                                ToastUtils.showToastShort(R.string.businesserror_7101);
                                break;
                            case 7201:
                                ToastUtils.showToastShort(R.string.businesserror_7201);
                                break;
                            case 8001:
                                ToastUtils.showToastShort(R.string.businesserror_8001);
                                break;
                            case 8002:
                                ToastUtils.showToastShort(R.string.businesserror_8002);
                                break;
                            case 8003:
                                ToastUtils.showToastShort(R.string.businesserror_8003);
                                break;
                            // 8401 and 8402 use named messages rather than numbered resources.
                            case 8401:
                                ToastUtils.showToastShort(R.string.pick_up_num_fail_msg);
                                break;
                            case 8402:
                                ToastUtils.showToastShort(R.string.net_order_fail_msg);
                                break;
                            // Any code not listed above, including unknown or negative ones, shows
                            // the generic business error.
                            default:
                                ToastUtils.showToastShort(R.string.businesserror_default);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }


    public boolean isIfupgrade() {
        return ifupgrade;
    }

    /**
     * Setting this true holds init's database loader in its wait loop until it is set back to
     * false.
     */
    public void setIfupgrade(boolean ifupgrade) {
        this.ifupgrade = ifupgrade;
    }

    /**
     * Opens the SQLCipher-encrypted greenDAO database "POSBOX-DB.db" through MyOpenHelper and
     * builds the shared session. Called from init's io thread and from getDaoSession; until it has
     * run, getDaoSession's fallback fires and getDb returns null.
     */
    private void setDatabase() {
            // SQLCipher's native libraries must be loaded before any encrypted database is opened.
            SQLiteDatabase.loadLibs(this.getApplicationContext());
            // Turns on MigrationHelper's debug logging for schema migrations.
            MigrationHelper.DEBUG = true;
            mHelper = new MyOpenHelper(this, "POSBOX-DB.db", null);

            // 打开加密数据库
            db = mHelper.getEncryptedWritableDb("DB_ENCRYPTION_KEY");

            // The DaoMaster wraps the encrypted connection; this one session, with its entity
            // cache, is shared by every caller of getDaoSession.
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
    }

    private MyOpenHelper mHelper;

    /**
     * Returns the shared session, rebuilding start-up state first when it is null. In that case it
     * restores the company and outlet ids from Hawk, repeats init's logging, Utils, XApi, Pinyin,
     * event, passport, network receiver and speech setup, then opens the database synchronously,
     * which blocks the calling thread while the encrypted file opens.
     */
    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if(!Hawk.isBuilt())
                Hawk.init(App.getContext()).build();
            // The static ids come back from the values setUser stored, so per-outlet Hawk keys
            // resolve even when setUser has not run in this process.
            company_id=Hawk.get("HAWK_KEY_COMPANYID");
            outlet_id=Hawk.get("HAWK_KEY_OUTLETID");
            LogUtils.getConfig()
                    .setDir(PathUtils.getExternalStoragePath()+ File.separator+"posbox_data")
                    .setLog2FileSwitch(true)
                    .setSaveDays(30);
            Utils.init(this.getApplicationContext());

            XApi.registerProvider(new NetProvider() {

                @Override
                public Interceptor[] configInterceptors() {
                    return new Interceptor[0];
                }

                @Override
                public void configHttps(OkHttpClient.Builder builder) {

                }

                @Override
                public CookieJar configCookie() {
                    return null;
                }

                @Override
                public long configConnectTimeoutMills() {
                    return 90 * 1000;
                }

                @Override
                public long configReadTimeoutMills() {
                    return 90 * 1000;
                }

                @Override
                public RequestHandler configHandler() {
                    return null;
                }

                @Override
                public boolean dispatchProgressEnable() {
                    return false;
                }

                @Override
                public boolean handleError(NetError error) {// 统一错误处理
                    return false;
                }

                @Override
                public boolean configLogEnable() {
                    return false;
                }
            });

            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)));
            initEvents();

            //初始化商店信息
            getPassportModel = Hawk.get("HAWK_LOGINWHOLEDATA");
            NetStateReceiver.registerNetworkStateReceiver(App.getContext());

            asr = EventManagerFactory.create(this, "asr");
            // Opened last, so mDaoSession is non-null when returned; every earlier step in this
            // branch runs again whenever the session is null.
            setDatabase();
        }
        return mDaoSession;
    }

    /**
     * Null until setDatabase has run.
     */
    public Database getDb() {
        return db;
    }

    /**
     * Set true by syncfromzero and changed otherwise only through setIfsyncrunning.
     */
    private boolean ifsyncrunning;

    /**
     * Stores LocalService's binder when the binding made in onCreate connects;
     * onServiceDisconnected leaves the old binder in place.
     */
    class WebSocketConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取service中的binder对象
            localBinder = (LocalService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Stores ConnDevicesService's binder the same way; disconnects also leave it in place.
     */
    class ConnDevicesConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取service中的binder对象
            connDevicesBinder = (ConnDevicesService.ConnDevicesBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    private final String TAG = "LocalService";
    private String string;

    /**
     * Created lazily by webSocketOkHttpClient and reused by getNotify and all its reconnects.
     */
    OkHttpClient webSockClient = null;

    /**
     * Created lazily by okHttpClient for the blocking calls in runs.
     */
    OkHttpClient client = null;

    private XActivity xActivity;
    private boolean ifsuccess;


    /**
     * Builds the push-socket client once with a 10000 ms ping interval, so OkHttp pings every 10 s
     * and fails the socket when a pong does not come back; later calls return the same client.
     */
    public OkHttpClient webSocketOkHttpClient() {
        if (webSockClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            webSockClient = builder.pingInterval(10000, TimeUnit.MILLISECONDS).build();
            return webSockClient;
        }
        return webSockClient;
    }

    /**
     * Plain default client built on first use and shared by every sync download through runs.
     */
    public OkHttpClient okHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            client = builder.build();
            return client;
        }
        return client;
    }

    /**
     * WebSocket close code 1000, normal closure.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;


    public List<Long> getSynctimelist() {
        return synctimelist;
    }

    public List<Long> getUploadtimelist() {
        return uploadtimelist;
    }

    public int goodsSize = 48;
    public int categorySize = 12;

    public boolean isIfsyncrunning() {
        return ifsyncrunning;
    }

    public void setIfsyncrunning(boolean ifsyncrunning) {
        this.ifsyncrunning = ifsyncrunning;
    }

    /**
     * Closes the connectivity socket with code 1000 and reason "logout". Its onClosed still runs
     * and opens a new socket if the network is up and any of the four screens' ifenter flags is
     * set.
     */
    public void close_judgenetworkstatus() {
        if (webSocketGETNOTIFYjudgenetworkstatus != null) {
            webSocketGETNOTIFYjudgenetworkstatus.close(NORMAL_CLOSURE_STATUS, "logout");
        }
    }

    /**
     * Watches connectivity with a WebSocket to the messageWebSocket endpoint using the fixed path
     * segment "-1". Opening sets XApi.ifusenetwork true, closing or failing sets it false, and
     * each change is posted as NetworkStatusMainEvent and NetworkStatusEvent. Messages are only
     * logged. Each call builds its own client with a 30000 ms ping interval.
     */
    public void getNotifyjudgenetworkstatus() {
        Request request = new Request.Builder().url(Api.server("wss://api.shopbackend.example/") + "client/messageWebSocket/-1").build();
        OkHttpClient client = new OkHttpClient.Builder().pingInterval(30000, TimeUnit.MILLISECONDS).build();
        webSocketGETNOTIFYjudgenetworkstatus = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Going online posts both events on every open, even when the flag was already
                // true.
                XApi.ifusenetwork = true;
                BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                Log.e("websocketjudge", "onOpen");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.e("websocketjudge", "onMessagetext");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.e("websocketjudge", "onMessagebytes");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("websocketjudge", "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e("websocketjudge", "onClosed");
                // The flag guard posts the offline events only on the change from online to
                // offline, so repeated closes do not post them again.
                if (XApi.ifusenetwork) {
                    XApi.ifusenetwork = false;
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                // onClosed runs for any close, including one requested by
                // close_judgenetworkstatus; the reconnect below is made at once on OkHttp's
                // callback thread.
                if (NetworkUtils.isConnected()) {
                    // Reconnects only while one of the app's main screens is active. Evicting
                    // pooled connections first forces a fresh connection instead of reusing a dead
                    // one.
                    if (SplashActivity.ifenter || Login_WholeActivity.ifenter || Login_UserActivity.ifenter || MainActivity.ifenter) {
                        client.connectionPool().evictAll();
                        // Passing this listener gives the new socket the same callbacks, so the
                        // reconnect loop carries on.
                        webSocketGETNOTIFYjudgenetworkstatus = client.newWebSocket(request, this);
                    }
                }


            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.e("websocketjudge", "onFailure");
                // Failures follow the same online-to-offline rule as onClosed.
                if (XApi.ifusenetwork) {
                    XApi.ifusenetwork = false;
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                // The listener is captured so the delayed retry reuses it, keeping the same
                // callbacks and reconnect loop.
                WebSocketListener webSocketListener = this;
                // The retry waits one second on the main looper, as OkHttp's thread has none.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The checks are repeated after the one-second wait, so the retry is
                        // skipped when the network dropped or no listed screen is active by then,
                        // and no further retry is scheduled in that case.
                        if (NetworkUtils.isConnected()) {
                            if (SplashActivity.ifenter || Login_WholeActivity.ifenter || Login_UserActivity.ifenter || MainActivity.ifenter) {
                                client.connectionPool().evictAll();
                                webSocketGETNOTIFYjudgenetworkstatus = client.newWebSocket(request, webSocketListener);
                            }
                        }
                    }
                }, 1000);

            }
        });
    }

    /**
     * Created by init and by getDaoSession's fallback.
     */
    private EventManager asr;

    public EventManager getAsr() {
        return asr;
    }

    public GetProductOptionsModel getGetProductOptionsModel() {
        return getProductOptionsModel;
    }

    private GetProductOptionsModel getProductOptionsModel;

    /**
     * Fetches product options with the current login token. The stream is bound to MainActivity's
     * DESTROY event, so MainActivity.getInstance() must be non-null here. Only a reply with code
     * 200 replaces getProductOptionsModel; errors go to MainActivity.showError.
     */
    private void getProductOptions() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getProductsManagementService()
                .getProductOptions(map)
                .compose(XApi.<GetProductOptionsModel>getApiTransformer())
                .compose(XApi.<GetProductOptionsModel>getScheduler())
                .compose(MainActivity.getInstance().<GetProductOptionsModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetProductOptionsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetProductOptionsModel getProductOptionsModel) {
                        if (getProductOptionsModel.getCode() == 200) {
                            App.this.getProductOptionsModel = getProductOptionsModel;
                        }
                    }
                });
    }


    /**
     * Incremental download of server data. The request carries the token and the per-outlet last
     * sync date; the HTTP call runs on a new thread through runs, and a 200 reply is handed with
     * this run's start time to SyncDBUtils.syncdownload on an io thread. Other codes become
     * ErrorEvents; unreadable replies give a network-error toast.
     */
    public void sync() {
        final long synctime = System.currentTimeMillis();
        // This run's start time is recorded in the shared list before the request and passed to
        // syncdownload below.
        App.getInstance().getSynctimelist().add(synctime);

        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // A missing date defaults to 0L, so an outlet that has never synced requests everything.
        map.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE"+company_id+outlet_id, 0L));


        new Thread(new Runnable() {

            @Override
            public void run() {

                //设置请求的参数：在get方法中参数在url?后面添加，每个参数之间用&隔开
                try {
                    // The query string is built by hand, appending token and last_sync_date as
                    // plain text, e.g. "last_sync_date=0" on the first run for an outlet.
                    String url =Api.server("https://api.shopbackend.example/") + "client/syncData" + "?" + "token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=" + Hawk.get("HAWK_LAST_SYNC_DATE"+company_id+outlet_id, 0L);
                    // runs returns an empty string on any failure; JSONObject then rejects it and
                    // the catch below shows the network-error toast.
                    String string = runs(url);

                    Log.e("sync", "length:" + string.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));

                    try {
                        JSONObject json = new JSONObject(string);
                        // Only code 200 proceeds; any other code, with the server's message, goes
                        // to the ErrorEvent handler in initEvents.
                        if (json.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                            // The database write moves onto an io-scheduler thread; its completion
                            // and errors are not observed.
                            io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    SyncDBUtils.syncdownload(json.getJSONObject("data"), synctime);

                                    e.onNext(true);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        } else {
                            BusProvider.getBus().post(new ErrorEvent(json.getInt("code"), json.getString("message")));
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastShort(R.string.neterror);
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    ToastUtils.showToastShort(R.string.neterror);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Runs the same incremental sync through the Retrofit sync service instead of runs. With no
     * subscribeOn, the Observable body runs on the caller's thread, but enqueue is asynchronous,
     * so onNext fires before the response arrives. A 200 reply goes to
     * SyncDBUtils.syncdownload_addproducts.
     */
    public void sync_addproduct() {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                final long synctime = System.currentTimeMillis();
                App.getInstance().getSynctimelist().add(synctime);

                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                map.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE"+company_id+outlet_id, 0L));

                Api.getSyncJSONObjectService()
                        .syncData(map)
                        .enqueue(new Callback<com.alibaba.fastjson.JSONObject>() {
                            @Override
                            public void onResponse(Call<com.alibaba.fastjson.JSONObject> call, retrofit2.Response<com.alibaba.fastjson.JSONObject> response) {
                                try {
                                    com.alibaba.fastjson.JSONObject data = response.body();
                                    // A null body, as from a non-2xx reply, throws here and is
                                    // reported by the catch; a non-200 code becomes an ErrorEvent.
                                    if (data.getInteger("code") == 200) {
                                        Log.e("sync", "" + (System.currentTimeMillis() - synctime));

                                        SyncDBUtils.syncdownload_addproducts(data.getJSONObject("data"), synctime);

                                    } else {
                                        BusProvider.getBus().post(new ErrorEvent(data.getInteger("code"), data.getString("message")));
                                    }
                                } catch (Exception ex) {
                                    CrashReport.postCatchedException(ex);
                                    LogUtils.file("exception", ex);
                                }
                            }

                            @Override
                            public void onFailure(Call<com.alibaba.fastjson.JSONObject> call, Throwable t) {
                                // Transport failures only show the network-error toast.
                                ToastUtils.showToastShort(R.string.neterror);
                            }
                        });
                e.onNext(true);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 同步请求，返回响应体字符串
    String runs(String url) throws IOException {
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = null;
        //获得请求结果
        try {
            // Blocking request on the shared okHttpClient; Android forbids network calls on the
            // main thread, and every caller here runs it on its own new thread.
            response = okHttpClient().newCall(request).execute();
            Log.e("sync", "1");
            Log.e("sync", "2");
            Log.e("sync", "3");
            Log.e("sync", "4");
            Log.e("sync", "5");
            // The body is read in full through getString.
            return getString(response.body().charStream());
        } catch (Exception e) {
            // Any exception, including a null body, yields an empty string instead of an
            // IOException, so callers reach their parse-error path rather than their IOException
            // path.
            return "";
        }
    }

    //获取json结果
    public String getString(Reader reader) {

        // Reads the reader to its end in 1024-character chunks and joins them. Example: a
        // 2500-character body is read as 1024 + 1024 + 452 characters, then read returns -1 and
        // the loop stops.
        int i = 0;
        String line = "";
        char[] charline = new char[1024];

        StringBuilder sb = new StringBuilder();

        try {
            // If the first read throws, i becomes 0 and the loop still goes on reading.
            i = reader.read(charline, 0, charline.length);
        } catch (IOException error) {
            error.printStackTrace();
            i = 0;
        }
        // A read of 0 appends nothing and the loop continues; only -1 ends it.
        while (i >= 0) {
            sb.append(charline, 0, i);
            try {
                i = reader.read(charline, 0, charline.length);
            } catch (IOException error) {
                error.printStackTrace();
                // An IOException after the first read ends the loop with what was already read, so
                // the result can be a truncated body.
                i = -1;
            }

        }

        line = sb.toString();
        return line;

    }

    /**
     * Closes the push socket with code 1000 and "logout". onClosed still runs and reconnects after
     * 1.5 s when the network is up and MainActivity.ifenter is true.
     */
    public void close() {
        if (webSocketGETNOTIFY != null) {
            webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
        }
    }

    /**
     * Same close as close, but an exception during close is reported and logged instead of thrown.
     */
    public void getSettings_close() {
        try {
            if (webSocketGETNOTIFY != null) {
                webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.file("exception", e);
        }
    }

    /**
     * Queues the text on the current push socket; getNotify must have run first, since the field
     * is null before that.
     */
    public void sendwebSocketGETNOTIFYString(String my_order) {
        webSocketGETNOTIFY.send(my_order);
    }


    /**
     * Opens the push socket for the logged-in company code and current outlet. On open it marks
     * the app online, refreshes product options, uploads local data, fetches the notice count and
     * re-applies server settings. Text messages are decoded and dispatched by data_key. Closes and
     * failures mark the app offline and retry from a new thread after 1.5 s while the main screen
     * is active.
     */
    public void getNotify() {

        // The path is client/messageWebSocket/<company code>/<outlet id>, for example
        // ".../client/messageWebSocket/ABC/34" for company code ABC and outlet 34, on the base
        // returned by Api.server.
        Request request = new Request.Builder().url(Api.server("wss://api.shopbackend.example/") + "client/messageWebSocket/" + App.getInstance().getLoginModel().getData().getCompany_code() + "/" + outlet_id).build();
        // The shared client is captured by the listener, so every reconnect reuses it and its
        // connection pool.
        OkHttpClient client = webSocketOkHttpClient();
        Log.e("debug", "getNotify");
        webSocketGETNOTIFY = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                XApi.ifusenetwork = true;
                BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                // This call and the two requests below are bound to MainActivity's lifecycle and
                // dereference MainActivity.getInstance() directly, so the main screen must exist
                // when the socket opens.
                getProductOptions();
                Log.e("websocket", "onOpen");

                // UploadDBUtils.uploadData runs on every open, including each reconnect.
                UploadDBUtils.uploadData(MainActivity.getInstance());

                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                // Notice count on open; a 200 reply is posted as GetNoticeNumEvent.
                Api.getSyncService()
                        .getNoticeNum(map)
                        .compose(XApi.<GetNoticeNumModel>getApiTransformer())
                        .compose(XApi.<GetNoticeNumModel>getScheduler())
                        .compose(MainActivity.getInstance().<GetNoticeNumModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            @Override
                            public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                if (getNoticeNumModel.getCode() == 200) {
                                    BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                }
                            }
                        });

                //获取配置
                Map<String, Object> map1 = new HashMap<>();
                map1.put("token", App.getInstance().getLoginModel().getData().getToken());
                // Fetches fresh settings on each open and compares them with the current model
                // before replacing it; the SETTING push below repeats the same steps.
                Api.getSettingsService()
                        .getSetting(map1)
                        .compose(XApi.<GetSettingModel>getApiTransformer())
                        .compose(XApi.<GetSettingModel>getScheduler())
                        .compose(MainActivity.getInstance().<GetSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<GetSettingModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            @Override
                            public void onNext(GetSettingModel getSettingModel) {
                                if (getSettingModel.getCode() == 200) {
                                    // A 200 reply without data is ignored and the current settings
                                    // stay.
                                    if (getSettingModel.getData() == null) {
                                        return;
                                    }
                                    // A changed merge_product value clears the shopping carts;
                                    // when either side is null, no event is posted.
                                    if (getSettingModel.getData().getMerge_product() != null) {
                                        if (App.getInstance().getGetSettingModel().getData().getMerge_product() != null && !getSettingModel.getData().getMerge_product().equals(App.getInstance().getGetSettingModel().getData().getMerge_product())) {
                                            BusProvider.getBus().post(new ClearShoppingcartsEvent());
                                        }
                                    }
                                    // A change in either the rounding value or the rounding type
                                    // asks the user to settle again; the new data's round and
                                    // round_type must be non-null here.
                                    if (!getSettingModel.getData().getRound().equals(App.getInstance().getGetSettingModel().getData().getRound())
                                            | !getSettingModel.getData().getRound_type().equals(App.getInstance().getGetSettingModel().getData().getRound_type())) {
                                        ToastUtils.showToastShort(R.string.roundsettingschangedpleaseresettle);
                                        BusProvider.getBus().post(new RoundChangedReopenSettleEvent());
                                    }
                                    // A difference in the wholesale flag or the price type, with
                                    // both sides non-null, sets the new price type and posts
                                    // SaletypechangedEvent.
                                    if ((App.getInstance().getGetSettingModel().getData().getWholesale_enabled() != null && getSettingModel.getData().getWholesale_enabled() != null
                                            && !App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals(getSettingModel.getData().getWholesale_enabled())) ||
                                            (App.getInstance().getGetSettingModel().getData().getPrice_type() != null && getSettingModel.getData().getPrice_type() != null && !App.getInstance().getGetSettingModel().getData().getPrice_type().equals(getSettingModel.getData().getPrice_type()))) {
                                        if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("0")) {
                                            App.getInstance().setPrice_type("0");
                                        }

                                        App.getInstance().setPrice_type(getSettingModel.getData().getPrice_type());

                                        BusProvider.getBus().post(new SaletypechangedEvent());
                                    }
                                    // Any difference in the member-related settings refreshes the
                                    // customer screen. The grade lists are compared through their
                                    // JSON text, so the same entries in a different order count as
                                    // a change.
                                    if ((getSettingModel.getData().getTime_card_enabled() != App.getInstance().getGetSettingModel().getData().getTime_card_enabled())
                                            || (getSettingModel.getData().getRecharge_grade_enabled() != App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled())
                                            || (getSettingModel.getData().getRecharge_grade() != null && App.getInstance().getGetSettingModel().getData().getRecharge_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getRecharge_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getRecharge_grade())))
                                            || (getSettingModel.getData().getPoint_exchange_grade_enabled() != App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled())
                                            || (getSettingModel.getData().getPoint_exchange_grade() != null && App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getPoint_exchange_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade())))
                                            || (getSettingModel.getData().getVerify_code_enabled() != App.getInstance().getGetSettingModel().getData().getVerify_code_enabled())
                                            || (!getSettingModel.getData().getIndustry().equals(App.getInstance().getGetSettingModel().getData().getIndustry()))) {
                                        BusProvider.getBus().post(new RefreshCustomerActivityEvent());
                                    }
                                    // Applied only after all comparisons, because
                                    // setGetSettingModel replaces the model they read from.
                                    App.getInstance().setGetSettingModel(getSettingModel);

                                    // When the passport's logged-in outlet is the current outlet
                                    // and pos_disabled is 1, the user is sent to
                                    // Login_UserActivity, every other tracked activity is finished
                                    // and the posisdisabled toast is shown. Example: logged-in
                                    // outlet 34, current outlet 34, pos_disabled 1 ends the
                                    // session; with current outlet 35 nothing happens.
                                    if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == outlet_id.longValue() && getSettingModel.getData().getPos_disabled() == 1) {
                                        Intent intent = new Intent(MainActivity.getInstance(), Login_UserActivity.class);
                                        MainActivity.getInstance().startActivity(intent);
                                        for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                            if (!(Utils.getActivityList().get(i) instanceof Login_UserActivity)) {
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        ToastUtils.showToastShort(R.string.posisdisabled);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onMessage(final WebSocket webSocket, final String text) {
                super.onMessage(webSocket, text);
                Log.e("websocket", "onMessagetext");
                // Parsing happens on an io thread and the dispatch below on the main thread, since
                // it starts requests bound to MainActivity and shows dialogs.
                io.reactivex.Observable.create(new ObservableOnSubscribe<MessageWebSocketModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MessageWebSocketModel> e) throws Exception {
                        MessageWebSocketModel message = GsonUtils.fromJsonString(text, MessageWebSocketModel.class);
                        e.onNext(message);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<MessageWebSocketModel>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(MessageWebSocketModel messageWebSocketModel) {

                                // Dispatch on data_key: SETTING, NOTICE, SYNC and CLEAR_DATA are
                                // handled and anything else is ignored. A null data_key throws in
                                // the switch and ends in onError, which does nothing.
                                switch (messageWebSocketModel.getData_key()) {
                                    case "SETTING":
                                        // A SETTING push refreshes product options, settings and
                                        // desk numbers in parallel, with no ordering between the
                                        // three replies.
                                        getProductOptions();
                                        //获取配置
                                        Map<String, Object> map1 = new HashMap<>();
                                        map1.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        Api.getSettingsService()
                                                .getSetting(map1)
                                                .compose(XApi.<GetSettingModel>getApiTransformer())
                                                .compose(XApi.<GetSettingModel>getScheduler())
                                                .compose(MainActivity.getInstance().<GetSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<GetSettingModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {
                                                        ToastUtils.showToastShort(R.string.neterror);
                                                    }

                                                    @Override
                                                    public void onNext(GetSettingModel getSettingModel) {
                                                        // Same comparison and apply steps as the settings
                                                        // fetch in onOpen.
                                                        if (getSettingModel.getCode() == 200) {
                                                            if (getSettingModel.getData() == null) {
                                                                return;
                                                            }
                                                            if (getSettingModel.getData().getMerge_product() != null) {
                                                                if (App.getInstance().getGetSettingModel().getData().getMerge_product() != null && !getSettingModel.getData().getMerge_product().equals(App.getInstance().getGetSettingModel().getData().getMerge_product())) {
                                                                    BusProvider.getBus().post(new ClearShoppingcartsEvent());
                                                                }
                                                            }
                                                            if (!getSettingModel.getData().getRound().equals(App.getInstance().getGetSettingModel().getData().getRound())
                                                                    | !getSettingModel.getData().getRound_type().equals(App.getInstance().getGetSettingModel().getData().getRound_type())) {
                                                                ToastUtils.showToastShort(R.string.roundsettingschangedpleaseresettle);
                                                                BusProvider.getBus().post(new RoundChangedReopenSettleEvent());
                                                            }
                                                            if ((App.getInstance().getGetSettingModel().getData().getWholesale_enabled() != null && getSettingModel.getData().getWholesale_enabled() != null
                                                                    && !App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals(getSettingModel.getData().getWholesale_enabled())) ||
                                                                    (App.getInstance().getGetSettingModel().getData().getPrice_type() != null && getSettingModel.getData().getPrice_type() != null && !App.getInstance().getGetSettingModel().getData().getPrice_type().equals(getSettingModel.getData().getPrice_type()))) {
                                                                if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("0")) {
                                                                    App.getInstance().setPrice_type("0");
                                                                }

                                                                App.getInstance().setPrice_type(getSettingModel.getData().getPrice_type());

                                                                BusProvider.getBus().post(new SaletypechangedEvent());
                                                            }
                                                            if ((getSettingModel.getData().getTime_card_enabled() != App.getInstance().getGetSettingModel().getData().getTime_card_enabled())
                                                                    || (getSettingModel.getData().getRecharge_grade_enabled() != App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled())
                                                                    || (getSettingModel.getData().getRecharge_grade() != null && App.getInstance().getGetSettingModel().getData().getRecharge_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getRecharge_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getRecharge_grade())))
                                                                    || (getSettingModel.getData().getPoint_exchange_grade_enabled() != App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled())
                                                                    || (getSettingModel.getData().getPoint_exchange_grade() != null && App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getPoint_exchange_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade())))
                                                                    || (getSettingModel.getData().getVerify_code_enabled() != App.getInstance().getGetSettingModel().getData().getVerify_code_enabled())
                                                                    || (!getSettingModel.getData().getIndustry().equals(App.getInstance().getGetSettingModel().getData().getIndustry()))) {
                                                                BusProvider.getBus().post(new RefreshCustomerActivityEvent());
                                                            }
                                                            App.getInstance().setGetSettingModel(getSettingModel);

                                                            if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == outlet_id.longValue() && getSettingModel.getData().getPos_disabled() == 1) {
                                                                Intent intent = new Intent(MainActivity.getInstance(), Login_UserActivity.class);
                                                                MainActivity.getInstance().startActivity(intent);
                                                                for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                                                    if (!(Utils.getActivityList().get(i) instanceof Login_UserActivity)) {
                                                                        Utils.getActivityList().get(i).finish();
                                                                    }
                                                                }
                                                                ToastUtils.showToastShort(R.string.posisdisabled);
                                                            }
                                                        }
                                                    }
                                                });
                                        // Desk numbers are fetched with name "DESK_NO" and
                                        // register_id "1", whatever the local change flag that
                                        // getSettings_http checks.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        map.put("name", "DESK_NO");
                                        map.put("register_id", "1");
                                        Api.getSettingsService()
                                                .getOutletSetting(map)
                                                .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                                                .compose(XApi.<GetOutletSettingModel>getScheduler())
                                                .compose(MainActivity.getInstance().<GetOutletSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {

                                                    }

                                                    @Override
                                                    public void onNext(GetOutletSettingModel getOutletSettingModel) {
                                                        // Code 7002 is accepted like 200 but with an empty
                                                        // setting string, so the stored desk model becomes
                                                        // empty rather than stale; other codes and failures
                                                        // leave it unchanged.
                                                        if (getOutletSettingModel.getCode() == 200 || getOutletSettingModel.getCode() == 7002) {
                                                            if (getOutletSettingModel.getCode() == 7002) {
                                                                getOutletSettingModel.setData(new GetOutletSettingModel.DataBean());
                                                                getOutletSettingModel.getData().setSetting("");
                                                            }

                                                            App.getInstance().setDesknomodel(getOutletSettingModel);
                                                        }
                                                    }
                                                });
                                        break;
                                    // NOTICE refreshes the notice count the same way as on open.
                                    case "NOTICE":
                                        Map<String, Object> map2 = new HashMap<>();
                                        map2.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        Api.getSyncService()
                                                .getNoticeNum(map2)
                                                .compose(XApi.<GetNoticeNumModel>getApiTransformer())
                                                .compose(XApi.<GetNoticeNumModel>getScheduler())
                                                .compose(MainActivity.getInstance().<GetNoticeNumModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {
                                                        ToastUtils.showToastShort(R.string.neterror);
                                                    }

                                                    @Override
                                                    public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                                        if (getNoticeNumModel.getCode() == 200) {
                                                            BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                                        }
                                                    }
                                                });

                                        break;
                                    // SYNC starts the incremental sync on its own thread.
                                    case "SYNC":
                                        sync();
                                        break;

                                    // CLEAR_DATA only shows a dialog over the top activity;
                                    // nothing is cleared here.
                                    case "CLEAR_DATA":
                                        DialogUtils.showClearDataDialog(Utils.getTopActivity(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.backgrounddatahasbeenclearedpleaseclearlocaldatacache));
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.e("websocket", "onMessagebytes");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("websocket", "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Every close, including one from close or getSettings_close, leads to a reconnect
                // attempt.
                super.onClosed(webSocket, code, reason);
                Log.e("websocket", "onClosed");
                if (XApi.ifusenetwork) {
                    XApi.ifusenetwork = false;
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                WebSocketListener webSocketListener = this;
                // The wait runs on a new thread so OkHttp's callback thread is not held for 1.5 s.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 1.5 seconds, then reconnects only if the network is up and the
                            // main screen is active.
                            Thread.sleep(1500);
                            if (NetworkUtils.isConnected()) {
                                if (MainActivity.ifenter) {
                                    client.connectionPool().evictAll();
                                    webSocketGETNOTIFY = client.newWebSocket(request, webSocketListener);
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                // Failures are also reported to crash reporting before the same offline handling
                // and 1.5 s retry as onClosed; a retry that fails comes back here, so retries
                // repeat every 1.5 s while the network is up and MainActivity.ifenter holds.
                super.onFailure(webSocket, t, response);
                CrashReport.postCatchedException(t);
                Log.e("websocket", "onFailure");
                if (XApi.ifusenetwork) {
                    XApi.ifusenetwork = false;
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                WebSocketListener webSocketListener = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            if (NetworkUtils.isConnected()) {
                                if (MainActivity.ifenter) {
                                    client.connectionPool().evictAll();
                                    webSocketGETNOTIFY = client.newWebSocket(request, webSocketListener);
                                }
                            }
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                    }
                }).start();

            }
        });
    }


    /**
     * Second step of the user login: fetches settings, stops for industry "1003" or a disabled
     * POS, makes sure desk numbers are current, then continues in context.getOutletSetting with
     * the settings and the original arguments. Failures dismiss the login progress dialog and call
     * updateprogress with step 0.
     */
    public void getSettings_http(final Login_UserActivity context, final boolean ifsuccess, final String string, final USERS user) {
        // The activity, flag and string are also kept in fields.
        this.xActivity = context;
        this.ifsuccess = ifsuccess;
        this.string = string;
        Map<String, Object> map7 = new HashMap<>();
        map7.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getSettingsService()
                .getSetting(map7)
                .compose(XApi.<GetSettingModel>getApiTransformer())
                .compose(XApi.<GetSettingModel>getScheduler())
                .compose(context.<GetSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSettingModel>() {
                    // Transport failures additionally show the network-error toast.
                    @Override
                    protected void onFail(NetError error) {
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetSettingModel getSettingModel) {
                        if (getSettingModel.getCode() == 200) {
                            // Industry "1003" stops the login: the dialog's confirm button is
                            // relabelled and opens a download link in an external app, and the
                            // method returns without continuing.
                            if (getSettingModel.getData().getIndustry().equals("1003")) {
                                if (Login_UserActivity.progressDialog != null) {
                                    Login_UserActivity.progressDialog.dismiss();
                                }
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);

                                final AlertDialog dialog = DialogUtils.showConfirmLightcateringDialog(Login_UserActivity.getInstance(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.cateringversionhasbeenonlinepleaseusecateringversion));
                                Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
                                b_confirm.setText(R.string.godownload);
                                b_confirm.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.shopbackend.example/pad_cy.apk"));
                                        // FLAG_ACTIVITY_NEW_TASK lets the viewer open in its own
                                        // task; FLAG_ACTIVITY_SINGLE_TOP reuses an instance
                                        // already on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        Login_UserActivity.getInstance().startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                return;
                            } else {
                                // The login stops when the passport's logged-in outlet is the
                                // current outlet and the settings mark the POS as disabled.
                                if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == outlet_id.longValue() && getSettingModel.getData().getPos_disabled() == 1) {
                                    if (Login_UserActivity.progressDialog != null) {
                                        Login_UserActivity.progressDialog.dismiss();
                                    }
                                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                                    ToastUtils.showToastShort(R.string.posisdisabled);
                                    return;
                                }
                                // The desk numbers come from the server unless desks were edited
                                // on this device (setDesknomodelchanged); those are kept.
                                if (!Hawk.get("HAWK_IFDESKNOCHANGED" + company_id + outlet_id, false)) {
                                    Map<String, Object> map5 = new HashMap<>();
                                    map5.put("token", App.getInstance().getLoginModel().getData().getToken());
                                    map5.put("name", "DESK_NO");
                                    map5.put("register_id", "1");
                                    Api.getSettingsService()
                                            .getOutletSetting(map5)
                                            .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                                            .compose(XApi.<GetOutletSettingModel>getScheduler())
                                            .compose(context.<GetOutletSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                                            .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                                                @Override
                                                protected void onFail(NetError error) {
                                                    if (Login_UserActivity.progressDialog != null) {
                                                        Login_UserActivity.progressDialog.dismiss();
                                                    }
                                                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                                                }

                                                @Override
                                                public void onNext(GetOutletSettingModel getOutletSettingModel) {
                                                    // 7002 counts as success with an empty setting, as
                                                    // in the SETTING push; only then does the login
                                                    // continue, and any other code halts it with the
                                                    // progress reset.
                                                    if (getOutletSettingModel.getCode() == 200 || getOutletSettingModel.getCode() == 7002) {
                                                        if (getOutletSettingModel.getCode() == 7002) {
                                                            getOutletSettingModel.setData(new GetOutletSettingModel.DataBean());
                                                            getOutletSettingModel.getData().setSetting("");
                                                        }

                                                        App.getInstance().setDesknomodel(getOutletSettingModel);
                                                        // The login continues only after the desk model is
                                                        // stored, so getOutletSetting sees the fresh value.
                                                        context.getOutletSetting(getSettingModel, ifsuccess, string, user);
                                                    } else {
                                                        if (Login_UserActivity.progressDialog != null) {
                                                            Login_UserActivity.progressDialog.dismiss();
                                                        }
                                                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                                                    }
                                                }
                                            });
                                } else {
                                    // Desks edited on this device are kept and the login continues
                                    // at once.
                                    context.getOutletSetting(getSettingModel, ifsuccess, string, user);
                                }
                            }
                        } else {
                            // A non-200 settings reply stops the login without a toast.
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                        }
                    }
                });

    }

    /**
     * Full download during login: last_sync_date is always 0, whatever date is stored, and a 200
     * reply is handed with the login arguments to the login variant of SyncDBUtils.syncdownload on
     * an io thread. Errors dismiss the progress dialog and reset progress; a server error code
     * also posts an ErrorEvent.
     */
    public void sync(final Login_UserActivity context, final boolean ifsuccess, final String string, final GetSettingModel getSettingModel, final USERS user) {
        // Shared static start time used by the elapsed-time logs.
        wastetime = System.currentTimeMillis();

        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE"+company_id+outlet_id, 0L));

        new Thread(new Runnable() {

            @Override
            public void run() {

                //设置请求的参数：在get方法中参数在url?后面添加，每个参数之间用&隔开
                try {
                    String url =Api.server("https://api.shopbackend.example/") + "client/syncData" + "?" + "token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=0";
                    String result = runs(url);

                    Log.e("sync", "length:" + result.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                    Log.e("sync", "" + (System.currentTimeMillis() - wastetime));

                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                            io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    // The login variant of syncdownload receives the activity,
                                    // flag, string, settings and user passed in.
                                    SyncDBUtils.syncdownload(context, json.getJSONObject("data"), ifsuccess, string, getSettingModel, user);

                                    e.onNext(true);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        } else {
                            // The server message goes to the ErrorEvent handler, which for codes
                            // 101 and 1507 to 1509 also redirects to the login screen.
                            BusProvider.getBus().post(new ErrorEvent(json.getInt("code"), json.getString("message")));
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                        }
                    } catch (Exception e) {
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        ToastUtils.showToastShort(R.string.neterror);
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    if (Login_UserActivity.progressDialog != null) {
                        Login_UserActivity.progressDialog.dismiss();
                    }
                    ToastUtils.showToastShort(R.string.neterror);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Re-downloads the listed tables from the given time. It resets the sync time list to this
     * single run, marks a sync as running and calls SyncDBUtils.syncredownload directly on the
     * worker thread. Failures dismiss Settings_DataSyncFragment's progress dialog if it is
     * showing.
     */
    public void syncfromzero(final String tables, final long oldmillisecond) {
        getInstance().getSynctimelist().clear();
        final long synctime = System.currentTimeMillis();
        // TestVars.ms receives the same start time.
        TestVars.ms = System.currentTimeMillis();
        App.getInstance().getSynctimelist().add(synctime);
        //标记正在同步数据
        App.getInstance().setIfsyncrunning(true);
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("last_sync_date", 0L);
        new Thread(new Runnable() {

            @Override
            public void run() {

                //设置请求的参数：在get方法中参数在url?后面添加，每个参数之间用&隔开
                try {
                    // tables is appended as given and oldmillisecond is sent as last_sync_date; 0
                    // requests the tables from the beginning.
                    String url =Api.server("https://api.shopbackend.example/") + "client/syncData" + "?" + "token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=" + oldmillisecond + "&tables=" + tables;
                    String string = runs(url);

                    Log.e("sync", "length:" + string.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));

                    try {
                        JSONObject json = new JSONObject(string);
                        if (json.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - synctime));

                            // Unlike sync, the database write runs on this worker thread itself,
                            // with no extra io Observable.
                            SyncDBUtils.syncredownload(json.getJSONObject("data"), synctime);
                        } else {
                            BusProvider.getBus().post(new ErrorEvent(json.getInt("code"), json.getString("message")));
                            if (Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
                                Settings_DataSyncFragment.progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastShort(R.string.neterror);
                        if (Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
                            Settings_DataSyncFragment.progressDialog.dismiss();
                        }
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    ToastUtils.showToastShort(R.string.neterror);
                    if (Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
                        Settings_DataSyncFragment.progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getPrice_type() {
        return price_type;
    }

    /**
     * Also called by the push handlers when the server's price type or wholesale flag changes.
     */
    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public boolean isIfallowdiscount() {
        return ifallowdiscount;
    }

    public void setIfallowdiscount(boolean ifallowdiscount) {
        this.ifallowdiscount = ifallowdiscount;
    }

    public boolean isIfallowpoint() {
        return ifallowpoint;
    }

    public void setIfallowpoint(boolean ifallowpoint) {
        this.ifallowpoint = ifallowpoint;
    }

    @Override
    public void onTerminate() {//实际上手机并不执行这个方法
        super.onTerminate();
    }

    /**
     * Under memory pressure the app starts MainActivity with the extra "INTENTKEY_IS_EXCTPTION"
     * set to true and finishes every tracked activity.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Intent intent = new Intent(Utils.getTopActivity(), MainActivity.class);
        intent.putExtra("INTENTKEY_IS_EXCTPTION", true);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        for (int i = 0; i < Utils.getActivityList().size(); i++) {
            Utils.getActivityList().get(i).finish();
        }
    }

    /**
     * Mirrors XApi.ifusenetwork, which the WebSocket listeners set on open and clear on close or
     * failure.
     */
    public boolean getIsOnline() {//未网络时是false
        if (XApi.ifusenetwork) return true;
        else return false;
    }

    public String getZfbSmlieDeviceNum() {
        return zfbSmlieDeviceNum;
    }

    public void setZfbSmlieDeviceNum(String zfbSmlieDeviceNum) {
        this.zfbSmlieDeviceNum = zfbSmlieDeviceNum;
    }

    public String getWxSmlieDeviceNum() {
        return wxSmlieDeviceNum;
    }

    public void setWxSmlieDeviceNum(String wxSmlieDeviceNum) {
        this.wxSmlieDeviceNum = wxSmlieDeviceNum;
    }

    public int getWx_is_imac() {
        return wx_is_imac;
    }

    public void setWx_is_imac(int wx_is_imac) {
        this.wx_is_imac = wx_is_imac;
    }

    public int getAli_is_imac() {
        return ali_is_imac;
    }

    public void setAli_is_imac(int ali_is_imac) {
        this.ali_is_imac = ali_is_imac;
    }

    /**
     * Public fields also exposed through the getters and setters above; both routes change the
     * same values.
     */
    public String wxSmlieDeviceNum;
    public String zfbSmlieDeviceNum;
    public int ali_is_imac;
    public int wx_is_imac;
    /**
     * Zoloz instance obtained in onCreate from the application context.
     */
    public Zoloz zoloz;

    /**
     * Stored in Hawk rather than a field; true when never set.
     */
    public boolean isShowPettyCashDialog() {
        return Hawk.get("HAWK_PETTY_CASH", true);
    }

    public void setShowPettyCashDialog(boolean showPettyCashDialog) {
        Hawk.put("HAWK_PETTY_CASH", showPettyCashDialog);
    }


    /**
     * Stored in Hawk; false when never set.
     */
    public boolean isShowButtomStatusBar() {
        return Hawk.get("HAWK_BUTTOM_STATUS", false);
    }

    public void setShowButtomStatusBar(boolean showButtomStatusBar) {
        Hawk.put("HAWK_BUTTOM_STATUS", showButtomStatusBar);
    }

    /**
     * Stored in Hawk; false when never set.
     */
    public boolean buttomColorBar() {//是否显示系统底部颜色栏
        return Hawk.get("HAWK_BUTTOM_COLORS", false);
    }

    public void setButtomColorBar(boolean buttomColorBar) {
        Hawk.put("HAWK_BUTTOM_COLORS", buttomColorBar);
    }

    /**
     * Ticket templates stored in Hawk, one key per paper width and mode; each getter returns null
     * until its setter has stored a bean.
     */
    public PrintTicketModelBean getPrintTicket58ModeOneData() {
        return Hawk.get("HAWK_58_MODE_ONE");
    }

    public void setPrintTicket58ModeOneData(PrintTicketModelBean bean) {
        Hawk.put("HAWK_58_MODE_ONE", bean);
    }

    public PrintTicketModelBean getPrintTicket58ModeTwoData() {
        return Hawk.get("HAWK_58_MODE_TWO");
    }

    public void setPrintTicket58ModeTwoData(PrintTicketModelBean bean) {
        Hawk.put("HAWK_58_MODE_TWO", bean);
    }

    public PrintTicketModelBean getPrintTicket80ModeOneData() {
        return Hawk.get("HAWK_80_MODE_ONE");
    }

    public void setPrintTicket80ModeOneData(PrintTicketModelBean bean) {
        Hawk.put("HAWK_80_MODE_ONE", bean);
    }

    public PrintTicketModelBean getPrintTicket80ModeTwoData() {
        return Hawk.get("HAWK_80_MODE_TWO");
    }

    public void setPrintTicket80ModeTwoData(PrintTicketModelBean bean) {
        Hawk.put("HAWK_80_MODE_TWO", bean);
    }

    public PrintTicketModelBean getPrintTicket80ModeThreeData() {
        return Hawk.get("HAWK_80_MODE_THREE");
    }

    public void setPrintTicket80ModeThreeData(PrintTicketModelBean bean) {
        Hawk.put("HAWK_80_MODE_THREE", bean);
    }
}
