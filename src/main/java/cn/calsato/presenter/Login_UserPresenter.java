/*
 * Handles the user login screen. It checks credentials against the local user store, logs in
 * against the server, and clears the saved login on logout. After an online login it walks a fixed
 * series of outlet setting names and makes sure a local SETTINGS row exists for each one.
 * loginOnline fills SettingsConstants.company_id/outlet_id and the App login model, and the
 * settings walk reads both, so loginOnline must succeed before getOutletSetting runs. Each walk
 * step requests its name from the server, inserts a local default row if that key is missing, and
 * then calls itself with the next name. The final step stores the settings model and user and, on
 * success, opens MainActivity.
 */
package cn.calsato.presenter;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.USERLOGSDBUtils;
import cn.calsato.db.USERSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.USERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.LoginModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.SHA1Utils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter tied to Login_UserActivity through XPresent, so getV() is that activity and every
 * callback assumes it is still attached. The network chains are bound to the activity's DESTROY
 * event, so responses that arrive after destruction are not delivered. Dialog and progress updates
 * go through static members of Login_UserActivity (progressDialog, getInstance()), not through
 * getV().
 */
public class Login_UserPresenter extends XPresent<Login_UserActivity> {
    /**
     * Singleton obtained once when the presenter is built. The offline login path hands its
     * credential check to it.
     */
    private USERSDBUtils usersdbUtils = USERSDBUtils.getInstance();

    /**
     * Offline login. An empty username or password is reported through the view's login callback
     * with false and a null user. Otherwise the username is lowercased and the password is passed
     * through SHA1Utils.encodepassword before both go to USERSDBUtils.login. That call also
     * receives the view and both ids, so it reports the outcome to the view itself and this method
     * returns nothing.
     */
    public void login(String username, String password, long company_id, long outlet_id) {
        // TextUtils.isEmpty is true for both null and the empty string, so a null username is
        // caught here before toLowerCase could be reached.
        if (TextUtils.isEmpty(username)) {
            getV().login(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_usernamecannotbenull), null);
            return;
        }
        // The password is checked only after the username passes. When both are empty, the user
        // sees only the username message.
        if (TextUtils.isEmpty(password)) {
            getV().login(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_passwordcannotbenull), null);
            // Returning here keeps an empty password from reaching the hashing and the local
            // lookup.
            return;
        }
        //检查本地是否由此用户
        usersdbUtils.login(username.toLowerCase(), SHA1Utils.encodepassword(password), getV(), company_id, outlet_id);
    }

    /**
     * 在线登录
     *
     * @param username
     * @param password
     */
    public void loginOnline(String username, String password, long company_id, long outlet_id) {
        // Request body for the server login. The ids are turned into decimal strings with +"", so
        // company 12 and outlet 34 are sent as "12" and "34". The username and password go exactly
        // as typed: they are not lowercased or hashed as on the offline path.
        Map<String, String> map = new HashMap<>();
        map.put("company_id", company_id + "");
        map.put("outlet_id", outlet_id + "");
        map.put("username", username);
        map.put("password", password);
        // Transformers run in this order: XApi's API transformer, then its scheduler transformer,
        // then the lifecycle binding. Because of that order, a response that arrives after the
        // activity's DESTROY event never reaches the subscriber.
        Api.getUserService()
                .login(map)
                .compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .compose(getV().<LoginModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<LoginModel>() {
                    // Request or API failure. Closes the dialog if one is open, sends the zero
                    // progress value to the activity, and lets the view display the NetError.
                    @Override
                    protected void onFail(NetError error) {
                        // progressDialog is a static field and may be null when no dialog was
                        // opened, which is why every dismiss in this class is guarded.
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        // Passes CalculationUtils.div(0.0, 9.0) and 0 to updateprogress. Every
                        // failure and rejection branch in this class sends these same values, so a
                        // change here should be made in all of them.
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        getV().showError(error);
                    }

                    // Only response code 200 counts as a successful login. Any other code closes
                    // the dialog and resets progress but calls neither the view's login callback
                    // nor showError, so no message appears.
                    @Override
                    public void onNext(LoginModel loginModel) {
                        // The code is checked before getData() is touched, so the nested data is
                        // read only on a 200 response.
                        if (loginModel.getCode() == 200) {
                            // Builds the USERS handed to the view from two parts of the response.
                            // The user id, username and role come from logined_user; the company
                            // and outlet ids come from logined_outlet.
                            USERS users = new USERS();
                            users.setUser_id(loginModel.getData().getLogined_user().getUser_id());
                            users.setUsername(loginModel.getData().getLogined_user().getUsername());
                            // Both ids are converted with Long.valueOf before being stored on
                            // USERS, and the static constants below are then read back from this
                            // object.
                            users.setCompany_id(Long.valueOf(loginModel.getData().getLogined_outlet().getCompany_id()));
                            users.setOutlet_id(Long.valueOf(loginModel.getData().getLogined_outlet().getOutlet_id()));
                            users.setRole_name(loginModel.getData().getLogined_user().getRole_name());
                            // Every local SETTINGS and PRODUCTS query in getOutletSetting filters
                            // by these static ids, and its default rows are stamped with them.
                            // They must therefore be set before that method runs.
                            SettingsConstants.company_id = users.getCompany_id();
                            SettingsConstants.outlet_id = users.getOutlet_id();
                            // getOutletSetting reads this stored login model twice: for the token
                            // it sends, and for the outlet name written into the default
                            // receipt-printer setting.
                            App.getInstance().setLoginModel(loginModel);
                            // The view is told of success only after the static ids and login
                            // model are in place, so anything the view starts from this callback
                            // already sees them.
                            getV().login(true, App.getContext().getResources().getString(R.string.tip_login_user_loginsuccess), users);
                        } else {
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            // Same reset as the failure branch. Nothing else is done on a rejected
                            // login.
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        }
                    }
                });
    }

    /**
     * 登出
     */
    public void logout() {
        // Logout. Deletes the stored login entry on an io thread and emits true. The view's
        // logoutsuccessfully is called from onSubscribe, which runs as soon as subscribe is
        // called, so the view does not wait for the delete. Emissions, errors and completion are
        // all ignored.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Only this one Hawk key is removed. Other entries written by this class, such as
                // the stored settings model and the last sync date, stay in place.
                Hawk.delete("HAWK_LOGINWHOLEDATA");
                emitter.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on the thread that called logout, during subscription, before the
                        // delete has happened on the io thread.
                        getV().logoutsuccessfully();
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    // Any exception thrown by the delete ends up here and is dropped without
                    // notice.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 读取门店设置
     */
    public void getOutletSetting(final String name, final boolean ifsuccess, final String tip, final GetSettingModel getSettingModel, final USERS user) {
        // One step of a self-calling chain that always runs in this order: QUICKKEYS, PRINTER_RCP,
        // PRINTER_KITCHEN, PRINTER_TAG, PRINTER_BARCODE, CASHBOX_OPTION, CUSTOMER_DISPLAY,
        // ELECTRONIC_SCALE, SECOND_SCREEN. Each step requests its name from the server. On an
        // accepted code it makes sure the local row for that key exists, then calls itself with
        // the next name. ifsuccess, tip, getSettingModel and user are only forwarded until the
        // last step uses them. tip is never read in this class. A name outside these nine matches
        // no case and ends the chain without any callback.
        Map<String, Object> map = new HashMap<>();
        // Reads the token from the login model stored by loginOnline, so an online login must have
        // completed before the chain starts.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("name", name);
        // The register id is always "1" here, which matches the register_id written into every
        // default row below.
        map.put("register_id", "1");
        // The same three transformers as loginOnline. A step whose response arrives after the
        // activity is destroyed is dropped, and the chain stops there.
        Api.getSettingsService()
                .getOutletSetting(map)
                .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                .compose(XApi.<GetOutletSettingModel>getScheduler())
                .compose(getV().<GetOutletSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                    // A failure at any step ends the whole chain. The error is shown, the dialog
                    // closed and progress reset, and the remaining names are never requested or
                    // filled with defaults.
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                    }

                    // Only the response code is used. Codes 200 and 7002 both let the step
                    // continue; any other code stops the chain with the same cleanup as a failure.
                    // Nothing from the server body is saved here: only missing keys receive local
                    // defaults, and existing rows keep their values.
                    @Override
                    public void onNext(GetOutletSettingModel model) {
                        // Both accepted codes lead to the same local handling. The switch does not
                        // distinguish between them.
                        if (model.getCode() == 200 || model.getCode() == 7002) {
                            switch (name) {
                                // First step. greenDAO's rx().unique() emits the single row that
                                // matches company, outlet and key, or null when there is none. The
                                // map below handles that null.
                                case "QUICKKEYS":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                // Runs the database work for this step. Defaults are
                                                // created only when no row exists, so values already
                                                // saved on this device are never replaced. The image
                                                // download check runs for both a new and an existing
                                                // row.
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    // The null branch stamps the new row with the
                                                    // current static company and outlet ids and a fixed
                                                    // key, so the next login looks it up with the same
                                                    // filter.
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        // The default quick keys come from the product query
                                                        // just below. It selects active (Active "ON"), not
                                                        // deleted (Del_flag 0) products of this outlet and
                                                        // keeps one row per barcode through a GROUP BY
                                                        // attached to the raw "1=1" condition. Results are
                                                        // ordered by Product_id, highest first, and capped
                                                        // at five. For example, eight products spread over
                                                        // three barcodes give three keys; no products give
                                                        // an empty key list.
                                                        setting.setKey("QUICKKEYS");
                                                        //如果本地没有快捷键设置，则根据本地商品的前五个生成快捷键
                                                        List<PRODUCTS> productsList = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                                                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                        PRODUCTSDao.Properties.Del_flag.eq(0),
                                                                        PRODUCTSDao.Properties.Active.eq("ON"),
                                                                        new WhereCondition.StringCondition("1=1 GROUP BY barcode"))
                                                                .orderDesc(PRODUCTSDao.Properties.Product_id)
                                                                .limit(5).list();
                                                        // Default shop window: layout "QK", TextOrImage "1",
                                                        // and both promotion quick keys and high contrast
                                                        // set to 0.
                                                        ShopWindowSettingBean shopWindowSettingBean = new ShopWindowSettingBean();
                                                        shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                                                        shopWindowSettingBean.setLayout("QK");
                                                        shopWindowSettingBean.setTextOrImage("1");
                                                        shopWindowSettingBean.setPromotionQKEnabled(0);
                                                        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeanList = new ArrayList<>();
                                                        // One key per product found, in query order. Each
                                                        // key carries the product id as text and the
                                                        // color_default resource string as its background.
                                                        for (int i = 0; i < productsList.size(); i++) {
                                                            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                                            // The product id is converted to a string with +"",
                                                            // so an id of 42 is stored as "42". The download
                                                            // step below appends it to the image URL in the same
                                                            // form.
                                                            categoryBean.setProduct_id(productsList.get(i).getProduct_id() + "");
                                                            categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                                            categoryBeanList.add(categoryBean);
                                                        }
                                                        // A single quick-key group holding a single
                                                        // category; every default key goes under that one
                                                        // category name.
                                                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanList = new ArrayList<>();
                                                        ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                                                        // A LinkedHashMap, so its entries keep the order in
                                                        // which they were put in.
                                                        LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> stringListMap = new LinkedHashMap<>();
                                                        stringListMap.put("临时橱窗", categoryBeanList);
                                                        quickkeysBean.setCategoryBeanMap(stringListMap);
                                                        quickkeysBeanList.add(quickkeysBean);
                                                        // High contrast is set only after the key list, just
                                                        // before the bean is turned into JSON.
                                                        shopWindowSettingBean.setQuickkeys(quickkeysBeanList);
                                                        shopWindowSettingBean.setHighContrast(0);
                                                        // The bean is written with
                                                        // JsonUtils.getShopWindowSettingBeanJson, and the
                                                        // download step below reads it back through
                                                        // restoreShopWindowSettingBeanJson. Those two calls
                                                        // must stay paired.
                                                        setting.setJson(JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean));
                                                        // One Date feeds both stamps, so a new row's create
                                                        // and update dates are identical. This holds for
                                                        // every default row in this method.
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        // The id is left null before the insert so the DAO
                                                        // assigns the key itself.
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    // Product images are downloaded only while the
                                                    // posbox_img directory under external storage does
                                                    // not exist. Once that directory is present, this
                                                    // step starts no downloads, even if the quick keys
                                                    // change.
                                                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                                                    File file = new File(externalStorageDirectory, "posbox_img");
                                                    if (!file.exists()) {
                                                        // setting may have been reassigned in the null
                                                        // branch, so it is copied into a final local for the
                                                        // inner class. It holds either the stored row or the
                                                        // default just inserted.
                                                        final SETTINGS finalSettings = setting;
                                                        // The downloads run on an io thread. The map does
                                                        // not wait for them, so the chain moves on to
                                                        // PRINTER_RCP while images may still be loading.
                                                        // Every event of this observer is ignored, including
                                                        // errors from parsing or downloading.
                                                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                                // Reads the JSON of the row, whether stored earlier
                                                                // or just built, back into a ShopWindowSettingBean,
                                                                // so the downloads follow what is actually saved.
                                                                ShopWindowSettingBean shopWindowSettingBean1 = (ShopWindowSettingBean) GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(finalSettings.getJson()), ShopWindowSettingBean.class);
                                                                shopWindowSettingBean1.setQuickkeys(shopWindowSettingBean1.getQuickkeys());
                                                                List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = shopWindowSettingBean1.getQuickkeys();
                                                                // Goes through every quick-key group. Only one
                                                                // category from each group is downloaded.
                                                                for (int j = 0; j < quickkeysBeans.size(); j++) {
                                                                    quickkeysBeans.get(j).getCategoryBeanMap();
                                                                    // The category taken is the first entry the map's
                                                                    // iterator returns. Which entry that is depends on
                                                                    // the iteration order of the map produced when the
                                                                    // JSON is read back.
                                                                    Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> it = quickkeysBeans.get(j).getCategoryBeanMap().entrySet().iterator();
                                                                    // 只取每组快捷键的第一个分类
                                                                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = quickkeysBeans.get(j).getCategoryBeanMap().get(it.next().getKey());
                                                                    // A category whose list is null is skipped, so it
                                                                    // starts no downloads.
                                                                    if (categoryBeans != null) {
                                                                        for (int k = 0; k < categoryBeans.size(); k++) {
                                                                            // URL is the product image URL from
                                                                            // ImageUrlConstants for the id, followed by the
                                                                            // fixed query string
                                                                            // "?x-oss-process=style/sm-150x150". For product
                                                                            // "42" that is the base URL for "42" with the suffix
                                                                            // appended.
                                                                            String imageUrl = ImageUrlConstants.getProductImageUrl(categoryBeans.get(k).getProduct_id() + "") + "?x-oss-process=style/sm-150x150";
                                                                            // Each download is passed the product id along with
                                                                            // the URL; SDFileUtils decides where and under what
                                                                            // name it is saved.
                                                                            SDFileUtils.getInstance().downLoadImageOne(imageUrl, categoryBeans.get(k).getProduct_id());
                                                                        }
                                                                    }
                                                                }
                                                                // A single true is emitted after all download calls
                                                                // have returned, and nothing subscribes to its
                                                                // value.
                                                                e.onNext(true);
                                                            }
                                                        })
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Observer<Boolean>() {
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {

                                                                    }

                                                                    @Override
                                                                    public void onNext(Boolean aBoolean) {

                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {

                                                                    }

                                                                    @Override
                                                                    public void onComplete() {

                                                                    }
                                                                });
                                                    }
                                                    // The mapped value is null because the next step
                                                    // ignores it. The next step needs only to run after
                                                    // this database work has finished.
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // observeOn has moved this call to the main thread,
                                                    // so every following step starts its request from
                                                    // the main thread, as the first one did.
                                                    getOutletSetting("PRINTER_RCP", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    // Without this break the case would fall into PRINTER_RCP's
                                    // local work inside the same call.
                                    break;
                                // Same lookup-or-insert pattern for the receipt printer. Unlike
                                // the other keys, its default literal is first parsed into
                                // PRINTER_RCPBean so that the current outlet name can be filled in
                                // before saving.
                                case "PRINTER_RCP":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("PRINTER_RCP"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("PRINTER_RCP");
                                                        // The literal holds the default receipt. It sets a
                                                        // usb printer on port 9100 with one copy and no
                                                        // paper cut, width 58 with template "58-2", header
                                                        // and footer text, currency symbol shown, per-field
                                                        // titles and payment names, and the ordered list of
                                                        // receipt lines.
                                                        PRINTER_RCPBean printerRcpBean = (PRINTER_RCPBean) GsonUtils.fromJsonString(
                                                                "{\"outlet_id\":5145,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"58-2\"},\"header_logo\":\"\",\"outlet_name\":\"\",\"header_text\":\"欢迎光临\",\"footer_text\":\"谢谢惠顾\",\"qr_code\":\"\",\"show_currency_symbol\":true,\"currency_symbol\":\"￥\",\"other_currency\":\"\",\"bigOutletName\":true,\"cPrintEnabled\":true,\"custom_settings\":{\"customed\":false,\"productTitle\":{\"name_barcode\":\"品名/条码\",\"name_tastes\":\"品名/口味\",\"sale_price\":\"售价\",\"price\":\"标价\",\"qty\":\"数量\",\"amount\":\"金额\",\"subtotal\":\"金额\",\"discount\":\"折扣\",\"product_name\":\"品名\",\"barcode\":\"条码\",\"cust_props\":\"颜色尺码\",\"tastes\":\"口味\",\"unit\":\"单位\",\"item_no\":\"货号\",\"exchange_point\":\"所需积分\"},\"customerTitle\":{\"customer_code\":\"会员号\",\"balance\":\"余额\",\"point\":\"积分\",\"customer_balance\":\"余额\",\"customer_point\":\"积分\",\"customer_pay\":\"本次扣款\",\"total_points\":\"本次积分\",\"balance_times\":\"剩余次数\",\"used_times\":\"已用次数\"},\"paymentName\":{\"CASH\":\"现金\",\"CARD\":\"刷卡\",\"COUPON\":\"券\",\"BALANCE\":\"会员卡\",\"ALIPAY\":\"支付宝\",\"WEIXIN\":\"微信支付\",\"COMP\":\"组合付款\"},\"lines\":[[{\"title\":\"\",\"field\":\"logo\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"outlet_name\"}],[{\"title\":\"\",\"field\":\"header_text\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"单号\",\"field\":\"sale_order_no\"}],[{\"title\":\"下单时间\",\"field\":\"sale_date\"}],[{\"title\":\"合计金额\",\"field\":\"total_amount\"},{\"title\":\"付款方式\",\"field\":\"payment\"}],[{\"title\":\"收银员\",\"field\":\"cashier\"},{\"title\":\"导购员\",\"field\":\"guide\"}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"商品列表\",\"field\":\"product_list\",\"alone\":1}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"合计\",\"field\":\"totalPrice\",\"alone\":1}],[{\"title\":\"优惠金额\",\"field\":\"preferential_amount\",\"alone\":1}],[{\"title\":\"付款明细\",\"field\":\"payment_detail\",\"alone\":1}],[{\"title\":\"收现\",\"field\":\"real_pay\",\"alone\":1}],[{\"title\":\"找零\",\"field\":\"changex\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"会员信息\",\"field\":\"customer_info\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"footer_text\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"qr_code\",\"alone\":1}],[{\"title\":\"备注\",\"field\":\"remark\",\"alone\":1}]]}}"
                                                                , PRINTER_RCPBean.class);
                                                        // The outlet name is taken from the login model's
                                                        // logined_outlet, so the default receipt names the
                                                        // outlet that just logged in.
                                                        printerRcpBean.setOutlet_name(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                                                        // The stored JSON is the bean serialized again, not
                                                        // the literal above. Anything the bean does not
                                                        // carry is not kept.
                                                        setting.setJson(GsonUtils.toJsonString(printerRcpBean));
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link, on the main thread: the kitchen
                                                    // printer.
                                                    getOutletSetting("PRINTER_KITCHEN", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });

                                    break;
                                // Kitchen printer default, stored as the raw literal: a wifi
                                // printer on port 9100, one copy, no paper cut, width 58 with
                                // template "C1", printing enabled and print_mode 0.
                                case "PRINTER_KITCHEN":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("PRINTER_KITCHEN");
                                                        // Only in this row is the literal saved unchanged;
                                                        // the outlet-specific fields are left empty.
                                                        setting.setJson("{\"print_mode\":0,\"print_enabled\":true,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"C1\"},\"cPrintEnabled\":true,\"customSettings\":{\"customed\":false}}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the label printer.
                                                    getOutletSetting("PRINTER_TAG", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    break;
                                // Label printer default: a usb printer, 30 by 20 labels with zero
                                // offsets, not customized. The lines run from desk number and
                                // product name through tastes and sale price to sale date.
                                case "PRINTER_TAG":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("PRINTER_TAG"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("PRINTER_TAG");
                                                        setting.setJson("{\"print_mode\":0,\"outlet_id\":5145,\"print_enabled\":true,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"language\":0},\"label_width\":\"30\",\"label_height\":\"20\",\"h_offset\":\"0\",\"v_offset\":\"0\",\"customed\":false,\"lines\":[[\"desk_no\",\"product_name\"],[\"tastes\"],[\"sale_price\"],[\"sale_date\"]]}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the barcode printer.
                                                    getOutletSetting("PRINTER_BARCODE", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    break;

                                // Barcode printer default: a wifi printer with one system template
                                // "SYS-1" marked as default. It prints 40 by 30 labels in code128
                                // with a barcode image, barcode text, product name and price, and
                                // shows the barcode text.
                                case "PRINTER_BARCODE":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("PRINTER_BARCODE");
                                                        setting.setJson("{\"outlet_id\":5145,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\"},\"templates\":[{\"label_margin_top\":0,\"label_width\":\"40\",\"label_height\":\"30\",\"h_offset\":0,\"v_offset\":0,\"bar_height\":30,\"name_len\":null,\"type\":\"code128\",\"lines\":[{\"field\":\"barcode-img\",\"special_line\":true},{\"field\":\"barcode\",\"special_line\":true},{\"field\":\"product_name\",\"title\":\"品名\"},{\"field\":\"price\",\"title\":\"零售价\"}],\"temp_name\":\"初始模板40*30\",\"is_systemp\":1,\"id\":\"SYS-1\",\"default\":1,\"print_width\":\"\",\"print_barcode_text\":true}]}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the cash box option.
                                                    getOutletSetting("CASHBOX_OPTION", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    break;
                                // Cash box default is the single field cashbox set to 0.
                                case "CASHBOX_OPTION":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("CASHBOX_OPTION");
                                                        setting.setJson("{\"cashbox\":0}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the customer display.
                                                    getOutletSetting("CUSTOMER_DISPLAY", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    break;
                                // Customer display default: serial port /dev/ttyS1 at baud rate
                                // "2400", enabled, with ifclearguestshow on.
                                case "CUSTOMER_DISPLAY":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("CUSTOMER_DISPLAY");
                                                        setting.setJson("{\"portName\":\"/dev/ttyS1\",\"baudRate\":\"2400\",\"cdEnabled\":true,\"ifclearguestshow\":true}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the electronic scale.
                                                    getOutletSetting("ELECTRONIC_SCALE", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });

                                    break;
                                // Scale default: type "da_hua" on /dev/ttyS3 at baudrate 9600,
                                // switched on, with autoScale off.
                                case "ELECTRONIC_SCALE":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("ELECTRONIC_SCALE");
                                                        setting.setJson("{\"isOpen\":true,\"type\":\"da_hua\",\"port\":\"/dev/ttyS3\",\"option\":{\"baudrate\":9600},\"autoScale\":false}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Next link: the second screen, which is the last
                                                    // key.
                                                    getOutletSetting("SECOND_SCREEN", ifsuccess, tip, getSettingModel, user);
                                                }
                                            });
                                    break;
                                // Second screen default: ads enabled, adTime "3", freeTime "20",
                                // and empty welcome word, logo and ad slider.
                                case "SECOND_SCREEN":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                            .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    SETTINGSDao.Properties.Key.eq("SECOND_SCREEN"))
                                            .rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        setting = new SETTINGS();
                                                        setting.setId(null);
                                                        setting.setCompany_id(SettingsConstants.company_id);
                                                        setting.setOutlet_id(SettingsConstants.outlet_id);
                                                        setting.setKey("SECOND_SCREEN");
                                                        setting.setJson("{\"adEnabled\":true,\"welcomeWord\":\"\",\"logoPic\":\"\",\"adSlider\":\"\",\"adTime\":\"3\",\"freeTime\":\"20\"}");
                                                        Date date = new Date();
                                                        setting.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        setting.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(setting);//保存到本地
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Last step, reached only after all nine keys have
                                                    // been handled. It stores the settings model and
                                                    // user on an io thread, then on the main thread
                                                    // closes the dialog and, when ifsuccess is true,
                                                    // records the login and opens MainActivity.
                                                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                        @Override
                                                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                            // The Hawk key joins the user's company and outlet
                                                            // ids as text; company 12 and outlet 345 give
                                                            // "HAWK_KEY_GETSETTING12345". The settings model is
                                                            // also kept in App after setUser, matching the order
                                                            // the note above requires.
                                                            try {
                                                                //将门店设置存入内存：先设置用户（setUser 读取的门店设置先存入），管理员、店长的折扣权限才生效
                                                                Hawk.put("HAWK_KEY_GETSETTING" + user.getCompany_id() + user.getOutlet_id(), getSettingModel);
                                                                // Runs after the Hawk put, which is the order the
                                                                // note above says the discount permissions depend
                                                                // on.
                                                                App.getInstance().setUser(user);
                                                                App.getInstance().setGetSettingModel(getSettingModel);
                                                                // This key is built from SettingsConstants rather
                                                                // than from user, with a default of 0 when nothing
                                                                // is stored.
                                                                Long last_sync_date = Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L);// 最近数据同步时间
                                                                // Emits true when a nonzero sync time is stored and
                                                                // false otherwise. The observer below behaves the
                                                                // same for both values.
                                                                if (last_sync_date != 0) {
                                                                    e.onNext(true);
                                                                } else {
                                                                    e.onNext(false);
                                                                }
                                                            } catch (Exception jsonException) {
                                                                jsonException.printStackTrace();
                                                                // An exception in these steps is printed and sent
                                                                // through CrashReport.postCatchedException. No value
                                                                // is emitted afterwards.
                                                                CrashReport.postCatchedException(jsonException);
                                                            }
                                                        }
                                                    })
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<Boolean>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(Boolean aBoolean) {
                                                                    // The dialog is closed whatever the value of
                                                                    // ifsuccess.
                                                                    if (Login_UserActivity.progressDialog != null) {
                                                                        Login_UserActivity.progressDialog.dismiss();
                                                                    }
                                                                    // When ifsuccess is false, only the dialog closes
                                                                    // and the user stays on the login screen with
                                                                    // settings and user already stored.
                                                                    if (ifsuccess) {
                                                                        //登陆成功－记录本地登录日志
                                                                        USERLOGSDBUtils.getInstance().login();
                                                                        //进入主功能页面
                                                                        Intent intent = new Intent(getV(), MainActivity.class);
                                                                        // MainActivity receives INTENTKEY_IS_EXCTPTION as
                                                                        // false on this path.
                                                                        intent.putExtra("INTENTKEY_IS_EXCTPTION", false);
                                                                        getV().startActivity(intent);
                                                                        // finish removes the login activity, so pressing
                                                                        // back from MainActivity does not return to it.
                                                                        getV().finish();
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
                                    break;
                            }
                        } else {
                            // A code other than 200 or 7002 ends the chain here with the usual
                            // cleanup. No error is passed to the view, and later keys get no
                            // defaults.
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        }
                    }
                });
    }


}
