/*
 * Presenter behind the main sales screen. It forwards the activity's actions to dialogs, popups,
 * the database helpers and other activities, and runs three server requests. Each request builds a
 * parameter map that starts with the login token held by App, applies the XApi transformer and
 * scheduler, and is bound to the activity's DESTROY event so that no callbacks reach a destroyed
 * screen. Responses only update the view when their code is 200. Customer data is applied to the
 * local record only after its signature matches. Adding goods branches on the industry setting
 * kept in App, and checkCameraEnable probes the camera synchronously on the calling thread.
 */
package cn.calsato.presenter;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.AllFunctionsDialog;
import cn.calsato.widget.dialog.CargoFlowManageDialog;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.EmployeeDialog;
import cn.calsato.widget.popupwindow.ChooseCustpropsPopupWindow;
import cn.calsato.widget.popupwindow.ChooseCustpropsbyscangunPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends XPresent<MainActivity> {
    /**
     * Singleton helpers are cached here. getShoppingcarts, getShoppingcartsaddnobarcodegood and
     * register go through the cart field, while the add methods call getInstance() again.
     */
    private SETTINGSDBUtils settingsdbUtils = SETTINGSDBUtils.getInstance();
    private SHOPPINGCARTSDBUtils shoppingcartsdbUtils = SHOPPINGCARTSDBUtils.getInstance();

    public void getCategories() {
        // The helper receives the activity itself, so it can push the loaded categories back into
        // it.
        settingsdbUtils.getShopWindowCategories(getV());
    }

    public void showSearchEmployeeDialog() {
        EmployeeDialog.showSearchEmployeeDialog(getV());
    }

    public void showCustomerQueryDialog() {
        CustomerDialog.showCustomerQueryDialog(getV());
    }

    public void showAddCustomerDialog() {
        CustomerDialog.showAddCustomerDialog(getV());
    }

    public void showAllFunctionsDialog() {
        AllFunctionsDialog.showAllNewFunctionsDialog(getV());
    }

    /**
     * When the industry setting is 1001 or 1002, a property-choosing popup is opened with the
     * string instead of adding directly. Otherwise the item goes straight into the cart with both
     * numeric arguments 0 and a null last argument, using the activity's cart adapter.
     */
    public void addGoodtoShoppingcart(String str) {
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")
                || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            new ChooseCustpropsPopupWindow(getV(), str);
        } else {
            SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(str, 0, 0, getV().getShopCartAdapter(), getV(), null);
        }
    }

    /**
     * This is the scanned-barcode counterpart of addGoodtoShoppingcart, with the same industry
     * check. The early return keeps the popup path from also adding the item directly.
     */
    public void addGoodtoShoppingcartbybarcode(String str) {
        Log.d("--- fandy ->", "扫码添加购物车");
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")
                || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            new ChooseCustpropsbyscangunPopupWindow(getV(), str);
            return;
        }
        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartbybarcode(str, 0, 0, getV().getShopCartAdapter(), getV(), null);
    }

    public void getShoppingcarts() {
        shoppingcartsdbUtils.getShoppingcarts(getV().getShopCartAdapter(), getV());
    }

    public void getShoppingcartsaddnobarcodegood() {
        shoppingcartsdbUtils.getShoppingcartsaddnobarcodegood(getV().getShopCartAdapter(), getV());
    }

    /**
     * Registration is delegated to the cart helper, which receives the dialog and switch so it can
     * act on them.
     */
    public void register(String str, DialogPlus dialogPlus, Switch switchR) {
        shoppingcartsdbUtils.register(getV(), str, dialogPlus, switchR);
    }

    /**
     * The sale-order helper writes the count into the given TextView itself, so nothing is
     * returned here.
     */
    public void updateWithdrawalcount(TextView textView) {
        SALEORDERSDBUtils.getInstance().getSaleOrdersCount(textView);
    }

    public void showRefundDialog() {
        getV().startActivity(new Intent(getV(), RefundQueryFromMainActivity.class));
    }

    public void tohistoryactivity() {
        getV().startActivity(new Intent(getV(), SaleHistoryActivity.class));
    }

    public void gotosettingsactivity() {
        // The settings screen is started for a result, which comes back tagged with request code
        // 1.
        getV().startActivityForResult(new Intent(getV(), SettingsActivity.class), 1);
    }

    public void gotoCustomerActivity() {
        // Without a current customer in App this is a no-op. Otherwise the customer is passed as
        // an extra, the detail flag is set, and request code 1007 is used.
        if (App.getInstance().getCustomer() != null) {
            Intent intent = new Intent(getV(), CustomerNewActivity.class);
            intent.putExtra("INTENTKEY_CUSTOMER", App.getInstance().getCustomer());
            intent.putExtra("INTENTKEY_IS_DETAIL", true);
            getV().startActivityForResult(intent, 1007);
        }
    }

    public void gotobackground() {
        // A bare VIEW intent with a web URI leaves the choice of app to the system. The same
        // pattern repeats in the link methods below.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://portal.vendor.example"));
        getV().startActivity(intent);
    }

    public void starttoCargoflowmanagementActivity() {
        CargoFlowManageDialog.showCargoFlowManageDialog(getV());
    }

    /**
     * Loads the stock-change list only to show its size as a badge on the main screen.
     */
    public void getStockChanges() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getStockchangesService().getStockChanges(hashMap).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    protected void onFail(NetError netError) {
                        getV().showError(netError);
                    }

                    public void onNext(GetStockChangesModel getStockChangesModel) {
                        // A non-200 code leaves the badge as it was.
                        if (getStockChangesModel.getCode() != 200) {
                            return;
                        }
                        // A null or empty list clears the badge with an empty string. Otherwise
                        // the size is shown, so three records become "3".
                        if (getStockChangesModel.getData().getStock_changes() == null || getStockChangesModel.getData().getStock_changes().size() == 0) {
                            getV().setgetStockChangesCount("");
                        } else {
                            getV().setgetStockChangesCount("" + getStockChangesModel.getData().getStock_changes().size());
                        }
                    }
                });
    }

    /**
     * Same pattern as getStockChanges, applied to the micro sale orders badge.
     */
    public void getShoporderCount() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getShoporderService().getMicroSaleOrders(hashMap).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
                    protected void onFail(NetError netError) {
                        getV().showError(netError);
                    }

                    public void onNext(GetMicroSaleOrdersModel getMicroSaleOrdersModel) {
                        if (getMicroSaleOrdersModel.getCode() == 200) {
                            if (getMicroSaleOrdersModel.getData().getMicro_sale_orders() == null || getMicroSaleOrdersModel.getData().getMicro_sale_orders().size() == 0) {
                                getV().setShoporderCount("");
                            } else {
                                getV().setShoporderCount("" + getMicroSaleOrdersModel.getData().getMicro_sale_orders().size());
                            }
                        }
                        // Unlike the count above, this call runs after every successful response,
                        // whatever its code.
                        getV().setShopOrderDetail();
                    }
                });
    }

    public void starttoShoporderActivity() {
        getV().startActivity(new Intent(getV(), ShoporderActivity.class));
    }

    public void starttoTaobaoWebActivity() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://posbox.taobao.com/"));
        getV().startActivity(intent);
    }

    public void gotohelpcenter() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://portal.vendor.example"));
        getV().startActivity(intent);
    }

    public void gotoHoneywellJDShop() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://mall.jd.com/index-1000083461.html"));
        getV().startActivity(intent);
    }

    public void gotoDanleiWebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://partner-site.example/"));
        getV().startActivity(intent);
    }

    /**
     * Re-fetches the given customer by id and, if the response passes the signature check,
     * overwrites the passed-in CUSTOMERS object with the server values before refreshing the view.
     */
    public void getCustomer(final CUSTOMERS customers) {
        HashMap hashMap = new HashMap();
        hashMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The id is sent as a string built from the local customer id.
        hashMap.put("id", "" + customers.getCustomer_id());
        Api.getCustomerService().getCustomer(hashMap).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerModel>() {
                    protected void onFail(NetError netError) {
                        getV().showError(netError);
                    }

                    public void onNext(GetCustomerModel getCustomerModel) {
                        // Code 104 shows the customer-not-exist toast. Codes other than 104 and
                        // 200 are ignored.
                        if (getCustomerModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (getCustomerModel.getCode() == 200) {
                            final GetCustomerModel.DataBean.CustomerBean customer = getCustomerModel.getData().getCustomer();
                            // This map repeats the server fields under their response names.
                            // SignUtil signs it and the result is compared with the sign the
                            // server sent.
                            Map<String, Object> hashMap = new HashMap<>();
                            hashMap.put("birthday", customer.getBirthday());
                            hashMap.put("company_id", customer.getCompany_id());
                            hashMap.put("discount", customer.getDiscount());
                            hashMap.put("remark", customer.getRemark());
                            hashMap.put("outlet_name", customer.getOutlet_name());
                            hashMap.put("expired_date", customer.getExpired_date());
                            hashMap.put("point", customer.getPoint());
                            hashMap.put("birthday_type", customer.getBirthday_type());
                            hashMap.put("outlet_id", customer.getOutlet_id());
                            hashMap.put("balance", customer.getBalance());
                            hashMap.put("share", customer.getShare());
                            hashMap.put("phone_number", customer.getPhone_number());
                            hashMap.put("id", customer.getId());
                            hashMap.put("customer_name", customer.getCustomer_name());
                            hashMap.put("customer_code", customer.getCustomer_code());
                            hashMap.put("customer_group_id", customer.getCustomer_group_id());
                            hashMap.put("img_url", customer.getImg_url());
                            hashMap.put("timecard_enabled", customer.getTimecard_enabled());
                            hashMap.put("password_enabled", customer.getPassword_enabled());
                            hashMap.put("timecard_num", customer.getTimecard_num());
                            hashMap.put("collect_product_num", customer.getCollect_product_num());
                            hashMap.put("recharge_balance", customer.getRecharge_balance());
                            hashMap.put("gift_balance", customer.getGift_balance());
                            hashMap.put("on_account_enabled", customer.getOn_account_enabled());
                            // On a mismatch nothing is copied and the view is not refreshed, so
                            // the local record stays unchanged.
                            if (SignUtil.getSign(hashMap).equals(customer.getSign())) {
                                customers.setBirthday(customer.getBirthday());
                                customers.setCompany_id(customer.getCompany_id());
                                // A null discount stays null instead of becoming a string. Any
                                // other value is turned into its string form.
                                customers.setDiscount_rate(customer.getDiscount() == null ? null : "" + customer.getDiscount());
                                customers.setMemo(customer.getRemark());
                                // A date-only expiry string gets a midnight time suffix appended,
                                // and null stays null.
                                customers.setExpired_date(customer.getExpired_date() != null ? customer.getExpired_date() + "T00:00:00" : null);
                                customers.setPoint("" + customer.getPoint());
                                customers.setBirthday_type(customer.getBirthday_type());
                                customers.setOutlet_id(customer.getOutlet_id());
                                customers.setBalance("" + customer.getBalance());
                                customers.setShared(customer.getShare());
                                customers.setPhone_number(customer.getPhone_number());
                                customers.setCustomer_id(customer.getId());
                                customers.setCustomer_name(customer.getCustomer_name());
                                customers.setCustomer_code(customer.getCustomer_code());
                                customers.setTime_enabled(customer.getTimecard_enabled());
                                customers.setOn_account_enabled(customer.getOn_account_enabled());
                                // The view gets both the updated local record and the raw server
                                // bean.
                                getV().initViews(customers, customer);
                            }
                        }
                    }
                });
    }

    /**
     * Reports whether a camera can actually be opened and previewed. Every camera opened here is
     * released before returning, so the check does not keep the device.
     */
    public boolean checkCameraEnable() {
        boolean canUse;
        Camera camera = null;
        try {
            camera = Camera.open();
            canUse = true;
            // No default camera: try the cameras one by one until one opens
            if (camera == null && Build.VERSION.SDK_INT >= 9) {
                // This flag ends the loop at the first index that opens. An index that throws
                // RuntimeException is skipped and the next one is tried.
                boolean opened = false;
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    try {
                        camera = Camera.open(i);
                        opened = true;
                    } catch (RuntimeException e) {
                    }
                    if (opened) {
                        break;
                    }
                }
            }
            // A camera that reports no supported preview sizes counts as unusable, even though it
            // opened.
            if (camera.getParameters().getSupportedPreviewSizes() == null) {
                canUse = false;
            }
            // Starting a preview is part of the check. Any exception in this try block, from
            // opening through previewing, sets the result to false.
            camera.startPreview();
        } catch (Exception e) {
            canUse = false;
        } finally {
            // Release runs in finally, so the camera is freed on success and on failure alike.
            if (camera != null) {
                camera.release();
            }
        }
        return canUse;
    }
}
