/*
 * Drives the logged-in till against the local backend and watches how the app reacts when the
 * server pushes messages or its records change. Socket counts are taken before login, so each wait
 * compares against that baseline rather than an absolute number. Server records are edited with
 * Shop.backOffice, then announced with Run.backend().push, whose return must be positive, meaning
 * at least one socket got it. Waits go through Shop.until so the main looper advances while
 * polling.
 */
package cn.calsato.backend;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.Utils;
import cn.droidlover.xdroidmvp.net.XApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {

    @Before
    public void begin() throws Exception {
        Fresh.begin();
    }

    @After
    public void end() throws Exception {
        Fresh.end();
    }

    private static void toast(String what, int text) throws Exception {
        // Polls until the latest toast's text equals the string resource; a toast with the same
        // text left from an earlier step would satisfy it at once.
        Shop.until(what, 20, () -> StringUtils.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * When the line breaks under its sockets, the app comes back online on new ones and keeps
     * them: leaving the till closes the new message socket, and once no screen is left, the
     * service's close of the probe closes the new probe.
     */
    @Test
    public void brokenSocketsAreReopenedAndKept() throws Exception {
        // Counted before login; every later wait is relative to these, so sockets already open do
        // not matter. Login must add exactly one to the first count.
        int messages = Run.backend().openSockets(100);
        int probes = Run.backend().openSockets(-1);
        MainActivity main = Shop.login("admin");
        Shop.until("sockets open", 20, () -> Run.backend().openSockets(100) == messages + 1);
        // Both sockets are dropped without a close handshake: the counts first fall back to the
        // baselines, then each rises by one as the app reconnects and marks itself online.
        Shop.breakSockets();
        Shop.until("sockets dropped", 10, () -> Run.backend().openSockets(100) == messages && Run.backend().openSockets(-1) == probes);
        Shop.until("sockets reopened", 20, () -> XApi.ifusenetwork && Run.backend().openSockets(100) == messages + 1
                && Run.backend().openSockets(-1) == probes + 1);

        // Only the till is finished first: its destruction must close the new message socket while
        // the probe stays open.
        main.finish();
        Shop.destroyFinished();
        Shop.until("message socket closed", 10, () -> Run.backend().openSockets(100) == messages);
        // The probe closes only once every screen is destroyed and close_judgenetworkstatus is
        // called.
        for (Activity activity : Utils.getActivityList()) {
            activity.finish();
        }
        Shop.destroyFinished();
        App.getInstance().close_judgenetworkstatus();
        Shop.until("probe closed", 10, () -> Run.backend().openSockets(-1) == probes);
    }

    /**
     * The server's messages and gates: NOTICE recounts the stock changes, SETTING brings new
     * settings (a rounding change asks to settle again; a disabled till goes back to the cashier
     * login, which then refuses it), SYNC after the cashier logged in elsewhere goes back to the
     * login (1507), and a catering company is sent to the catering version at login.
     */
    @Test
    public void messagesAndGatesFollowTheServersData() throws Exception {
        int messages = Run.backend().openSockets(100);
        MainActivity main = Shop.login("admin");
        TextView count = (TextView) main.findViewById(R.id.tv_stockchangescount);
        // The label stays empty until the app has loaded the count; parsing it earlier would
        // throw.
        Shop.until("stock change count", 20, () -> !count.getText().toString().isEmpty());
        int changes = Integer.parseInt(count.getText().toString());
        // A second cashier on outlet 101 logs in at the server to get a token for sending a stock
        // change into outlet 100, the till's outlet.
        Map<String, String> login = new HashMap<>();
        login.put("company_id", "100");
        login.put("outlet_id", "101");
        login.put("username", "cashier2");
        login.put("password", "123456");
        Map<String, String> send = new HashMap<>();
        send.put("token", Shop.post("client/login", login).getAsJsonObject("data").get("token").getAsString());
        // The time suffix gives each run its own stock change number.
        send.put("stock_change_no", "DB" + System.currentTimeMillis());
        send.put("out_outlet_id", "101");
        send.put("in_outlet_id", "100");
        send.put("total_qty", "3");
        send.put("product_ids", "1001");
        send.put("qtys", "3");
        assertEquals(200, Shop.post("client/sendStockChange", send).get("code").getAsInt());
        assertTrue(Run.backend().push(100, "NOTICE") > 0);
        // The label must show one more than before, e.g. 4 becomes 5.
        Shop.until("new stock change counted", 20, () -> String.valueOf(changes + 1).equals(count.getText().toString()));

        Shop.backOffice("settings", "outlet_id", "100", "round", new JsonPrimitive("JIAO"));
        assertTrue(Run.backend().push(100, "SETTING") > 0);
        toast("rounding toast", R.string.roundsettingschangedpleaseresettle);
        // The pushed setting must also reach the app's stored settings model, not only the toast.
        assertEquals("JIAO", App.getInstance().getGetSettingModel().getData().getRound());

        Shop.backOffice("settings", "outlet_id", "100", "pos_disabled", new JsonPrimitive(1));
        assertTrue(Run.backend().push(100, "SETTING") > 0);
        toast("disabled till toast", R.string.posisdisabled);
        Login_UserActivity user = Shop.backAtLogin();
        // The SETTING step left a toast with the same text, so the record is reset before the
        // refused login is watched.
        ShadowToast.reset();
        Run.type(user, R.id.actv_username, "admin");
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        toast("disabled till refused at login", R.string.posisdisabled);
        // Re-enabled before the next tap; Shop.tap waits out the double-tap guard left by the
        // click just above.
        Shop.backOffice("settings", "outlet_id", "100", "pos_disabled", new JsonPrimitive(0));

        Shop.tap(user.findViewById(R.id.b_login));
        Run.next(MainActivity.class, 60);
        Shop.destroyFinished();
        Shop.until("message socket open", 20, () -> Run.backend().openSockets(100) > messages);
        // Same company and password as the second cashier, but the admin on outlet 100, the
        // account the till is logged in with.
        Map<String, String> elsewhere = new HashMap<>(login);
        elsewhere.put("outlet_id", "100");
        elsewhere.put("username", "admin");
        assertEquals(200, Shop.post("client/login", elsewhere).get("code").getAsInt());
        assertTrue(Run.backend().push(100, "SYNC") > 0);
        toast("logged in elsewhere toast", R.string.businesserror_1507);

        Shop.backOffice("companies", "company_id", "100", "industry", new JsonPrimitive("1003"));
        Login_UserActivity again = Shop.backAtLogin();
        Run.type(again, R.id.actv_username, "admin");
        Run.type(again, R.id.et_password, "123456");
        Run.click(again, R.id.b_login);
        // The dialog shows at login instead of the till opening.
        Shop.until("catering dialog", 30, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(StringUtils.getString(R.string.cateringversionhasbeenonlinepleaseusecateringversion),
                ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        // After two seconds of looper time no activity has been started, so the app stays at the
        // login screen.
        Shop.pass(2000);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
