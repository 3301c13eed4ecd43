/*
 * Builds and runs the function menu that opens over MainActivity, in two layouts: a centered
 * four-column grid and a full-height two-row strip that also shows the user and outlet names. Both
 * layouts load their labels from getAllFunctionsList and reload them when a listed code arrives on
 * the RxBus "clientpermissions" tag. A tap is routed by matching the item's label text against
 * string resources, which leads to an activity, a popup, a price-type switch, a shift change or an
 * update check. The static dialogallfunctions holds the most recently created dialog and doubles
 * as the RxBus subscriber key, so every handler acts on that dialog. The update path fetches
 * server JSON, turns it into an UpdateAppBean in parseJson, and passes newer versions to
 * showDiyDialog, which runs the download progress dialog.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.InitSettingDeviceActivity;
import cn.calsato.ui.activity.InventoryListActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.activity.ReportFormActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.activity.ShiftrecordsqueryActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.ui.adapter.AllFunctionsAdapter;
import cn.calsato.ui.adapter.AllNewFunctionsAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.HProgressDialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.OkGoUpdateHttpUtil;
import cn.calsato.utils.RecyclerViewHelper.SpacesItemDecoration;
import cn.calsato.utils.SortUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.QuickkeysHelpPopupWindow;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.blankj.rxbus.RxBus;
import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import update_app.UpdateAppBean;
import update_app.UpdateAppManager;
import update_app.UpdateCallback;
import update_app.listener.ExceptionHandler;
import update_app.listener.IUpdateDialogFragmentListener;
import update_app.service.DownloadService;
import update_app.utils.AppUpdateUtils;

/**
 * 更多选项dialog
 */
public class AllFunctionsDialog {
    /**
     * The one dialog both show methods write to. Each call overwrites it, and the close, click and
     * dismiss handlers read it when they fire, not when they are created. Opening a second menu
     * before the first is dismissed therefore leaves the earlier dialog unreachable from these
     * handlers. It is also the object the RxBus subscription is registered and unregistered under.
     */
    public static DialogPlus dialogallfunctions;

    /**
     * Shows the centered four-column menu. The context is cast to Activity on dismiss and to
     * MainActivity or XActivity on item taps, so callers must pass the MainActivity instance. The
     * dialog is not cancelable: it closes only through the close icon or the item handler.
     */
    public static void showAllFunctionsDialog(Context context) {
        // Height wraps the grid and the backdrop is transparent. setCancelable(false) means back
        // presses and outside taps leave the dialog up.
        dialogallfunctions = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_allfunctions))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every dismissal path: the close icon, item taps and the final
                        // dismiss in the click handler.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // Unregisters by the same object used in subscribe below. The dismiss
                        // listener reads the static field at dismiss time, so it matches the
                        // subscription only while this dialog is still the one stored there.
                        RxBus.getDefault().unregister(dialogallfunctions);
                    }
                }).setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT).
                        setGravity(Gravity.CENTER).setCancelable(false).setBackgroundColorResId(R.color.transparent).create();

        ((TextView) dialogallfunctions.findViewById(R.id.tv_title)).setText(R.string.functionoptions);
        // Closing here triggers the onDismiss cleanup above, including the RxBus unregister.
        dialogallfunctions.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogallfunctions.dismiss();
            }
        });
        RecyclerView rv_allfunctions = (RecyclerView) dialogallfunctions.findViewById(R.id.rv_allfunctions);
        // Four columns, so with a label list of 14 entries the grid lays out as rows of 4, 4, 4
        // and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rv_allfunctions.setLayoutManager(layoutManager);
        // The labels are copied into an ArrayList because Arrays.asList in getAllFunctionsList
        // returns a fixed-size view, and the adapter receives a new list like this on each
        // refresh.
        final AllFunctionsAdapter allFunctionsAdapter = new AllFunctionsAdapter(context, new ArrayList<>(getAllFunctionsList()));
        rv_allfunctions.setAdapter(allFunctionsAdapter);

        // One decoration supplies both divider directions, each 1 unit wide in colorPrimary, and
        // uses the same divider for every position.
        DividerItemDecoration mDividerHorizontal = new DividerItemDecoration();
        mDividerHorizontal.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colorPrimary))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colorPrimary)).build();
            }
        });
        rv_allfunctions.addItemDecoration(mDividerHorizontal);
        // Keyed on the dialog object, so onDismiss can remove it. Only the listed type codes
        // rebuild the labels; any other code leaves the grid as it is.
        RxBus.getDefault().subscribe(dialogallfunctions, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer type) {
                if (type == 26
                        || type == 28
                        || type == 30
                        || type == 31
                        || type == 32
                        || type == 33
                        || type == 36) {
                    // The labels are rebuilt from current App state rather than patched, so the
                    // grid always shows the full list getAllFunctionsList returns at that moment.
                    allFunctionsAdapter.updataView(new ArrayList<>(getAllFunctionsList()));
                }
            }
        });
        // Dispatches on label text, not position. Each entry in the string arrays must equal one
        // of the string resources compared here, or the tap falls through every branch and only
        // dismisses the dialog. The checks run in order and the first match wins.
        allFunctionsAdapter.setOnItemClickListener(new AllFunctionsAdapter.OnItemClickListener() {
            // Reused across taps and reassigned in each branch that launches an activity.
            private Intent intent;

            @Override
            public void onNoDoubleClick(final RecyclerView.ViewHolder v, int position) {
                List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> loginedOutletsBeans = new ArrayList<>();
                for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
                    if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + ""))
                        loginedOutletsBeans.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
                }
                SortUtils.bubbleSort(loginedOutletsBeans);
                if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc1))) {
                    // Asks the MainActivity singleton to print a ticket and pop the cash box; the
                    // dialog then closes through the dismiss at the end of the handler.
                    MainActivity.getInstance().printTicketpopcashbox();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.button_settle))) {
                    // Only closes the menu; the shared dismiss below runs as well.
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.orders_dingdan))) {
                    // The cast to MainActivity assumes the context passed to
                    // showAllFunctionsDialog is that activity; any other context throws
                    // ClassCastException here.
                    intent = new Intent(context, SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.query_stock))) {
                    intent = new Intent(context, CargoFlowManageNewActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc2))) {
                    // Returning skips the final dismiss, so the menu stays open when wholesale
                    // pricing is disabled and the switch is refused.
                    if (!switchPrice_type(context)) {
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc3))) {
                    // Same pattern: while the cart is not empty, changeShifts refuses and the menu
                    // stays visible.
                    if (!changeShifts(context)) {
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc4))) {
                    intent = new Intent(context, NonoperatingcashreceiptsandexpendituresActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc5))) {
                    // Opens the same sale history screen as the orders entry, so two labels reach
                    // one activity.
                    intent = new Intent(context, SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc6))) {
                    intent = new Intent(context, ProductsandStockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc7))) {
                    intent = new Intent(context, CustomerQueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc8))) {
                    intent = new Intent(context, ShiftrecordsqueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc9))) {
                    intent = new Intent(context, OrderGoodsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc10))) {
                    // Stock transfer needs the online flag. When offline a toast is shown, but the
                    // handler still reaches the dismiss below, so the menu closes, unlike the
                    // update entry.
                    if (App.getInstance().getIsOnline()) {
                        intent = new Intent(context, TransferoutofstockActivity.class);
                        ((MainActivity) context).startActivity(intent);
                    } else {
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc11))) {
                    // The popup is shown before the menu closes. The shared dismiss below calls
                    // dismiss a second time on the same dialog.
                    new QuickkeysHelpPopupWindow(context).showPopupWindow();
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc12))) {
                    // The update check runs only online. The offline branch returns, so here the
                    // menu stays open after the toast.
                    if (App.getInstance().getIsOnline()) {
                        // Left empty and sent with setPost(false), so the request carries no extra
                        // parameters.
                        Map<String, String> params = new HashMap<>();
                        // Requires the context to be an XActivity. The update flow is driven by
                        // the UpdateAppManager library, with OkGoUpdateHttpUtil as its transport.
                        UpdateAppManager manager = new UpdateAppManager.Builder()
                                .setActivity((XActivity) context)
                                .setHttpManager(new OkGoUpdateHttpUtil())
                                .setUpdateUrl(cn.calsato.net.Api.server("http://updates.example/") + "updateinfo_android_pad.txt")
                                .handleException(new ExceptionHandler() {
                                    @Override
                                    public void onException(Exception e) {
                                        // Failures during the check are only printed to the log;
                                        // the user gets no message from this handler.
                                        e.printStackTrace();
                                    }
                                })
                                .setPost(false)
                                .setParams(params)
                                .setTopPic(R.mipmap.top_8)
                                .setThemeColor(0xffffac5d)
                                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                                    // Cancelling the library's own notify dialog does nothing
                                    // here; the custom dialog in hasNewApp is used instead.
                                    @Override
                                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {
                                    }
                                })
                                .build();
                        manager.checkNewApp(new UpdateCallback() {
                            /**
                             * 解析json,自定义协议
                             *
                             * @param json 服务器返回的json
                             * @return UpdateAppBean
                             */
                            @Override
                            protected UpdateAppBean parseJson(String json) {
                                // The bean is returned even when the JSON is malformed; in that
                                // case none of its setters below run and it keeps its default
                                // field values.
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                try {
                                    JSONObject json_result = new JSONObject(json);
                                    // optString yields an empty string when "new_version" is
                                    // absent, and that empty value then takes part in the
                                    // comparison below.
                                    String version = json_result.optString("new_version");
                                    String version_local = AppUpdateUtils.getVersionName(context);
                                    // Plain string equality, not ordering. With local "2.3.1" and
                                    // server "2.3.1" the result is "No"; with server "2.3.2", or
                                    // an older "2.3.0", it is "Yes".
                                    if (version_local.equals(version)) {
                                        updateAppBean.setUpdate("No");
                                    } else {
                                        updateAppBean.setUpdate("Yes");
                                    }
                                    // optBoolean gives false when "constraint" is missing, which
                                    // makes the update optional in showDiyDialog.
                                    updateAppBean
                                            .setNewVersion(version)
                                            .setApkFileUrl(json_result.optString("apk_file_url"))
                                            .setUpdateLog(json_result.optString("update_log"))
                                            .setTargetSize(json_result.optString("target_size"))
                                            .setConstraint(json_result.optBoolean("constraint"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return updateAppBean;
                            }

                            @Override
                            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                                // Replaces the library's dialog with the AlertDialog built in
                                // showDiyDialog.
                                showDiyDialog(updateApp, updateAppManager);
                            }

                            @Override
                            public void onBefore() {
                            }

                            @Override
                            public void onAfter() {
                            }

                            @Override
                            public void noNewApp(String error) {
                                // Titles the text dialog with the current version name and shows
                                // the no-new-version message as its body.
                                DialogUtils.showTextDialog(context, StringUtils.getString(R.string.currentversionis) + AppUpdateUtils.getVersionName(context), StringUtils.getString(R.string.nonewversion));
                            }
                        });
                    } else {
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc13))) {
                    // Passes isFrist=false, as the key is spelled, to InitSettingDeviceActivity.
                    intent = new Intent(context, InitSettingDeviceActivity.class);
                    intent.putExtra("isFrist", false);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc14))) {
                    // Started for a result with request code 1, so MainActivity's result handling
                    // sees the return from the settings screen.
                    intent = new Intent(context, SettingsActivity.class);
                    ((MainActivity) context).startActivityForResult(intent, 1);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.inventory))) {
                    intent = new Intent(context, InventoryListActivity.class);
                    ((MainActivity) context).startActivity(intent);
                }
                // Common exit for every branch that did not return early, including labels that
                // matched nothing.
                dialogallfunctions.dismiss();
            }
        });
        // Shown only after the adapter, decoration, subscription and click handler are all in
        // place.
        dialogallfunctions.show();
    }

    /**
     * 升级窗
     */
    private static void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        // Builds the message as an optional size line, a blank line, then the log. A size of "12M"
        // and a log of "fixes" give newversionsize + "12M\n\nfixes"; if both are empty the message
        // is empty.
        String targetsize = updateApp.getTargetSize();
        String updateLog = updateApp.getUpdateLog();
        String msg = "";
        if (!TextUtils.isEmpty(targetsize)) {
            msg = StringUtils.getString(R.string.newversionsize) + targetsize + "\n\n";
        }
        if (!TextUtils.isEmpty(updateLog)) {
            msg += updateLog;
        }
        // Uses MainActivity.getContext cast to XActivity rather than a passed-in context, so the
        // main activity must be an XActivity and still alive.
        AlertDialog.Builder builder = new AlertDialog.Builder((XActivity) MainActivity.getContext());
        // The title joins the installed version name and the offered version, each through its own
        // format string, separated by three spaces.
        builder.setTitle(String.format(StringUtils.getString(R.string.this_version_is), Kits.Package.getVersionName((XActivity) MainActivity.getContext())) + "   " + String.format(StringUtils.getString(R.string.ifupdatetowhatversion), updateApp.getNewVersion()))
                .setMessage(msg)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the horizontal progress dialog before the download starts; the
                        // callbacks below update it and close it.
                        HProgressDialogUtils.showHorizontalProgressDialog((XActivity) MainActivity.getContext(), StringUtils.getString(R.string.downloadprogress), false);
                        updateAppManager.download(new DownloadService.DownloadCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void setMax(long totalSize) {
                            }

                            /**
                             * 更新中
                             * @param progress 进度0.00-1.00
                             * @param totalSize 总大小 bytes
                             */
                            @Override
                            public void onProgress(float progress, long totalSize) {
                                // Progress arrives as a fraction, so 0.456 becomes 45.6 and rounds
                                // to 46 percent.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            }

                            @Override
                            public boolean onFinish(File file) {
                                // Closes the progress dialog once the file is complete and returns
                                // true to the library.
                                HProgressDialogUtils.cancel();
                                return true;
                            }

                            @Override
                            public boolean onInstallAppAndAppOnForeground(File file) {
                                // Returns false to the library in the install-while-foreground
                                // case.
                                return false;
                            }

                            /**
                             * 下载失败
                             */
                            @Override
                            public void onError(String error) {
                                // Shows the library's error text in a toast and closes the
                                // progress dialog, so no stalled bar is left on screen.
                                ToastUtils.showToastShort(error);
                                HProgressDialogUtils.cancel();
                            }
                        });
                        // Closes the prompt at once; the download carries on through the callbacks
                        // above.
                        dialog.dismiss();
                    }
                });
        // A constraint update gets no "not now" button, and with setCancelable(false) below, the
        // user's only way out is to update.
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton(R.string.temporarynotupdate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Not cancelable, so back presses cannot bypass a forced update.
        builder.setCancelable(false).create()
                .show();
    }

    /**
     * Shows the full-height variant anchored at the top. It is cancelable, and tapping the
     * background layout also closes it. It uses the same static field, subscription and dispatch
     * pattern as showAllFunctionsDialog, with the labels laid out in two horizontal rows.
     */
    public static void showAllNewFunctionsDialog(Context context) {
        dialogallfunctions = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_newallfunctions))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Same cleanup as the centered variant; the cast requires an Activity
                        // context.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // Removes the "clientpermissions" subscription registered below under the
                        // same dialog object.
                        RxBus.getDefault().unregister(dialogallfunctions);
                    }
                }).setExpanded(true, LinearLayout.LayoutParams.MATCH_PARENT).
                        setGravity(Gravity.TOP).setCancelable(true).setBackgroundColorResId(R.color.transparent).create();

        ((TextView) dialogallfunctions.findViewById(R.id.tv_title)).setText(R.string.functionoptions);
        dialogallfunctions.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Goes through dismiss, so onDismiss hides the keyboard and unregisters from
                // RxBus.
                dialogallfunctions.dismiss();
            }
        });
        ((RelativeLayout) dialogallfunctions.findViewById(R.id.rl_bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rl_bg layout acts as a tap-outside area that closes the menu the same way
                // the close icon does.
                dialogallfunctions.dismiss();
            }
        });
        // Header text comes from App state: the username from getUser_2 and the outlet name from
        // the login model's logined outlet.
        TextView tv_shop_name = (TextView) dialogallfunctions.findViewById(R.id.tv_shop_name);
        ((TextView) dialogallfunctions.findViewById(R.id.tv_user_name)).setText(App.getInstance().getUser_2().getUsername());
        tv_shop_name.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
        RecyclerView rv_allfunctions = (RecyclerView) dialogallfunctions.findViewById(R.id.rv_allfunctions);
        // With HORIZONTAL orientation the 2 means rows, not columns: items fill top then bottom
        // and scroll sideways, so 14 labels form 7 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rv_allfunctions.setLayoutManager(layoutManager);
        // Same defensive copy as the centered menu, because the list from Arrays.asList has a
        // fixed size.
        final AllNewFunctionsAdapter allFunctionsAdapter = new AllNewFunctionsAdapter(context, new ArrayList<>(getAllFunctionsList()));
        rv_allfunctions.setAdapter(allFunctionsAdapter);
        // Adds spacing of 10 between cells instead of the divider lines used in the centered menu.
        rv_allfunctions.addItemDecoration(new SpacesItemDecoration(10));
        // Same filtered refresh as the centered variant, keyed on this dialog.
        RxBus.getDefault().subscribe(dialogallfunctions, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer type) {
                if (type == 26
                        || type == 28
                        || type == 30
                        || type == 31
                        || type == 32
                        || type == 33
                        || type == 36) {
                    allFunctionsAdapter.updataView(new ArrayList<>(getAllFunctionsList()));
                }
            }
        });
        // Mirrors the centered dispatch, with one extra branch for report_form and the product
        // screen matched on the shoper label instead of allfunc6.
        allFunctionsAdapter.setOnItemClickListener(new AllNewFunctionsAdapter.OnItemClickListener() {
            private Intent intent;

            @Override
            public void onNoDoubleClick(final RecyclerView.ViewHolder v, int position) {
                List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> loginedOutletsBeans = new ArrayList<>();
                for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
                    if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + ""))
                        loginedOutletsBeans.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
                }
                SortUtils.bubbleSort(loginedOutletsBeans);
                if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc1))) {
                    MainActivity.getInstance().printTicketpopcashbox();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.button_settle))) {
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.orders_dingdan))) {
                    intent = new Intent(context, SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.query_stock))) {
                    intent = new Intent(context, CargoFlowManageNewActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.report_form))) {
                    // Opens the report screen; this entry has no branch in the centered menu.
                    intent = new Intent(context, ReportFormActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc2))) {
                    // An early return keeps the menu open when the switch is refused.
                    if (!switchPrice_type(context)) {
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc3))) {
                    if (!changeShifts(context)) {
                        // Keeps the menu open while the cart still holds a sale.
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc4))) {
                    intent = new Intent(context, NonoperatingcashreceiptsandexpendituresActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc5))) {
                    intent = new Intent(context, SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.shoper))) {
                    // Opens the same ProductsandStockActivity that allfunc6 opens in the centered
                    // menu.
                    intent = new Intent(context, ProductsandStockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc7))) {
                    intent = new Intent(context, CustomerQueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc8))) {
                    intent = new Intent(context, ShiftrecordsqueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc9))) {
                    intent = new Intent(context, OrderGoodsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc10))) {
                    if (App.getInstance().getIsOnline()) {
                        // Offline taps show a toast and still fall through to the final dismiss.
                        intent = new Intent(context, TransferoutofstockActivity.class);
                        ((MainActivity) context).startActivity(intent);
                    } else {
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc11))) {
                    new QuickkeysHelpPopupWindow(context).showPopupWindow();
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc12))) {
                    // Offline taps return early, leaving this menu open after the toast.
                    if (App.getInstance().getIsOnline()) {
                        Map<String, String> params = new HashMap<>();
                        UpdateAppManager manager = new UpdateAppManager.Builder()
                                .setActivity((XActivity) context)
                                .setHttpManager(new OkGoUpdateHttpUtil())
                                .setUpdateUrl(cn.calsato.net.Api.server("http://updates.example/") + "updateinfo_android_pad.txt")
                                .handleException(new ExceptionHandler() {
                                    @Override
                                    public void onException(Exception e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setPost(false)
                                .setParams(params)
                                .setTopPic(R.mipmap.top_8)
                                .setThemeColor(0xffffac5d)
                                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                                    @Override
                                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {
                                    }
                                })
                                .build();
                        // The same parsing and result handling as the centered menu; newer
                        // versions again go to showDiyDialog.
                        manager.checkNewApp(new UpdateCallback() {
                            /**
                             * 解析json,自定义协议
                             *
                             * @param json 服务器返回的json
                             * @return UpdateAppBean
                             */
                            @Override
                            protected UpdateAppBean parseJson(String json) {
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                try {
                                    JSONObject json_result = new JSONObject(json);
                                    String version = json_result.optString("new_version");
                                    String version_local = AppUpdateUtils.getVersionName(context);
                                    // Any string difference counts as an update, whichever version
                                    // is higher.
                                    if (version_local.equals(version)) {
                                        updateAppBean.setUpdate("No");
                                    } else {
                                        updateAppBean.setUpdate("Yes");
                                    }
                                    updateAppBean
                                            .setNewVersion(version)
                                            .setApkFileUrl(json_result.optString("apk_file_url"))
                                            .setUpdateLog(json_result.optString("update_log"))
                                            .setTargetSize(json_result.optString("target_size"))
                                            .setConstraint(json_result.optBoolean("constraint"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return updateAppBean;
                            }

                            @Override
                            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                                showDiyDialog(updateApp, updateAppManager);
                            }

                            @Override
                            public void onBefore() {
                            }

                            @Override
                            public void onAfter() {
                            }

                            @Override
                            public void noNewApp(String error) {
                                DialogUtils.showTextDialog(context, StringUtils.getString(R.string.currentversionis) + AppUpdateUtils.getVersionName(context), StringUtils.getString(R.string.nonewversion));
                            }
                        });
                    } else {
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                        return;
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc13))) {
                    intent = new Intent(context, InitSettingDeviceActivity.class);
                    // Opens device setup with isFrist=false, as in the centered menu.
                    intent.putExtra("isFrist", false);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc14))) {
                    intent = new Intent(context, SettingsActivity.class);
                    ((MainActivity) context).startActivityForResult(intent, 1);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.inventory))) {
                    intent = new Intent(context, InventoryListActivity.class);
                    ((MainActivity) context).startActivity(intent);
                }
                // Reached by every branch that did not return early.
                dialogallfunctions.dismiss();
            }
        });
        dialogallfunctions.show();
    }

    /**
     * 批零切换：retail prices to wholesale ones (when the settings enable wholesale) and back, and
     * the cart repriced; false when wholesale is disabled.
     */
    public static boolean switchPrice_type(Context context) {
        // Price type "0" moves to "1" only when wholesale_enabled is "1"; "0" refuses with a toast
        // and returns false. Price type "1" always returns to "0". For any other value of either
        // field nothing changes, yet the cart is still refreshed and true is returned.
        if (App.getInstance().getPrice_type().equals("0")) {
            if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("0")) {
                ToastUtils.showToastShort(R.string.wholesaleisdisabled);
                return false;
            } else if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("1")) {     //启用
                App.getInstance().setPrice_type("1");
            }
        } else if (App.getInstance().getPrice_type().equals("1")) {
            App.getInstance().setPrice_type("0");
        }
        // Runs after every accepted toggle, so the cart is repriced for the new mode before the
        // caller closes the menu.
        SHOPPINGCARTSDBUtils.getInstance().refreshbySaleMode(context);
        return true;
    }

    /**
     * 换班：opens the shift handover; false while the cart holds an unsettled sale.
     */
    public static boolean changeShifts(Context context) {
        // Reads the cart through the MainActivity singleton; any item in it blocks the handover
        // and returns false.
        if (MainActivity.getInstance().getShopCartAdapter().getShoppingcarts().size() != 0) {
            ToastUtils.showToastShort(R.string.youhaveuncompletedsettle);
            return false;
        }
        // ShiftRecordsPopupWindow is started as an activity through an Intent on the given
        // context.
        Intent intent = new Intent(context, ShiftRecordsPopupWindow.class);
        context.startActivity(intent);
        return true;
    }

    /**
     * 取得功能列表数据
     */
    private static List<String> getAllFunctionsList() {
        // Returns a fixed-size label list that callers copy before handing it to an adapter.
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> loginedOutletsBeans = new ArrayList<>();
        for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
            if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + ""))
                loginedOutletsBeans.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
        }
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> loginedOutletsBeansLast = SortUtils.bubbleSort(loginedOutletsBeans);
        // The array chosen depends on isIfIntegratedmachine: allfunctionslist_haskuaijie when it
        // is true, allfunctionslist_nokuaijie otherwise; each branch below returns one of those
        // two arrays.
        if (App.getInstance().isIfIntegratedmachine()) {
            if (loginedOutletsBeansLast.size() > 0) {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    // Labels are read from App.getContext resources in the current locale, which
                    // matches the StringUtils.getString comparisons in the click handlers.
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_haskuaijie));
                } else {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_haskuaijie));
                }
            } else {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_haskuaijie));
                } else {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_haskuaijie));
                }
            }
        } else {
            if (loginedOutletsBeansLast.size() > 0) {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    // Arrays.asList wraps the resource array directly; adding to or removing from
                    // the result throws, which is why callers copy it first.
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_nokuaijie));
                } else {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_nokuaijie));
                }
            } else {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_nokuaijie));
                } else {
                    return Arrays.asList(App.getContext().getResources().getStringArray(R.array.allfunctionslist_nokuaijie));
                }
            }
        }
    }
}
