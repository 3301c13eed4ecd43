package cn.calsato.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.droidlover.xdroidmvp.net.XApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        Run.start();
        Login_WholeActivity whole = Run.next(Login_WholeActivity.class, 30);
        Run.type(whole, R.id.actv_username, "demo");
        Run.type(whole, R.id.et_password, "654321");
        Run.click(whole, R.id.b_loginwhole);
        Thread.sleep(3000);
        Run.until("x", 5, () -> true);
        System.out.println("EXPLORE whole wrong: toast=" + ShadowToast.getTextOfLatestToast());
        Run.type(whole, R.id.et_password, "123456");
        Door.tap(whole.findViewById(R.id.b_loginwhole));
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        Run.until("online", 20, () -> XApi.ifusenetwork);
        Run.type(user, R.id.actv_username, "admin");
        Run.type(user, R.id.et_password, "000000");
        Door.tap(user.findViewById(R.id.b_login));
        Thread.sleep(3000);
        Run.until("x", 5, () -> true);
        System.out.println("EXPLORE user wrong: toast=" + ShadowToast.getTextOfLatestToast());
        MainActivity main = Door.cashierLogin(user, 1, "cashier2", "123456");
        Thread.sleep(3000);
        Run.until("x", 5, () -> true);
        System.out.println("EXPLORE main2: " + Door.texts(main));
        Run.shot(main, "explore_main2");
        System.out.println("EXPLORE desk " + App.getInstance().getDesknomodel() + " min " + App.getInstance().getGetSettingModel().getData().getMin_discount());
        main.finish();
        Run.until("x", 5, () -> true);
        Run.start();
        Login_UserActivity user2 = Run.next(Login_UserActivity.class, 30);
        System.out.println("EXPLORE second start ok");
        Run.until("online", 20, () -> XApi.ifusenetwork);
        MainActivity main2 = Door.cashierLogin(user2, 0, "admin", "123456");
        Thread.sleep(3000);
        Run.until("x", 5, () -> true);
        System.out.println("EXPLORE main1: " + Door.texts(main2));
        Run.shot(main2, "explore_main1");
    }
}
