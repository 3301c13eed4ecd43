package cn.calsato.start;

import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.droidlover.xdroidmvp.net.XApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on, through the screens that use them: money and its rounding, the
 * dates orders are kept by, the settings kept per outlet, the offline login by the password's
 * SHA1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * The settle screen works out the amount to collect exactly in decimals (牙膏 15.00 at 87% is
     * 13.05) and rounds it by the outlet's rounding unit and mode as the back office changes them;
     * the order paid is kept with the rounded amount and its time as "yyyy-MM-dd HH:mm:ss", by
     * which the sale history finds it under today.
     */
    @Test
    public void amountToCollectIsRoundedByTheOutletsSettingAndTheOrderKeptByItsDay() throws Exception {
        MainActivity main = Run.login("admin");
        Door.ready(main, "总店", "admin");
        Door.tap(Door.quickKey(main, "1009"));
        Run.until("in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts() != null
                && main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Door.tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null);
        Run.until("message socket", 10, () -> Run.backend().openSockets(100) > 0);
        String[][] cases = {
                {"FEN", "ROUND", "13.05"},
                {"JIAO", "ROUND", "13.10"},
                {"JIAO", "FLOOR", "13.00"},
                {"YUAN", "CEIL", "14.00"},
                {"YUAN", "FLOOR", "13.00"}};
        for (String[] c : cases) {
            if (!c[0].equals(App.getInstance().getGetSettingModel().getData().getRound())
                    || !c[1].equals(App.getInstance().getGetSettingModel().getData().getRound_type())) {
                SettleFragment before = main.getSettleFragment();
                Door.backOffice("settings", "round", new JsonPrimitive(c[0]), "outlet_id", "100");
                Door.backOffice("settings", "round_type", new JsonPrimitive(c[1]), "outlet_id", "100");
                assertEquals(1, Run.backend().push(100, "SETTING"));
                Run.until("settle again with " + c[0] + " " + c[1], 10, () -> main.getSettleFragment() != before
                        && main.getSettleFragment().getView() != null
                        && c[0].equals(App.getInstance().getGetSettingModel().getData().getRound()));
                assertEquals(main.getString(R.string.roundsettingschangedpleaseresettle), ShadowToast.getTextOfLatestToast());
            }
            SettleFragment settle = main.getSettleFragment();
            Door.tap(settle.getView().findViewById(R.id.bt_shoe_discount));
            settle.getView().findViewById(R.id.tv_full_discount).performClick();
            ((TextView) settle.getView().findViewById(R.id.et_num)).setText("87");
            Run.until("87%", 5, () -> true);
            assertEquals(c[0] + " " + c[1], c[2], ((TextView) settle.getView().findViewById(R.id.et_receivable)).getText().toString());
        }
        Run.shot(main, "settle_rounded");

        long before = System.currentTimeMillis() / 1000 * 1000;
        SettleFragment settle = main.getSettleFragment();
        Door.tap(settle.getView().findViewById(R.id.b_pay20));
        Door.tap(settle.getView().findViewById(R.id.b_checkout));
        Run.until("order saved", 10, () -> App.getInstance().getDaoSession().getSALEORDERSDao().loadAll().size() == 1);
        long after = System.currentTimeMillis();
        App.getInstance().getDaoSession().clear();
        SALEORDERS order = App.getInstance().getDaoSession().getSALEORDERSDao().loadAll().get(0);
        assertEquals(13.0, Double.valueOf(order.getTotal_amount()), 0);
        assertTrue(order.getSale_date(), order.getSale_date().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        long saleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getSale_date()).getTime();
        assertTrue(order.getSale_date(), saleTime >= before && saleTime <= after);

        Door.tap(main.findViewById(R.id.b_history));
        SaleHistoryActivity history = Run.next(SaleHistoryActivity.class, 10);
        Run.until("today's order", 10, () -> {
            List<String> texts = Door.texts();
            return texts.contains(order.getSale_order_no()) && texts.contains(order.getSale_date()) && texts.contains("13.00");
        });
        Run.shot(history, "sale_history_today");
    }

    /**
     * The receipt settings start from the app's defaults for each outlet and are read back per
     * outlet: a header saved at 总店 stays at 总店 and does not reach 西湖分店. Offline, a cashier
     * logs in only with the password whose SHA1 the outlet's synced cashiers hold, not as one the
     * back office removed, and gets the cashier's rights, not those of the admin who logged in
     * before.
     */
    @Test
    public void settingsAreKeptPerOutletAndTheOfflineLoginChecksTheSha1OfThePassword() throws Exception {
        MainActivity admin = Run.login("admin");
        Door.ready(admin, "总店", "admin");
        PRINTER_RCPBean receipt = App.getInstance().getPrinter_rcp();
        assertEquals("总店", receipt.getOutlet_name());
        assertEquals("欢迎光临", receipt.getHeader_text());
        assertEquals("谢谢惠顾", receipt.getFooter_text());
        assertEquals(58, receipt.getReceipt_template().getWidth());
        Door.tap(admin.findViewById(R.id.b_settings));
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);
        Door.tapText("页眉");
        Door.answer("欢迎再来");
        Door.tapText("保存");
        Run.until("header saved", 10, () -> "欢迎再来".equals(App.getInstance().getPrinter_rcp().getHeader_text()));
        settings.finish();

        Login_UserActivity user = Door.logout(admin);
        Run.until("online at the cashier login", 20, () -> XApi.ifusenetwork);
        // the back office removes admin before the second outlet first syncs its cashiers
        Door.backOffice("users", "del_flag", new JsonPrimitive(1), "username", "admin");
        Door.cashierLogin(user, 1, "cashier2", "123456");
        MainActivity cashier2 = Run.next(MainActivity.class, 60);
        Door.ready(cashier2, "西湖分店", "cashier2");
        assertEquals("西湖分店", App.getInstance().getPrinter_rcp().getOutlet_name());
        assertEquals("欢迎光临", App.getInstance().getPrinter_rcp().getHeader_text());

        user = Door.logout(cashier2);
        Door.offline();
        String refused = user.getString(R.string.tip_login_user_loginfailed_passwordincorrect);
        Door.cashierLogin(user, 0, "cashier1", "654321");
        Run.until("wrong password refused offline", 10, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Door.cashierLogin(user, 0, "cashier2", "123456");
        Run.until("cashier of the other outlet refused", 10, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Door.cashierLogin(user, 1, "admin", "123456");
        Run.until("removed cashier refused", 10, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Door.cashierLogin(user, 0, "cashier1", "123456");
        MainActivity cashier1 = Run.next(MainActivity.class, 30);
        Door.ready(cashier1, "总店", "cashier1");
        assertEquals("50", App.getInstance().getGetSettingModel().getData().getMin_discount());
        assertEquals("总店", App.getInstance().getPrinter_rcp().getOutlet_name());
        assertEquals("欢迎再来", App.getInstance().getPrinter_rcp().getHeader_text());
        List<String> keys = Door.quickKeys(100);
        Run.until("quick keys offline " + keys, 20, () -> Collections.indexOfSubList(Door.texts(), keys) >= 0);
        Run.shot(cashier1, "main_offline_login");
    }
}
