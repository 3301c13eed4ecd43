package cn.calsato;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.calsato.ui.activity.Login_WholeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsAccountLogin() throws Exception {
        Activity splash = Run.start();
        Run.shot(splash, "splash");
        Login_WholeActivity login = Run.next(Login_WholeActivity.class, 30);
        Run.shot(login, "login_whole");
    }
}
