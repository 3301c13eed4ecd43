/*
 * Lets the user tick tables and start a fresh download of them. A click checks three things in
 * order: that a table is chosen, that the app is online, and that no sync is already running. It
 * shows a short toast for the first check that fails. Only when all three pass does it build and
 * show a dialog that cannot be cancelled, then call syncfromzero.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步: downloads the chosen tables again in full (App.syncfromzero from 0). progressDialog
 * shows while the download runs; App and SyncDBUtils close it when it ends.
 */
public class Settings_DataSyncFragment extends XFragment {
    @BindView(R.id.cb_products)
    CheckBox cb_products;
    @BindView(R.id.cb_stocks)
    CheckBox cb_stocks;
    @BindView(R.id.cb_customers)
    CheckBox cb_customers;
    @BindView(R.id.cb_employees)
    CheckBox cb_employees;
    @BindView(R.id.cb_users)
    CheckBox cb_users;
    @BindView(R.id.b_datasync)
    Button b_datasync;

    /**
     * Static, so it outlives this fragment, and each sync started here replaces it with a new
     * dialog. It stays null until the first sync is started.
     */
    public static DialogPlus progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_datasync;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        b_datasync.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The names of the tables in the sync data.
                List<String> tables = new ArrayList<>();
                if (cb_products.isChecked()) {
                    tables.add("PRODUCTS");
                }
                if (cb_stocks.isChecked()) {
                    tables.add("STOCKS");
                }
                if (cb_customers.isChecked()) {
                    tables.add("CUSTOMERS");
                }
                if (cb_employees.isChecked()) {
                    tables.add("EMPLOYEES");
                }
                if (cb_users.isChecked()) {
                    tables.add("USERS");
                }
                // The checks run in this order, so a user who is offline with no table ticked only
                // hears about choosing a table.
                if (tables.size() == 0) {
                    ToastUtils.showToastShort(R.string.datasync_choosetable);
                } else if (!App.getInstance().getIsOnline()) {
                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                } else if (App.getInstance().isIfsyncrunning()) {
                    ToastUtils.showToastShort(R.string.datasync_running);
                } else {
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog, so it stays up until something closes it through this static field.
                    progressDialog = DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(R.layout.dialog_progress))
                            .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
                            .setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
                    TextView tv_tip = (TextView) progressDialog.findViewById(R.id.tv_tip);
                    // Both the text and the visibility are set before show, so the dialog never
                    // appears without its tip.
                    tv_tip.setText(R.string.datasync_syncing);
                    tv_tip.setVisibility(View.VISIBLE);
                    progressDialog.show();
                    // The names are joined with commas in the fixed order of the checks above, not
                    // in the order they were ticked. Ticking customers and then products sends
                    // "PRODUCTS,CUSTOMERS".
                    App.getInstance().syncfromzero(TextUtils.join(",", tables), 0);
                }
            }
        });
    }
}
