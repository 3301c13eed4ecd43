/*
 * Manages the shop-window quick-key setting stored under the key QUICKKEYS, both in the local
 * SETTINGS table and on the server. Category and clearing actions open CategoryDialog or call
 * SETTINGSDBUtils with the fragment. restoreshopwindowsetting pulls the server copy, or builds a
 * default when it is empty, and writes it into the local row for the current company and outlet.
 * It then refreshes App's quick keys and the page. saveshopwindowsettingonline goes the other way:
 * it reads the local row, applies the four display options, copies them into SettingsConstants and
 * uploads the JSON, and it writes nothing back to the local row.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CategoryDialog;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class Settings_ShopWindowPresenter extends XPresent<Settings_ShopWindowFragment> {
    /**
     * saveshopwindowsetting below calls SETTINGSDBUtils.getInstance() directly instead of using
     * this field.
     */
    private SETTINGSDBUtils settingsdbUtils = SETTINGSDBUtils.getInstance();

    public void getCategories() {
        settingsdbUtils.getShopWindowCategories(getV());
    }

    public void showAddCategoryDialog(List<ShopWindowSettingBean.QuickkeysBean> quickkeysBean) {
        CategoryDialog.showAddCategoryDialog(getV().getActivity(), getV(),quickkeysBean);
    }

    public void saveshopwindowsetting(String shopwindow_enable,String textorimage,int promotionqkenabled,int highcontrastdisplayenable) {
        SETTINGSDBUtils.getInstance().saveshopwindowsetting(shopwindow_enable,textorimage,promotionqkenabled,highcontrastdisplayenable,getV());
    }

    public void clearcategories() {
        CategoryDialog.showClearCategoriesDialog(getV().getActivity(), getV());
    }

    /**
     * Requests the QUICKKEYS setting for register 1 and overwrites the local copy with it. A
     * network failure is ignored, which leaves the local data and the page as they were.
     */
    public void  restoreshopwindowsetting() {
        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("name","QUICKKEYS");
        requestMap.put("register_id","1");
        Api.getSettingsService().getOutletSetting(requestMap)
                .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                .compose(XApi.<GetOutletSettingModel>getScheduler())
                .compose(getV().<GetOutletSettingModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(GetOutletSettingModel getOutletSettingModel) {
                        // A null or empty setting takes the default branch below instead of being
                        // parsed.
                        String setting=getOutletSettingModel.getData().getSetting();
                        Log.e("dev","setting"+setting);
                        final ShopWindowSettingBean shopWindowSettingBean;
                        if (!TextUtils.isEmpty(setting)){
                            // The stored string passes through
                            // JsonUtils.restoreShopWindowSettingBeanJson before Gson reads it into
                            // the bean; the write below serialises with
                            // JsonUtils.getShopWindowSettingBeanJson.
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(setting), ShopWindowSettingBean.class);
                            List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }else {
                            // The default is layout QK, text-or-image 1, and promotion and high
                            // contrast off. It has one QuickkeysBean whose map holds a single
                            // fixed-name category with an empty product list, whereas the default
                            // in saveshopwindowsettingonline leaves that map empty.
                            shopWindowSettingBean =new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);
                            shopWindowSettingBean.setHighContrast(0);
                            ArrayList productsBeans=new ArrayList<>();
                            List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans=new ArrayList<ShopWindowSettingBean.QuickkeysBean>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean=new ShopWindowSettingBean.QuickkeysBean();
                            LinkedHashMap categroyListMap=new LinkedHashMap<>();
                            categroyListMap.put("临时橱窗",productsBeans);
                            quickkeysBean.setCategoryBeanMap(categroyListMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }

                        // The JSON is built once, before the database step, and is captured by the
                        // map function below.
                        final String json=JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        // unique() yields null when no QUICKKEYS row exists for this company and
                        // outlet; the map function then creates the row.
                        App.getInstance().getDaoSession().getSETTINGSDao()
                                .queryBuilder()
                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                                .rx().unique().map(new Func1<SETTINGS, Object>() {
                            @Override
                            public Object call(SETTINGS settings) {
                                // An existing row keeps its id, dates and register and only gets
                                // the new JSON. A new row gets a null id, so greenDAO assigns one
                                // on insert, and the same timestamp for both create and update
                                // date.
                                if (settings!=null){
                                    settings.setJson(json);
                                }else {
                                    SETTINGS setting=new SETTINGS();
                                    setting.setId(null);
                                    setting.setCompany_id(SettingsConstants.company_id);
                                    setting.setOutlet_id(SettingsConstants.outlet_id);
                                    setting.setKey("QUICKKEYS");
                                    setting.setJson(json);
                                    Date now=new Date();
                                    setting.setCreate_date(TimeUtils.date2SALEORDERSString(now));
                                    setting.setUpdate_date(TimeUtils.date2SALEORDERSString(now));
                                    setting.setRegister_id("1");
                                    settings=setting;
                                }
                                // saveInTx inserts or updates depending on whether the entity has
                                // a key; the function returns null because only the completed
                                // write matters downstream.
                                App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(settings);
                                return null;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                            // The page and App's copy are refreshed once the row is written.
                            @Override
                            public void call(Object o) {
                                // App receives the same bean instance that was serialised, not a
                                // copy parsed back from the stored JSON.
                                App.getInstance().setQuickkeys(shopWindowSettingBean);
                                getV().updateShopwindow();
                                ToastUtils.showToastShort(R.string.init_shopwindow_success);
                            }
                        });
                    }
                });
    }
    /**
     * The four options override whatever the stored bean held, defaults included, so the upload
     * always carries the values passed in.
     */
    public void saveshopwindowsettingonline(final String shopwindow_enable,final String textorimage,final int promotionqkenabled,final int highcontrastdisplayenable) {
        App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                ShopWindowSettingBean shopWindowSettingBean=null;
                if (settings!=null){
                    shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                }
                // Null covers both a missing row and JSON that could not be parsed; in that case a
                // default is built, and the passed options are applied to it as to a stored one.
                if (shopWindowSettingBean==null){
                    shopWindowSettingBean =new ShopWindowSettingBean();
                    shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                    shopWindowSettingBean.setLayout("QK");
                    shopWindowSettingBean.setTextOrImage("1");
                    shopWindowSettingBean.setPromotionQKEnabled(0);
                    ArrayList productsBeans=new ArrayList<>();
                    List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans=new ArrayList<ShopWindowSettingBean.QuickkeysBean>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean=new ShopWindowSettingBean.QuickkeysBean();
                    LinkedHashMap categroyListMap=new LinkedHashMap<>();
                    quickkeysBean.setCategoryBeanMap(categroyListMap);
                    quickkeysBeans.add(quickkeysBean);
                    shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                    shopWindowSettingBean.setHighContrast(0);
                }
                // shopwindow_enable is stored in the layout field, so after this call Layout holds
                // the enable value rather than the QK default.
                shopWindowSettingBean.setLayout(shopwindow_enable);
                shopWindowSettingBean.setTextOrImage(textorimage);
                shopWindowSettingBean.setPromotionQKEnabled(promotionqkenabled);
                shopWindowSettingBean.setHighContrast(highcontrastdisplayenable);
                // The static SettingsConstants values change before the upload starts, so the rest
                // of the app sees the new options even if the request then fails.
                SettingsConstants.ShopWindowEnable=shopWindowSettingBean.getLayout();
                SettingsConstants.TextOrImage=shopWindowSettingBean.getTextOrImage();
                SettingsConstants.PromotionQKEnable=shopWindowSettingBean.getPromotionQKEnabled();
                SettingsConstants.HighContrastEnable=shopWindowSettingBean.getHighContrast();
                String json=JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                Map<String,Object> requestMap=new HashMap<>();
                // Without a login model the token is sent empty instead of dereferencing null.
                if (App.getInstance().getLoginModel()!=null){
                    requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                }else {
                    requestMap.put("token", "");
                }

                requestMap.put("name","QUICKKEYS");
                // The JSON is URL-encoded as UTF-8. Java always supports UTF-8, so the catch
                // branch is not expected to run; if it did, setting would be missing from the
                // request.
                try {
                    requestMap.put("setting", URLEncoder.encode(json,"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                requestMap.put("register_id","1");
                Api.getSettingsService() 
                        .saveOutletSetting(requestMap)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError e) {
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                if (baseModel.getCode()==200){
                                    ToastUtils.showToastShort(R.string.tip_save_success);
                                }
                            }
                        });
            }
        });
    }

}
