/*
 * Pays sales through the micropay path of the settle screen and checks the saved orders against
 * the payment service's records. The test first rewrites the shop's payment setting so the settle
 * screen lists WeChat. It then scans payment codes into the WeChat dialog or feeds camera results
 * to the activity, and reads each settled order and its pay records through SettleTest. tapPayment
 * finds a payment button once the RecyclerView has laid it out, and charged looks up the charge
 * Run.backend kept for an order number.
 */
package cn.calsato.cashier;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicropayTest {

    @After
    public void end() throws Exception {
        Till.end();
    }

    /**
     * With scan pay enabled for the shop, a WeChat payment code typed by the scan gun
     * (first a short one, refused) pays through micropay; then a member's balance and a WeChat
     * code read by the camera pay together, and so do cash and a WeChat code read by the camera.
     * Each order is saved with its payments and the payment service kept the charges.
     */
    @Test
    public void weChatCodeByScanGunThenBalanceAndWeChatByCamera() throws Exception {
        MainActivity main = Run.login("admin");
        GetSettingModel setting = App.getInstance().getGetSettingModel();
        // The list order matches the positions tapPayment uses below: CASH 0, CARD 1, COUPON 2,
        // BALANCE 3, ALIPAY_1 4, WEIXIN_1 5.
        setting.getData().setPayment("CASH,CARD,COUPON,BALANCE,ALIPAY_1,WEIXIN_1");
        // The changed model is set back on App.
        App.getInstance().setGetSettingModel(setting);

        DiscountTest.fill(main);
        SettleFragment settle = SettleTest.openSettle(main);
        tapPayment(main, settle, 5);
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("WeChat dialog", 10, () -> PayDialog.dialog_wechat != null && PayDialog.dialog_wechat.isShowing());
        TextView code = (TextView) PayDialog.dialog_wechat.findViewById(R.id.et_paycode);
        assertEquals("31.00", ((TextView) PayDialog.dialog_wechat.findViewById(R.id.tv_payamount)).getText().toString());
        // 17 digits are refused with a toast asking for an 18-digit payment code.
        Till.scan(code, "13456789012345678");
        Run.until("short code refused", 5, () -> "请输入18位付款码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Run.shot(main, "wechat_code");
        // Each later scan comes more than a second after the previous one.
        Thread.sleep(1050);
        // This code has 18 characters, but one is a letter. It is declined with a toast that the
        // payment code is invalid, and the wait for et_paycode to be enabled again shows the
        // dialog takes another code.
        Till.scan(code, "A34567890123456789");
        Run.until("code declined", 10, () -> "付款码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Run.until("dialog open again", 5, code::isEnabled);
        Thread.sleep(1050);
        // A valid 18-digit code finishes the sale; settled() then waits for the order and a pay
        // record.
        Till.scan(code, "134567890123456789");
        SALEORDERS wechat = SettleTest.settled();
        // The order keeps WEIXIN, while its pay record keeps the setting's name, WEIXIN_1.
        assertEquals("WEIXIN", wechat.getPayment());
        assertEquals("31.00", wechat.getTotal_amount());
        List<PAYRECORDS> pays = SettleTest.pays(wechat);
        assertEquals("WEIXIN_1", pays.get(0).getPayment());
        assertEquals("31.00", pays.get(0).getAmount());
        // charged checks the record the payment service kept under this order number.
        assertTrue(charged(wechat.getSale_order_no(), "1", "31.00"));

        // A member's balance and WeChat together: the WeChat code is read by the camera.
        Till.tap(main.findViewById(R.id.b_customer));
        ((TextView) Till.await(R.id.et_search)).setText("V0002");
        Till.tap(Till.await(R.id.b_search));
        RecyclerView members = Till.await(R.id.rv_customers);
        Till.tap(Till.row(members, 0));
        // The chosen member shows in tv_customername as a name followed by the searched code
        // V0002.
        Run.until("member chosen", 10, () -> "李四（V0002）".equals(((TextView) main.findViewById(R.id.tv_customername)).getText().toString()));
        DiscountTest.fill(main);
        settle = SettleTest.openSettle(main);
        // Combined pay lets balance at position 3 and WeChat at position 5 share the sale.
        Till.tap(settle.getView().findViewById(R.id.sb_combinepay));
        tapPayment(main, settle, 3);
        tapPayment(main, settle, 5);
        TextView balance = (TextView) settle.getView().findViewById(R.id.et_customercard);
        // The layout pass and focus come before the text, as in SettleTest.type. 10 from the
        // balance leaves 31.00 - 10 = 21.00 for WeChat.
        Till.layout(main);
        balance.requestFocus();
        balance.setText("10");
        assertEquals("21.00", SettleTest.text(settle, R.id.et_wechatpay));
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("WeChat popup", 10, () -> WechatPayAfterCustomerCardPopupWindow.dialog_wechat != null);
        assertEquals("21.00", ((TextView) WechatPayAfterCustomerCardPopupWindow.dialog_wechat.findViewById(R.id.tv_payamount)).getText().toString());
        // b_scanbarcode starts an activity for a result. The test takes that intent and returns
        // RESULT_OK with the code in SCAN_RESULT, as a camera scan would.
        Till.tap(WechatPayAfterCustomerCardPopupWindow.dialog_wechat.findViewById(R.id.b_scanbarcode));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "134567890123456780"));
        // settled() alone would still return the first WeChat order, so the wait compares with its
        // number.
        Run.until("balance and WeChat order", 15, () -> !SettleTest.settled().getSale_order_no().equals(wechat.getSale_order_no()));
        SALEORDERS combined = SettleTest.settled();
        // Two payments make the order COMP. Pay records come in Id order, so the balance record of
        // 10 precedes the WeChat record of 21.00.
        assertEquals("COMP", combined.getPayment());
        assertEquals(202L, (long) combined.getCustomer_id());
        pays = SettleTest.pays(combined);
        assertEquals(2, pays.size());
        assertEquals("BALANCE", pays.get(0).getPayment());
        assertEquals("10", pays.get(0).getAmount());
        assertEquals("WEIXIN_1", pays.get(1).getPayment());
        assertEquals("21.00", pays.get(1).getAmount());
        assertTrue(charged(combined.getSale_order_no(), "1", "21.00"));

        // Cash 20 and WeChat by the camera for the rest: the order is combined with its cash part.
        DiscountTest.fill(main);
        settle = SettleTest.openSettle(main);
        Till.tap(settle.getView().findViewById(R.id.sb_combinepay));
        tapPayment(main, settle, 5);
        // WeChat 11 and cash 20 together cover the 31.00 cart.
        SettleTest.type(main, settle, R.id.et_wechatpay, "11");
        SettleTest.type(main, settle, R.id.et_cash, "20");
        Till.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("WeChat dialog", 10, () -> PayDialog.dialog_wechat != null && PayDialog.dialog_wechat.isShowing());
        Till.tap(PayDialog.dialog_wechat.findViewById(R.id.b_scanbarcode));
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "134567890123456781"));
        Run.until("cash and WeChat order", 15, () -> !SettleTest.settled().getSale_order_no().equals(combined.getSale_order_no()));
        SALEORDERS cash = SettleTest.settled();
        assertEquals("COMP", cash.getPayment());
        // The order's pay holds only the cash part, 20, not the 31.00 total.
        assertEquals("20", cash.getPay());
    }

    /** Taps the payment button at the position (0 cash ... 4 Alipay, 5 WeChat) of the settle screen. */
    static void tapPayment(MainActivity main, SettleFragment settle, int position) throws Exception {
        RecyclerView rv_payment = (RecyclerView) settle.getView().findViewById(R.id.rv_payment);
        // RecyclerView gives a view holder only for a position it has laid out, so the screen is
        // laid out again before every look.
        Till.layout(main);
        Run.until("payment " + position, 10, () -> {
            Till.layout(main);
            return rv_payment.findViewHolderForAdapterPosition(position) != null;
        });
        // The payment is chosen through the row's b_payment button, not the row view itself.
        Till.tap(rv_payment.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.b_payment));
    }

    /** Whether the payment service kept a successful charge for the order. */
    static boolean charged(String sale_order_no, String pay_type, String amount) throws Exception {
        // Only the first record with this out_trade_no is judged. A record that matches the order
        // number but not the type, amount or PAY_SUCCESS gives false without looking further, and
        // no match at all gives false.
        for (JsonElement payment : Run.backend().data().getAsJsonArray("payments")) {
            if (payment.getAsJsonObject().get("out_trade_no").getAsString().equals(sale_order_no)) {
                return payment.getAsJsonObject().get("pay_type").getAsString().equals(pay_type)
                        && payment.getAsJsonObject().get("total_amount").getAsString().equals(amount)
                        && payment.getAsJsonObject().get("result_code").getAsString().equals("PAY_SUCCESS");
            }
        }
        return false;
    }
}
