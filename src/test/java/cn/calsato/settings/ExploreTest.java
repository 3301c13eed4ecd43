package cn.calsato.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        MainActivity main = Run.login("admin");
        Ui.click(main, "牙膏");
        Run.until("x", 3, () -> true);
        Run.shot(main, "ex_cart");
        Ui.click(main, "收银");
        Run.until("x", 3, () -> true);
        Run.shot(main, "ex_settle");
        Ui.click(main, "全部功能");
        Run.until("x", 3, () -> true);
        Run.shot(main, "ex_all");
    }
}
