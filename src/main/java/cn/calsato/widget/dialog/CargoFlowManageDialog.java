/*
 * Fetches the list of stock adjustments and, once the response arrives, shows a top-anchored,
 * non-cancelable dialog that lists them. Tapping a row opens CargoFlowManageNewActivity with that
 * row's data and closes the dialog. The rows come from the static stockChangesBeanList, which
 * lasts across dialogs and is replaced only when a response with code 200 carries a non-null list.
 * The context must be a MainActivity, because the request is bound to its destroy event and the
 * dismiss handler casts it to Activity.
 */
package cn.calsato.widget.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoFlowManageDialog {
    /**
     * Backing list for row clicks. It is static, so it still holds the previous call's data when a
     * new dialog first draws.
     */
    private static List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList = new ArrayList<>();

    /**
     * Nothing is shown right away: the dialog is built only after the request returns.
     */
    public static void showCargoFlowManageDialog(final Context context) {

        /**
         * 获取库存调整列表
         */
        getStockChanges(context);

    }

    public static void getStockChanges(final Context context) {


        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());

        // The context cast to MainActivity must hold, or the call fails before any request is
        // sent.
        Api.getStockchangesService().getStockChanges(params)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(((MainActivity) context).<GetStockChangesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {

                    // Network failures are swallowed: no dialog and no message.
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(GetStockChangesModel getDealOperationsModel) {
                        // The dialog is built and shown for any response code; the code is checked
                        // only afterwards.
                        final DialogPlus dialogwithdrawal = DialogPlus.newDialog(context)
                                .setContentHolder(new ViewHolder(R.layout.dialog_cargoflowmanage))
                                .setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogPlus dialog) {
                                        KeyboardUtils.hideSoftInput((Activity) context);
                                    }
                                })
                                .setExpanded(true, WRAP_CONTENT)
                                .setGravity(Gravity.TOP)
                                .setCancelable(false)
                                .setBackgroundColorResId(R.color.transparent)
                                .create();

                        //add Title Action
                        ((TextView) dialogwithdrawal.findViewById(R.id.tv_title)).setText(R.string.freightflow);

                        dialogwithdrawal.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {

                            @Override
                            public void onNoDoubleClick(View v) {
                                dialogwithdrawal.dismiss();
                            }
                        });

                        RecyclerView rv_stockchanges = (RecyclerView) dialogwithdrawal.findViewById(R.id.rv_stockchanges);
                        rv_stockchanges.setLayoutManager(new LinearLayoutManager(context));

                        final StockChangesAdapter stockChangesAdapter = new StockChangesAdapter(context);
                        rv_stockchanges.setAdapter(stockChangesAdapter);

                        // One-unit dividers, drawn after the last row as well.
                        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                                .drawable(R.drawable.drawable_colordivider_sub)
                                .size(1)
                                .showLastDivider()
                                .build());
                        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(final RecyclerView.ViewHolder viewHolder, int flag) {
                                Intent intent = new Intent(context, CargoFlowManageNewActivity.class);
                                // flag indexes the static list, so it must match what the adapter
                                // shows. The bean is cast to Serializable to travel in the Intent
                                // under "data".
                                intent.putExtra("data", (Serializable) stockChangesBeanList.get(flag));
                                context.startActivity(intent);
                                dialogwithdrawal.dismiss();
                            }
                        });
                        // The adapter first shows the list from the previous call, then empty on
                        // the first call. It clears no row selection by passing -1 before the
                        // dialog appears.
                        stockChangesAdapter.updateView(stockChangesBeanList);
                        stockChangesAdapter.setSelection(-1);
                        dialogwithdrawal.show();

                        // With any other code the dialog stays open, showing the earlier list.
                        if (getDealOperationsModel.getCode() == 200) {
                            // A null list empties the adapter but leaves stockChangesBeanList as
                            // it was.
                            if (getDealOperationsModel.getData().getStock_changes() == null) {
                                stockChangesAdapter.updateView(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean>());
                                return;
                            }

                            // The static list and the adapter get the same response list, so a
                            // clicked position maps to the row shown.
                            stockChangesBeanList = getDealOperationsModel.getData().getStock_changes();
                            stockChangesAdapter.updateView(getDealOperationsModel.getData().getStock_changes());


                        }

                    }
                });
    }


}
