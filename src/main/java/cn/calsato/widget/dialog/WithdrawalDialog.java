/*
 * Builds and shows the held-orders dialog anew on each call to showWithdrawalDialog: a top-aligned
 * DialogPlus holding a RecyclerView with an initially empty WithdrawalAdapter. SALEORDERSDBUtils
 * is asked to load orders into that adapter before the dialog is shown, and it also handles the
 * delete-all button; both calls receive the dialog and the context as well. Each call overwrites
 * the two static fields, so they refer to the dialog built last, and they stay null until the
 * first call.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.adapter.WithdrawalAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 取单：the held orders of the cashier, to take one back into the cart or delete them. The list
 * of the dialog shown last is kept static; WithdrawalAdapter scrolls it to the selected order.
 */
public class WithdrawalDialog {

    private static RecyclerView rv_withdrawal;
    /**
     * The dialog shown last; Esc on the cashier screen closes it (MainActivity.dispatchKeyEvent).
     */
    public static DialogPlus dialogwithdrawal;

    /**
     * Returns null before the first showWithdrawalDialog call, and afterwards a list that may
     * belong to a dismissed dialog.
     */
    public static RecyclerView getRv_withdrawal() {
        return rv_withdrawal;
    }

    public static void showWithdrawalDialog(final Context context) {
        dialogwithdrawal = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_withdrawal))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast means context must be an Activity; any other Context throws
                        // here when the dialog closes.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialogwithdrawal.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogwithdrawal.dismiss();
            }
        });
        rv_withdrawal = (RecyclerView) dialogwithdrawal.findViewById(R.id.rv_withdrawal);
        rv_withdrawal.setLayoutManager(new LinearLayoutManager(context));
        final WithdrawalAdapter withdrawalAdapter = new WithdrawalAdapter(context, new ArrayList<SALEORDERS>(), dialogwithdrawal);
        rv_withdrawal.setAdapter(withdrawalAdapter);
        dialogwithdrawal.findViewById(R.id.b_deleteall).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SALEORDERSDBUtils.getInstance().deleteSaleOrders(dialogwithdrawal, withdrawalAdapter, context);
            }
        });
        // Orders are requested before show(), while the adapter is still empty.
        SALEORDERSDBUtils.getInstance().getSaleOrders(withdrawalAdapter, dialogwithdrawal, context);
        dialogwithdrawal.show();
    }
}
