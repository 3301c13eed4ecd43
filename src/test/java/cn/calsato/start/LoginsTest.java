/*
 * Runs the start path end to end through Run and Door against the stub back end. One test checks
 * that wrong passwords are refused at both logins. The other logs admin out to the cashier login,
 * changes the server's desks in between, and then restarts the program in the same process.
 * Door.end after each test resets the static state the two tests would otherwise share.
 */
package cn.calsato.start;

import android.content.Intent;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.droidlover.xdroidmvp.net.XApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets screens be laid out and shot during the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginsTest {

    /**
     * Door.end resets the flags, sockets and server URL that static state carries into the next
     * test's App.
     */
    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * A wrong password is refused at the account login and at the cashier login with the app's
     * message for the server's refusal; each screen stays, and its loading dialog is closed.
     */
    @Test
    public void wrongPasswordsAreRefusedAtBothLogins() throws Exception {
        Run.start();
        Login_WholeActivity whole = Run.next(Login_WholeActivity.class, 30);
        // The refusal text is taken from the app's own string resource, so the test follows the
        // resource.
        String refused = whole.getString(R.string.businesserror_1001);
        Run.type(whole, R.id.actv_username, "demo");
        Run.type(whole, R.id.et_password, "654321");
        Door.tap(whole.findViewById(R.id.b_loginwhole));
        Run.until("account login refused", 10, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started and the screen is not finishing, so the account login stayed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(whole.isFinishing());

        // With the right password the account login goes on to the cashier login.
        Run.type(whole, R.id.et_password, "123456");
        Door.tap(whole.findViewById(R.id.b_loginwhole));
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        // The cashier login is tried only once the app counts itself online.
        Run.until("online", 20, () -> XApi.ifusenetwork);
        // Resets the recorded toasts so the account login's refusal cannot satisfy the next wait.
        ShadowToast.reset();
        Door.cashierLogin(user, 0, "cashier1", "654321");
        Run.until("cashier login refused", 10, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The cashier login's static loading dialog must be closed after the refusal.
        assertFalse(Login_UserActivity.progressDialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(user.isFinishing());
        Run.shot(user, "login_user_refused");
    }

    /**
     * Logging out returns to the cashier login, where the next cashier gets their own rights (not
     * the admin's discount override) and the outlet's desks as the server has them at this login;
     * a second start of the program goes straight to the cashier login, where a cashier of the
     * second outlet gets that outlet's quick keys and goods.
     */
    @Test
    public void logoutAndSecondStartGoBackToTheCashierLogin() throws Exception {
        MainActivity admin = Run.login("admin");
        Door.ready(admin, "总店", "admin");
        // Admin's minimum discount is "0"; after the logout cashier1 must get "50", not admin's
        // value.
        assertEquals("0", App.getInstance().getGetSettingModel().getData().getMin_discount());
        Door.tap(admin.findViewById(R.id.tv_deskno_value));
        Run.until("the server's desks", 10, () -> Door.texts().containsAll(Arrays.asList("大厅", "包间", "A1", "A2")));
        // Closes the desk picker through the iv_close in the window that shows 选择桌号.
        Door.tap(Door.text("选择桌号").getRootView().findViewById(R.id.iv_close));

        // Outlet 100's DESK_NO setting is rewritten before the logout, so seeing 露台 C1 C2 later
        // proves the desks were fetched at cashier1's login.
        Door.backOffice("outlet_settings", "setting",
                new JsonPrimitive("{\"outlet_id\":\"100\",\"desk_nos\":{\"露台\":[{\"name\":\"C1\"},{\"name\":\"C2\"}]}}"),
                "outlet_id", "100", "name", "DESK_NO");
        Login_UserActivity user = Door.logout(admin);
        Run.until("online at the cashier login", 20, () -> XApi.ifusenetwork);
        Door.cashierLogin(user, 0, "cashier1", "123456");
        MainActivity cashier1 = Run.next(MainActivity.class, 60);
        Door.ready(cashier1, "总店", "cashier1");
        assertEquals("50", App.getInstance().getGetSettingModel().getData().getMin_discount());
        Door.tap(cashier1.findViewById(R.id.tv_deskno_value));
        Run.until("the changed desks", 10, () -> Door.texts().containsAll(Arrays.asList("露台", "C1", "C2")));
        Run.shot(cashier1, "desks_from_server");
        // cashier1's screen is finished before the program is started again.
        cashier1.finish();

        // The program ends and is started again in the same process.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The loop above drains every recorded activity start, so the next one read belongs to
        // this start.
        Run.start();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait.
        Run.until("the splash goes on", 30, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Login_UserActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the start, so the cashier login is built from that intent here.
        user = Robolectric.buildActivity(Login_UserActivity.class, next[0]).setup().get();
        Run.until("online", 20, () -> XApi.ifusenetwork);
        // Spinner position 1 chooses the second outlet, which the screen must then show as 西湖分店.
        Door.cashierLogin(user, 1, "cashier2", "123456");
        MainActivity cashier2 = Run.next(MainActivity.class, 60);
        Door.ready(cashier2, "西湖分店", "cashier2");
        // Reads the quick keys saved for outlet id 101 and checks each against the server's stock
        // and product rows.
        List<String> keys = Door.quickKeys(101);
        assertTrue(keys.toString(), keys.size() > 1);
        // indexOfSubList needs the keys' texts on screen in exactly that order with nothing
        // between them.
        Run.until("quick keys " + keys, 20, () -> Collections.indexOfSubList(Door.texts(), keys) >= 0);
        Run.shot(cashier2, "main_second_outlet");
    }
}
