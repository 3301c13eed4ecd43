/*
 * Records mailings for one member. initData reads the member from the intent, and the mail button
 * opens a product dialog that searches the local product table. Picking a row opens
 * MailingPopupWindow with that product and the dialog. mailing receives the quantity, the popup
 * and the dialog: it prints when asked, adds a row to lv_mailing and closes both windows. The list
 * of mailed rows lives only in memory for this screen.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.MailingPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mailing (寄件) for one member (from the starting intent): a product is found by barcode, name or
 * item number, its quantity is entered in MailingPopupWindow, and the mailing ticket is printed
 * when asked for. The products mailed during this visit are listed.
 */
public class CustomerDepositActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.b_mail)
    Button b_mail;
    @BindView(R.id.lv_mailing)
    ListView lv_mailing;

    /**
     * Read from the intent without a null check, so the caller must always supply it.
     */
    private CUSTOMERS customer;
    /**
     * Backs mailedAdapter. mailing only ever appends rows, and nothing clears them.
     */
    private List<String> mailedrows = new ArrayList<>();
    private ArrayAdapter<String> mailedAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_deposit;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        customer = (CUSTOMERS) getIntent().getSerializableExtra(IntentConstants.INTENTKEY_CUSTOMER);
        // Shown as name, then a slash, then the member code.
        tv_customername.setText(customer.getCustomer_name() + "/" + customer.getCustomer_code());
        mailedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mailedrows);
        lv_mailing.setAdapter(mailedAdapter);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_mail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showChooseProductDialog();
            }
        });
    }

    /**
     * Finds the products to mail; choosing one opens MailingPopupWindow over the dialog.
     */
    private void showChooseProductDialog() {
        // The dialog is non-cancelable, so only iv_close or a finished mailing closes it.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_chooseproduct))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.mailing);
        final EditText et_search = (EditText) dialog.findViewById(R.id.et_search);
        final ListView lv_products = (ListView) dialog.findViewById(R.id.lv_products);
        // products and rows stay index-aligned, so a clicked position picks its product.
        final List<PRODUCTS> products = new ArrayList<>();
        final List<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv_products.setAdapter(adapter);
        lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new MailingPopupWindow(CustomerDepositActivity.this, products.get(position), dialog).showPopupWindow();
            }
        });
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The key is trimmed first, so input made only of spaces is refused as empty.
                String key = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showToastShort(R.string.mailing_pleaseinputproduct);
                    return;
                }
                // Finds products of this company and outlet that are not deleted and are active
                // "ON", and whose barcode, name or item number contains key. It returns at most
                // 100. The whereOr group is joined to the where conditions with AND.
                products.clear();
                products.addAll(App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"))
                        .whereOr(PRODUCTSDao.Properties.Barcode.like("%" + key + "%"),
                                PRODUCTSDao.Properties.Product_name.like("%" + key + "%"),
                                PRODUCTSDao.Properties.Item_no.like("%" + key + "%"))
                        .limit(100).list());
                rows.clear();
                for (PRODUCTS product : products) {
                    rows.add(product.getProduct_name() + "  " + product.getBarcode());
                }
                adapter.notifyDataSetChanged();
                // With no match the list is left empty and a toast says so.
                if (products.isEmpty()) {
                    ToastUtils.showToastShort(R.string.productnotfound);
                }
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or the numpad Enter starts the search on key down only. Both key down and
                // key up are consumed, so the field never receives the Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.findViewById(R.id.b_search).performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Mails quantity of product: prints the mailing ticket when s_ifprint is on, lists the product
     * and closes the popup and the product dialog.
     */
    public void mailing(Switch s_ifprint, View view, PRODUCTS product, String quantity, MailingPopupWindow mailingPopupWindow, DialogPlus dialog) {
        view.setEnabled(false);
        // The quantity text is parsed and then truncated for the ticket, so "2.7" prints as 2. The
        // row below still shows the formatted original text.
        int mailingnumber = Double.valueOf(quantity).intValue();
        if (s_ifprint.isChecked()) {
            // MainActivity's instance is used without a null check, so it must exist whenever
            // printing is switched on.
            MainActivity.getInstance().setRetrytimes(5, false);
            MainActivity.getInstance().printTicketCustomerMail(customer, Collections.singletonList(product), Collections.singletonList(mailingnumber));
        }
        // The row shows name, barcode and quantity. It is added whether or not a ticket was
        // printed.
        mailedrows.add(product.getProduct_name() + "  " + product.getBarcode() + "  ×" + NumberUtils.formatTotalqty(quantity));
        mailedAdapter.notifyDataSetChanged();
        ToastUtils.showToastShort(R.string.mailingsuccessfully);
        view.setEnabled(true);
        // The popup is closed first, then the product dialog, so the next mailing starts from a
        // new search.
        mailingPopupWindow.dismiss();
        dialog.dismiss();
    }
}
