/*
 * Static helpers that build the member dialogs at the till, all through newDialog. Its dismiss
 * listener hides the keyboard and, when the addcustomernext flag is set, opens the add-member form
 * next. Search writes the chosen member to App and to the desk's order, and add validates through
 * newCustomer before CUSTOMERSDBUtils inserts the record. The four password entry points share one
 * private verifier and differ only in the Runnable they pass: settle the sale or open a WeChat or
 * Alipay popup. The history dialogs format order items as text lines in a ListView.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.CustomerNewAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Member dialogs: finding a member for the sale, adding one, checking the member password before a
 * member card payment, and the items of a member's past order.
 */
public class CustomerDialog {

    /**
     * The online order dialog while it is shown; a refund from the history closes it.
     */
    public static DialogPlus dialogshowCustomerHistorySaleorderitems_Online;

    /**
     * Set by 新增会员 of the member search: the add form shows once the search has gone, as a
     * DialogPlus does not show while another one is still in the window.
     */
    private static boolean addcustomernext;

    /**
     * Finds members by code, phone number or name. Choosing one makes it the customer of the sale
     * (also on the order of the current desk) and refreshes the main screen and the settle page.
     */
    public static void showCustomerQueryDialog(final MainActivity mainActivity) {
        // This dialog is built with newDialog, so its dismiss can hand over to the add form when
        // 新增会员 was pressed.
        final DialogPlus dialog = newDialog(mainActivity, R.layout.dialog_customerquery);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.customerquery);
        final EditText et_search = (EditText) dialog.findViewById(R.id.et_search);
        RecyclerView rv_customers = (RecyclerView) dialog.findViewById(R.id.rv_customers);
        rv_customers.setLayoutManager(new LinearLayoutManager(mainActivity));
        final CustomerNewAdapter customerNewAdapter = new CustomerNewAdapter(mainActivity);
        rv_customers.setAdapter(customerNewAdapter);
        customerNewAdapter.setOnItemClickListener(new CustomerNewAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The chosen member is set on App first, because saveCustomer receives only the
                // desk number.
                App.getInstance().setCustomer(customerNewAdapter.getList().get(position));
                CUSTOMERSDBUtils.getInstance().saveCustomer(App.getInstance().getDeskno());
                // The dialog closes before the main screen is refreshed, so getCustomer runs with
                // the search gone.
                dialog.dismiss();
                mainActivity.getCustomer();
                BusProvider.getBus().post(new RefreshCustomerEvent());
            }
        });
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The emptiness check trims the text, but the query below receives the text as
                // typed, spaces included.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtils.showToastShort(R.string.customerquery_pleaseinputkey);
                    return;
                }
                // Results are delivered straight into the adapter; this method keeps no list of
                // its own.
                CUSTOMERSDBUtils.getInstance().getCustomerList(et_search.getText().toString(), customerNewAdapter);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, but only key down starts a
                // search, so one press gives one search. Keys not handled here return false and go
                // through as normal typing.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.findViewById(R.id.b_search).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.findViewById(R.id.b_addcustomer).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag must be set before dismiss, because the dismiss listener reads it and
                // opens the add form.
                addcustomernext = true;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Focus is requested after show so typed or scanned input lands in the search field at
        // once.
        et_search.requestFocus();
    }

    /**
     * Adds a member to the local store: code and name are required and the code must be new. The
     * member's screen opens afterwards (request code 1007).
     */
    public static void showAddCustomerDialog(final MainActivity mainActivity) {
        final DialogPlus dialog = newDialog(mainActivity, R.layout.dialog_addcustomer);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.addcustomer);
        final EditText et_customercode = (EditText) dialog.findViewById(R.id.et_customercode);
        final EditText et_customername = (EditText) dialog.findViewById(R.id.et_customername);
        final EditText et_phonenumber = (EditText) dialog.findViewById(R.id.et_phonenumber);
        final EditText et_discount = (EditText) dialog.findViewById(R.id.et_discount);
        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        final RadioButton rb_lunar = (RadioButton) dialog.findViewById(R.id.rb_lunar);
        final Button b_birthday = (Button) dialog.findViewById(R.id.b_birthday);
        b_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker writes its result into the button text, which the confirm handler
                // then reads as the birthday.
                showBirthdayPicker(mainActivity, b_birthday);
            }
        });
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Code, name, phone and discount are trimmed. The birthday comes from the button
                // text and the remark is kept as typed.
                CUSTOMERS customer = newCustomer(et_customercode.getText().toString().trim(), et_customername.getText().toString().trim(),
                        et_phonenumber.getText().toString().trim(), b_birthday.getText().toString(), rb_lunar.isChecked(),
                        et_discount.getText().toString().trim(), et_remark.getText().toString());
                if (customer != null) {
                    // Nothing is dismissed here; the dialog is passed to insertCustomer along with
                    // the new record.
                    CUSTOMERSDBUtils.getInstance().insertCustomer(mainActivity, customer, dialog);
                }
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
     * Opens a date picker whose choice is written to button as "yyyy-MM-dd".
     */
    public static void showBirthdayPicker(Context context, final Button button) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so month and day get one added and a leading
                // zero. For example, year 1990, month 2, day 5 gives "1990-03-05".
                button.setText(year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // DialogUtils adds its key handling to the picker before it is shown.
        DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
        datePickerDialog.show();
    }

    /**
     * A new member of this outlet with no balance, points or password, or null with a toast when
     * the code or name is empty or the code is taken. birthday is "yyyy-MM-dd" or empty; an empty
     * discount means no discount (100).
     */
    public static CUSTOMERS newCustomer(String code, String name, String phonenumber, String birthday, boolean lunar, String discount, String remark) {
        // Both fields arrive already trimmed from the form, so blank input counts as empty here.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort(R.string.addcustomer_codeandnamerequired);
            return null;
        }
        // The lookup by code is followed by an exact equals test. Only a customer whose code is
        // identical blocks the insert.
        for (CUSTOMERS customer : CUSTOMERSDBUtils.getInstance().getCustomers(code)) {
            if (code.equals(customer.getCustomer_code())) {
                ToastUtils.showToastShort(R.string.addcustomer_codeexists);
                return null;
            }
        }
        CUSTOMERS customer = new CUSTOMERS();
        customer.setCompany_id(SettingsConstants.company_id);
        customer.setOutlet_id(SettingsConstants.outlet_id);
        customer.setCustomer_code(code);
        customer.setCustomer_name(name);
        customer.setPhone_number(phonenumber);
        // Birthdays are stored as "yyyy-MM-ddT00:00:00", the form the birthday queries match.
        customer.setBirthday(TextUtils.isEmpty(birthday) ? null : birthday + "T00:00:00");
        // Birthday type 1 marks a lunar birthday and 0 a solar one.
        customer.setBirthday_type(lunar ? 1 : 0);
        // The discount is stored as the typed string, without a range check; "100" is the value
        // used for no discount.
        customer.setDiscount_rate(TextUtils.isEmpty(discount) ? "100" : discount);
        // A new member starts with zero balance and points, and with password, on-account and time
        // features off.
        customer.setBalance("0");
        customer.setTc_balance("0");
        customer.setPoint("0");
        customer.setPassword_enabled(0);
        customer.setOn_account_enabled(0);
        customer.setTime_enabled(0);
        customer.setMemo(remark);
        customer.setShared(0);
        customer.setEnabled(1);
        customer.setDel_flag(0);
        return customer;
    }

    /**
     * Member card as the only payment: settles once the member password is right.
     */
    public static void showverifyCustomerPasswordDialognotcombinepay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark,
                                                                    final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte, final String discount) {
        // The password dialog comes first; settlement runs only from its success path.
        showverifyCustomerPasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // The order number is made when the password has been verified, not when the
                // dialog opens.
                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter,
                        getSaleorderno(), s_printreceipte.isChecked(), discount);
            }
        });
    }

    /**
     * Member card with cash or another method: settles once the member password is right.
     */
    public static void showverifyCustomerPasswordDialogcombinepay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark,
                                                                 final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte, final String discount) {
        showverifyCustomerPasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // This passes the same arguments as the card-only version; the payment strings
                // from the caller are what set the two apart.
                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter,
                        getSaleorderno(), s_printreceipte.isChecked(), discount);
            }
        });
    }

    /**
     * Member card with WeChat: the WeChat code payment opens once the member password is right.
     */
    public static void showverifyCustomerPasswordDialogcombinepaywechatpay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark,
                                                                          final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte, final String discount) {
        showverifyCustomerPasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // The WeChat step receives every settlement argument, so it can finish the sale
                // after its own payment.
                new WechatPayAfterCustomerCardPopupWindow(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte, discount);
            }
        });
    }

    /**
     * Member card with Alipay: the Alipay code payment opens once the member password is right;
     * its smile pay goes to listener.
     */
    public static void showverifyCustomerPasswordDialogcombinepayalipay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark,
                                                                       final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte, final String discount,
                                                                       final sendSmilePayListener listener) {
        showverifyCustomerPasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // The Alipay popup gets an adapter for its smile-pay callback that passes each
                // value on to listener, position by position.
                new AliPayAfterCustomerCardPopupWindow(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte, discount,
                        new AliPayAfterCustomerCardPopupWindow.smilePayListener() {
                            @Override
                            public void onSmliePay(String total_amount, Button b_confirm, ImageView iv_close, AliPayAfterCustomerCardPopupWindow popupWindow, String auth_code) {
                                listener.sendSmliePay(total_amount, b_confirm, iv_close, popupWindow, auth_code);
                            }
                        });
            }
        });
    }

    /**
     * Smile pay of the Alipay step after the member password; gets what
     * AliPayAfterCustomerCardPopupWindow.smilePayListener gets, in the same order.
     */
    public interface sendSmilePayListener {
        void sendSmliePay(String auth_code, Button b_faillalipay, ImageView iv_clossalipay, AliPayAfterCustomerCardPopupWindow dialog_alipay, String payamount);
    }

    /**
     * Asks for the password of the sale's customer and checks it on the server (checkMemberPassword);
     * onVerified runs after the dialog closes on a right password.
     */
    private static void showverifyCustomerPasswordDialog(final MainActivity mainActivity, final Runnable onVerified) {
        // Built with newDialog like the others, so closing it hides the keyboard.
        final DialogPlus dialog = newDialog(mainActivity, R.layout.dialog_verifycustomerpassword);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.verifycustomerpassword);
        final EditText et_customercardpassword = (EditText) dialog.findViewById(R.id.et_customercardpassword);
        final Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // The password is sent untrimmed; only a completely empty field is refused.
                if (TextUtils.isEmpty(et_customercardpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }
                // The pressed button is disabled for the request's duration and re-enabled in both
                // callbacks, so a failure never leaves it stuck.
                v.setEnabled(false);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                // A customer must already be chosen for the sale; its id is turned into a string
                // by appending "".
                paramsMap.put("customer_id", App.getInstance().getCustomer().getCustomer_id() + "");
                paramsMap.put("password", et_customercardpassword.getText().toString());
                Api.getCustomerService().checkMemberPassword(paramsMap)
                        .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                        .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                        .compose(mainActivity.<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                v.setEnabled(true);
                            }

                            @Override
                            public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                v.setEnabled(true);
                                // There are three outcomes. A non-200 code shows the server's
                                // message; a 200 with is_right true closes the dialog and
                                // continues; a 200 with is_right false shows the wrong-password
                                // toast. In both failure cases the dialog stays open for another
                                // try.
                                if (checkMemberPasswordModel.getCode() != 200) {
                                    ToastUtils.showToastShort(checkMemberPasswordModel.getMessage());
                                } else if (checkMemberPasswordModel.getData().isIs_right()) {
                                    // The dialog is dismissed before onVerified runs, so the
                                    // window is clear for any popup the continuation opens.
                                    dialog.dismiss();
                                    onVerified.run();
                                } else {
                                    ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                }
                            }
                        });
            }
        });
        et_customercardpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and Escape work as in the search dialog: Enter on key down presses
                // confirm, and Escape closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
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
        // Focus goes to the password field once the dialog is visible.
        et_customercardpassword.requestFocus();
    }

    /**
     * The items of one of the member's orders in the local store.
     */
    public static void showCustomerHistorySaleorderitemsDialog(Context context, SALEORDERS saleorder) {
        // Items are matched by this outlet's company and outlet ids and by the order number.
        List<SALEORDERITEMS> saleorderitems = App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERITEMSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no()))
                .list();
        List<String> lines = new ArrayList<>();
        for (SALEORDERITEMS saleorderitem : saleorderitems) {
            // Each line is built from the customerhistory_item string with product name, quantity
            // and subtotal. The subtotal is rounded half-up to two places.
            lines.add(context.getString(R.string.customerhistory_item, saleorderitem.getProduct_name(),
                    NumberUtils.formatTotalqty(saleorderitem.getQty()), NumberUtils.round2half_up(saleorderitem.getSubtotal_price())));
        }
        // The local dialog is not kept, unlike the online one.
        showSaleorderitemsDialog(context, saleorder.getSale_order_no(), saleorder.getSale_date(), saleorder.getPayment(), saleorder.getTotal_amount(), lines);
    }

    /**
     * The items of one of the member's orders from the server.
     */
    public static void showCustomerHistorySaleorderitems_OnlineDialog(Context context, GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean saleorder) {
        List<String> lines = new ArrayList<>();
        // The items come inside the server's order bean, so no database query is needed.
        for (GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean.SaleOrderItemsBean saleorderitem : saleorder.getSale_order_items()) {
            lines.add(context.getString(R.string.customerhistory_item, saleorderitem.getProduct_name(),
                    NumberUtils.formatTotalqty(saleorderitem.getQty()), NumberUtils.round2half_up(saleorderitem.getSubtotal_price())));
        }
        // The static field always holds the last online dialog shown. It is replaced on every call
        // and is not cleared on dismiss.
        dialogshowCustomerHistorySaleorderitems_Online = showSaleorderitemsDialog(context, saleorder.getSale_order_no(), saleorder.getSale_date(), saleorder.getPayment(), saleorder.getTotal_amount(), lines);
    }

    private static DialogPlus showSaleorderitemsDialog(Context context, String sale_order_no, String sale_date, String payment, String total_amount, List<String> lines) {
        // The payment code is shown through the DictionaryConstants.payment map, and the total is
        // rounded half-up to two places.
        final DialogPlus dialog = newDialog(context, R.layout.dialog_customerhistory_saleorderitems);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.customerhistory_saleorderitems);
        ((TextView) dialog.findViewById(R.id.tv_saleorderno)).setText(sale_order_no);
        ((TextView) dialog.findViewById(R.id.tv_saledate)).setText(sale_date);
        ((TextView) dialog.findViewById(R.id.tv_payment)).setText(DictionaryConstants.payment.get(payment));
        ((TextView) dialog.findViewById(R.id.tv_totalamount)).setText(NumberUtils.round2half_up(total_amount));
        ((ListView) dialog.findViewById(R.id.lv_saleorderitems)).setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The shown dialog is returned so the online caller can keep a reference to it.
        return dialog;
    }

    /**
     * Every dialog in this class is anchored to the top, wraps its content, has a transparent
     * background and cannot be cancelled by back or outside touches. Closing happens only through
     * the close icon, Escape or code.
     */
    private static DialogPlus newDialog(final Context context, int layoutId) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(layoutId))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // context must be an Activity, or the cast fails when the dialog closes.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        // The flag is cleared before the add form opens, so the add form's own
                        // dismiss does not open another one. The MainActivity cast holds because
                        // the flag is only set by the search dialog, which is built with a
                        // MainActivity.
                        if (addcustomernext) {
                            addcustomernext = false;
                            showAddCustomerDialog((MainActivity) context);
                        }
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
    }

    /**
     * A new order number: the millisecond clock and a 5-digit random suffix.
     */
    private static String getSaleorderno() {
        // nextInt(99999) gives 0 to 99998, and the loop pads it to five digits, for example 42
        // becomes "00042". A 13-digit millisecond clock followed by those five digits gives an
        // 18-character number.
        String rand = new Random().nextInt(99999) + "";
        while (rand.length() < 5) {
            rand = "0" + rand;
        }
        return System.currentTimeMillis() + rand;
    }
}
