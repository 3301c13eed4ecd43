/*
 * Builds and shows a dialog with 29 editable text fields for the ticket print templates, prefilled
 * from the list stored as the 58 mode-two data on the App singleton when that data is present.
 * Confirming reads every field again and builds five ordered string lists, one for each
 * PrinterUtils setter: two 58 templates and three 80 templates. It then posts a
 * RefurbishTicketViewEvent and closes the dialog. The lists differ in which fields they carry and
 * in what order, so the index positions in each list must match what its receiving setter reads.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.event.RefurbishTicketViewEvent;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.PrinterUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder for one static entry point; each call builds a fresh dialog, and nothing is
 * kept between calls apart from what the PrinterUtils setters and the App singleton hold.
 */
public class PrintTicketTemplateDialog {
    /**
     * 自定义小票模板的dialog
     *
     * @param context context
     */
    public static void showPrintTicketTemplateDialog(final Context context) {
        // The dialog is anchored to the top, expanded to wrap its content, and drawn on a
        // transparent background. Because it is created with setCancelable(false), the handlers
        // below call dismiss from the confirm button and the close icon. The variable is captured
        // by both anonymous listeners, so it must not be reassigned.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_print_ticket_set))
                .setOnDismissListener(new OnDismissListener() {
                    // Runs on every dismissal, whether from confirm or close, so the keyboard
                    // opened by any focused EditText does not stay up after the dialog is gone.
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {
                        // The cast means the context passed in must be an Activity; any other
                        // Context type throws a ClassCastException here when the dialog is
                        // dismissed.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        // View lookups go through the dialog after create(), because that is when the inflated
        // dialog_print_ticket_set layout exists. A missing id would give null and fail later when
        // setText or setOnClickListener is called.
        Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        // Each EditText is final so the confirm listener can read its current text when the button
        // is clicked rather than at build time.
        final EditText et_saleorder_number = (EditText) dialog.findViewById(R.id.et_saleorder_number);
        final EditText et_pay_time = (EditText) dialog.findViewById(R.id.et_pay_time);
        final EditText et_total_money = (EditText) dialog.findViewById(R.id.et_total_money);
        final EditText et_pay_type = (EditText) dialog.findViewById(R.id.et_pay_type);
        final EditText et_cashier = (EditText) dialog.findViewById(R.id.et_cashier);
        final EditText et_employee = (EditText) dialog.findViewById(R.id.et_employee);
        final EditText et_total = (EditText) dialog.findViewById(R.id.et_total);
        final EditText et_preferential_amount = (EditText) dialog.findViewById(R.id.et_preferential_amount);
        final EditText et_cash_withdrawal = (EditText) dialog.findViewById(R.id.et_cash_withdrawal);
        final EditText et_oddchange = (EditText) dialog.findViewById(R.id.et_oddchange);
        final EditText et_customercode = (EditText) dialog.findViewById(R.id.et_customercode);
        final EditText et_customer_balance = (EditText) dialog.findViewById(R.id.et_customer_balance);
        final EditText et_point = (EditText) dialog.findViewById(R.id.et_point);
        final EditText et_this_deduction = (EditText) dialog.findViewById(R.id.et_this_deduction);
        final EditText et_this_integral = (EditText) dialog.findViewById(R.id.et_this_integral);
        final EditText et_original_price = (EditText) dialog.findViewById(R.id.et_original_price);
        final EditText et_this_timecard_withdraw_timesleft = (EditText) dialog.findViewById(R.id.et_this_timecard_withdraw_timesleft);
        final EditText et_times_used = (EditText) dialog.findViewById(R.id.et_times_used);
        final EditText et_cash = (EditText) dialog.findViewById(R.id.et_cash);
        final EditText et_card = (EditText) dialog.findViewById(R.id.et_card);
        final EditText et_coupon = (EditText) dialog.findViewById(R.id.et_coupon);
        final EditText et_customercard = (EditText) dialog.findViewById(R.id.et_customercard);
        final EditText et_alipay = (EditText) dialog.findViewById(R.id.et_alipay);
        final EditText et_wechatpay = (EditText) dialog.findViewById(R.id.et_wechatpay);
        final EditText et_sign = (EditText) dialog.findViewById(R.id.et_sign);
        final EditText et_discount = (EditText) dialog.findViewById(R.id.et_discount);
        final EditText et_retailprice = (EditText) dialog.findViewById(R.id.et_retailprice);
        final EditText et_qty = (EditText) dialog.findViewById(R.id.et_qty);
        final EditText et_money = (EditText) dialog.findViewById(R.id.et_money);

        // Prefill only runs when a stored template exists and its raw data string is non-empty.
        // Otherwise every field keeps the default text from the layout.
        if (App.getInstance().getPrintTicket58ModeTwoData() != null && !TextUtils.isEmpty(App.getInstance().getPrintTicket58ModeTwoData().getData())) {
            // The list is read by fixed index 0 through 28, so it must hold at least 29 entries,
            // or get throws IndexOutOfBoundsException. Its order matches the mode-two list built
            // on confirm: for example, index 6 is sign and index 7 is discount, both placed before
            // retailprice at 8.
            List<String> data = App.getInstance().getPrintTicket58ModeTwoData().getDataList();
            et_saleorder_number.setText(data.get(0));
            et_pay_time.setText(data.get(1));
            et_total_money.setText(data.get(2));
            et_pay_type.setText(data.get(3));
            et_cashier.setText(data.get(4));
            et_employee.setText(data.get(5));

            // Sign and discount come right after the six header fields in this order. The 27-entry
            // mode-one list has no slot for either of them.
            et_sign.setText(data.get(6));
            et_discount.setText(data.get(7));

            et_retailprice.setText(data.get(8));
            et_qty.setText(data.get(9));
            et_money.setText(data.get(10));

            // Index 11 is total. It follows the three item fields (retailprice, qty, money) at 8
            // to 10.
            et_total.setText(data.get(11));

            et_original_price.setText(data.get(12));
            et_preferential_amount.setText(data.get(13));

            // Indices 14 to 19 are the six payment fields, in the same relative order as in every
            // list built on confirm.
            et_cash.setText(data.get(14));
            et_card.setText(data.get(15));
            et_coupon.setText(data.get(16));
            et_customercard.setText(data.get(17));
            et_alipay.setText(data.get(18));
            et_wechatpay.setText(data.get(19));

            et_cash_withdrawal.setText(data.get(20));
            et_oddchange.setText(data.get(21));

            et_customercode.setText(data.get(22));
            et_customer_balance.setText(data.get(23));
            et_point.setText(data.get(24));

            // The last four indices, 25 to 28, are the deduction, integral, timecard remaining and
            // times-used fields. Each confirm list also ends with these four, in this order.
            et_this_deduction.setText(data.get(25));
            et_this_integral.setText(data.get(26));
            et_this_timecard_withdraw_timesleft.setText(data.get(27));
            et_times_used.setText(data.get(28));
        }

        // The title comes from a string resource rather than the layout, so it is set once per
        // dialog before it is shown.
        tv_title.setText(context.getString(R.string.zdy_print_model));
        // All five lists are rebuilt from the fields on every confirm. The text is read when the
        // click runs, so any edits made after prefill are included.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Mode-one list for the 58 template: 27 entries. It leaves out sign and discount,
                // so retailprice sits at index 6, right after the six header fields.
                List<String> modetOneData = new ArrayList<>();
                modetOneData.add(et_saleorder_number.getText().toString());
                modetOneData.add(et_pay_time.getText().toString());
                modetOneData.add(et_total_money.getText().toString());
                modetOneData.add(et_pay_type.getText().toString());
                modetOneData.add(et_cashier.getText().toString());
                modetOneData.add(et_employee.getText().toString());
                modetOneData.add(et_retailprice.getText().toString());
                modetOneData.add(et_qty.getText().toString());
                modetOneData.add(et_money.getText().toString());
                modetOneData.add(et_total.getText().toString());
                modetOneData.add(et_original_price.getText().toString());
                modetOneData.add(et_preferential_amount.getText().toString());
                modetOneData.add(et_cash.getText().toString());
                modetOneData.add(et_card.getText().toString());
                modetOneData.add(et_coupon.getText().toString());
                modetOneData.add(et_customercard.getText().toString());
                modetOneData.add(et_alipay.getText().toString());
                modetOneData.add(et_wechatpay.getText().toString());

                modetOneData.add(et_cash_withdrawal.getText().toString());
                modetOneData.add(et_oddchange.getText().toString());
                modetOneData.add(et_customercode.getText().toString());
                modetOneData.add(et_customer_balance.getText().toString());
                modetOneData.add(et_point.getText().toString());

                modetOneData.add(et_this_deduction.getText().toString());
                modetOneData.add(et_this_integral.getText().toString());
                modetOneData.add(et_this_timecard_withdraw_timesleft.getText().toString());
                modetOneData.add(et_times_used.getText().toString());
                // Hands the 27 strings to the 58 mode-one setter in PrinterUtils; that setter
                // reads them by these positions.
                PrinterUtils.printTicketSet58OneModelData(modetOneData);

                // Mode-two list for the 58 template: all 29 fields, in the same index order the
                // prefill block reads back. Changing this order without changing the prefill
                // indices would put texts into the wrong fields.
                List<String> modetTwoData = new ArrayList<>();
                modetTwoData.add(et_saleorder_number.getText().toString());
                modetTwoData.add(et_pay_time.getText().toString());
                modetTwoData.add(et_total_money.getText().toString());
                modetTwoData.add(et_pay_type.getText().toString());
                modetTwoData.add(et_cashier.getText().toString());
                modetTwoData.add(et_employee.getText().toString());

                // Sign and discount sit at indices 6 and 7 here, before the item fields, unlike
                // the 80 lists.
                modetTwoData.add(et_sign.getText().toString());
                modetTwoData.add(et_discount.getText().toString());

                modetTwoData.add(et_retailprice.getText().toString());
                modetTwoData.add(et_qty.getText().toString());
                modetTwoData.add(et_money.getText().toString());

                modetTwoData.add(et_total.getText().toString());

                modetTwoData.add(et_original_price.getText().toString());
                modetTwoData.add(et_preferential_amount.getText().toString());

                modetTwoData.add(et_cash.getText().toString());
                modetTwoData.add(et_card.getText().toString());
                modetTwoData.add(et_coupon.getText().toString());
                modetTwoData.add(et_customercard.getText().toString());
                modetTwoData.add(et_alipay.getText().toString());
                modetTwoData.add(et_wechatpay.getText().toString());

                modetTwoData.add(et_cash_withdrawal.getText().toString());
                modetTwoData.add(et_oddchange.getText().toString());

                modetTwoData.add(et_customercode.getText().toString());
                modetTwoData.add(et_customer_balance.getText().toString());
                modetTwoData.add(et_point.getText().toString());

                modetTwoData.add(et_this_deduction.getText().toString());
                modetTwoData.add(et_this_integral.getText().toString());
                modetTwoData.add(et_this_timecard_withdraw_timesleft.getText().toString());
                modetTwoData.add(et_times_used.getText().toString());
                // Passes the full 29-entry list to the 58 mode-two setter.
                PrinterUtils.printTicketSet58TwoModelData(modetTwoData);


                // First 80 list: 28 entries. There is no sign, and discount is placed after
                // retailprice, giving the order retailprice, discount, qty, money at indices 6 to
                // 9.
                List<String> modetThreeData = new ArrayList<>();
                modetThreeData.add(et_saleorder_number.getText().toString());
                modetThreeData.add(et_pay_time.getText().toString());
                modetThreeData.add(et_total_money.getText().toString());
                modetThreeData.add(et_pay_type.getText().toString());
                modetThreeData.add(et_cashier.getText().toString());
                modetThreeData.add(et_employee.getText().toString());
                modetThreeData.add(et_retailprice.getText().toString());
                // Discount is at index 7 here but at 7 in the mode-two list for a different
                // reason: there it follows sign, while here it follows retailprice.
                modetThreeData.add(et_discount.getText().toString());
                modetThreeData.add(et_qty.getText().toString());
                modetThreeData.add(et_money.getText().toString());
                modetThreeData.add(et_total.getText().toString());
                modetThreeData.add(et_original_price.getText().toString());
                modetThreeData.add(et_preferential_amount.getText().toString());
                modetThreeData.add(et_cash.getText().toString());
                modetThreeData.add(et_card.getText().toString());
                modetThreeData.add(et_coupon.getText().toString());
                modetThreeData.add(et_customercard.getText().toString());
                modetThreeData.add(et_alipay.getText().toString());
                modetThreeData.add(et_wechatpay.getText().toString());

                modetThreeData.add(et_cash_withdrawal.getText().toString());
                modetThreeData.add(et_oddchange.getText().toString());
                modetThreeData.add(et_customercode.getText().toString());
                modetThreeData.add(et_customer_balance.getText().toString());
                modetThreeData.add(et_point.getText().toString());

                modetThreeData.add(et_this_deduction.getText().toString());
                modetThreeData.add(et_this_integral.getText().toString());
                modetThreeData.add(et_this_timecard_withdraw_timesleft.getText().toString());
                modetThreeData.add(et_times_used.getText().toString());
                // Sends the 28 strings to the 80 mode-one setter.
                PrinterUtils.printTicketSet80OneModelData(modetThreeData);

                // Second 80 list: all 29 fields, with sign at index 6 followed by retailprice,
                // discount, qty and money at 7 to 10. This differs from the mode-two order, where
                // discount comes before retailprice.
                List<String> modetFourData = new ArrayList<>();
                modetFourData.add(et_saleorder_number.getText().toString());
                modetFourData.add(et_pay_time.getText().toString());
                modetFourData.add(et_total_money.getText().toString());
                modetFourData.add(et_pay_type.getText().toString());
                modetFourData.add(et_cashier.getText().toString());
                modetFourData.add(et_employee.getText().toString());

                modetFourData.add(et_sign.getText().toString());

                modetFourData.add(et_retailprice.getText().toString());
                modetFourData.add(et_discount.getText().toString());
                modetFourData.add(et_qty.getText().toString());
                modetFourData.add(et_money.getText().toString());

                modetFourData.add(et_total.getText().toString());
                modetFourData.add(et_original_price.getText().toString());
                modetFourData.add(et_preferential_amount.getText().toString());
                modetFourData.add(et_cash.getText().toString());
                modetFourData.add(et_card.getText().toString());
                modetFourData.add(et_coupon.getText().toString());
                modetFourData.add(et_customercard.getText().toString());
                modetFourData.add(et_alipay.getText().toString());
                modetFourData.add(et_wechatpay.getText().toString());

                modetFourData.add(et_cash_withdrawal.getText().toString());
                modetFourData.add(et_oddchange.getText().toString());
                modetFourData.add(et_customercode.getText().toString());
                modetFourData.add(et_customer_balance.getText().toString());
                modetFourData.add(et_point.getText().toString());

                modetFourData.add(et_this_deduction.getText().toString());
                modetFourData.add(et_this_integral.getText().toString());
                modetFourData.add(et_this_timecard_withdraw_timesleft.getText().toString());
                modetFourData.add(et_times_used.getText().toString());
                // Sends the 29 strings to the 80 mode-two setter.
                PrinterUtils.printTicketSet80TwoModelData(modetFourData);

                // Third 80 list: 28 entries in exactly the same order as the first 80 list,
                // without sign. So indices line up entry for entry between the two.
                List<String> modetFiveData = new ArrayList<>();
                modetFiveData.add(et_saleorder_number.getText().toString());
                modetFiveData.add(et_pay_time.getText().toString());
                modetFiveData.add(et_total_money.getText().toString());
                modetFiveData.add(et_pay_type.getText().toString());
                modetFiveData.add(et_cashier.getText().toString());
                modetFiveData.add(et_employee.getText().toString());

                modetFiveData.add(et_retailprice.getText().toString());
                modetFiveData.add(et_discount.getText().toString());

                modetFiveData.add(et_qty.getText().toString());
                modetFiveData.add(et_money.getText().toString());

                modetFiveData.add(et_total.getText().toString());
                modetFiveData.add(et_original_price.getText().toString());
                modetFiveData.add(et_preferential_amount.getText().toString());
                modetFiveData.add(et_cash.getText().toString());
                modetFiveData.add(et_card.getText().toString());
                modetFiveData.add(et_coupon.getText().toString());
                modetFiveData.add(et_customercard.getText().toString());
                modetFiveData.add(et_alipay.getText().toString());
                modetFiveData.add(et_wechatpay.getText().toString());

                modetFiveData.add(et_cash_withdrawal.getText().toString());
                modetFiveData.add(et_oddchange.getText().toString());
                modetFiveData.add(et_customercode.getText().toString());
                modetFiveData.add(et_customer_balance.getText().toString());
                modetFiveData.add(et_point.getText().toString());

                modetFiveData.add(et_this_deduction.getText().toString());
                modetFiveData.add(et_this_integral.getText().toString());
                modetFiveData.add(et_this_timecard_withdraw_timesleft.getText().toString());

                modetFiveData.add(et_times_used.getText().toString());
                // Sends the 28 strings to the 80 mode-three setter. Each of the five setters is
                // called on every confirm, whichever template is in use.
                PrinterUtils.printTicketSet80ThreeModelData(modetFiveData);
                // The event is built with the context cast to SettingsActivity. When the dialog
                // was opened from another Activity, the cast throws. The empty catch then skips
                // the post, so the dialog still closes and the saved lists stay in place.
                try {
                    BusProvider.getBus().post(new RefurbishTicketViewEvent((SettingsActivity) context));
                } catch (Exception e) {
                }

                // Closing here also fires the dismiss listener, which hides the soft keyboard.
                dialog.dismiss();
            }
        });
        // Closes without calling any PrinterUtils setter, so edits made in the fields are
        // discarded, and the next opening prefills from the stored data again.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only after both click handlers are attached, so neither button can be pressed
        // before its listener exists.
        dialog.show();
    }
}
