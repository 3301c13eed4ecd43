package cn.calsato.cashier2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShiftTest {
    @Test
    public void handover() throws Exception {
        MainActivity main = Run.login("admin");
        Hand.netPrinter();
        Hand.sell(main, 0);
        Run.shot(main, "c2_sold");
        int jobs = Run.printer().getJobs().size();
        Hand.tap(main.findViewById(R.id.b_allfunctions));
        Run.shot(main, "c2_functions");
        Hand.tapText("换班");
        ShiftRecordsPopupWindow shift = Run.next(ShiftRecordsPopupWindow.class, 10);
        Run.until("totals", 20, () -> ShiftRecordsPopupWindow.count >= 17);
        Run.shot(shift, "c2_shift");
        Hand.tap(shift.findViewById(R.id.b_shift));
        Login_UserActivity login = Run.next(Login_UserActivity.class, 30);
        Run.shot(login, "c2_shift_login");
        System.out.println("ROWS " + App.getInstance().getDaoSession().getSHIFTRECORDSDao().loadAll().size());
        System.out.println("JOB " + Hand.jobsAfter(jobs));
    }
}
