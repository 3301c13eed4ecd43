package cn.calsato;

import android.app.Activity;

import org.junit.Test;

import cn.droidlover.xdroidmvp.net.XApi;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startLogsInToTheCashierScreen() throws Exception {
        Activity splash = Run.start();
        Run.shot(splash, "splash");
        Login_WholeActivity whole = Run.next(Login_WholeActivity.class, 30);
        Run.type(whole, R.id.actv_username, "demo");
        Run.type(whole, R.id.et_password, "123456");
        Run.click(whole, R.id.b_loginwhole);
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        Run.until("online", 20, () -> XApi.ifusenetwork);
        Run.shot(user, "login_user");
        Run.type(user, R.id.actv_username, "admin");
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        MainActivity main = Run.next(MainActivity.class, 60);
        Run.until("goods", 20, () -> true);
        Run.shot(main, "main");
    }
}
