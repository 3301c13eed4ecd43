/*
 * Walks the app from a cold start to the cashier screen along the same path as Run.login. It goes
 * step by step so that every screen on the way gets a screenshot. The cashier screen is checked
 * against the quick keys Door reports for 100, in their order. Door.end runs after every test,
 * whether it passed or failed.
 */
package cn.calsato;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import cn.calsato.start.Door;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.droidlover.xdroidmvp.net.XApi;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README, "Start"): the backend stand-in, then the program as Android starts
 * it, through both logins to the cashier screen, with a screenshot of each screen under
 * target/screenshots (splash, login_whole, login_user, main).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * The account login with the seed account, the cashier login as admin of 总店 (settings, outlet
     * settings, full sync), then the cashier screen shows the outlet, the cashier and the
     * outlet's quick keys with the server's goods and prices.
     */
    @Test
    public void startLogsInToTheCashierScreen() throws Exception {
        Activity splash = Run.start();
        Run.shot(splash, "splash");
        Login_WholeActivity whole = Run.next(Login_WholeActivity.class, 30);
        Run.shot(whole, "login_whole");
        Run.type(whole, R.id.actv_username, "demo");
        Run.type(whole, R.id.et_password, "123456");
        Run.click(whole, R.id.b_loginwhole);
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        // Waits to be online before the shot and the cashier login, as accountLogin does.
        Run.until("online", 20, () -> XApi.ifusenetwork);
        Run.shot(user, "login_user");
        Run.type(user, R.id.actv_username, "admin");
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        MainActivity main = Run.next(MainActivity.class, 60);

        List<String> keys = Door.quickKeys(100);
        // At least two keys are required, so the check below tests their order and not just a
        // single key; the key list is the failure message.
        assertTrue(keys.toString(), keys.size() > 1);
        // indexOfSubList finds the keys as one unbroken run, in the same order, inside the texts
        // on screen. For example, keys [A, B] match texts [x, A, B] but not [A, x, B].
        Run.until("quick keys " + keys, 20, () -> Collections.indexOfSubList(Door.texts(), keys) >= 0);
        Door.ready(main, "总店", "admin");
        Run.shot(main, "main");
    }
}
