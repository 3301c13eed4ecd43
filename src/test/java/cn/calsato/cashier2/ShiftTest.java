package cn.calsato.cashier2;

import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShiftTest {
    @After
    public void end() throws Exception {
        Hand.end();
    }

    /**
     * Job 7: the handover shows the shift's totals, prints the shift receipt, saves and uploads
     * the shift record and returns to the cashier login.
     */
    @Test
    public void handoverTotalsSavesPrintsAndLogsOut() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = Run.login("admin");
        Hand.netPrinter();
        Hand.nonoperating(main, "50", "零钱兑换", "12.5", "买水").finish();
        int jobs = Run.printer().getJobs().size();
        Hand.tap(main.findViewById(R.id.b_allfunctions));
        Hand.tapText("换班");
        ShiftRecordsPopupWindow shift = Run.next(ShiftRecordsPopupWindow.class, 10);
        Run.until("totals", 20, () -> ShiftRecordsPopupWindow.count >= 17);
        Run.shot(shift, "c2_shift");
        assertEquals("非营业收支：37.50", ((TextView) shift.findViewById(R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure)).getText().toString());
        Hand.tap(shift.findViewById(R.id.b_shift));
        Login_UserActivity login = Run.next(Login_UserActivity.class, 30);
        Run.shot(login, "c2_shift_login");

        List<SHIFTRECORDS> rows = App.getInstance().getDaoSession().getSHIFTRECORDSDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("admin", rows.get(0).getUsername());
        assertEquals(37.5, Double.valueOf(rows.get(0).getPretty_cash()), 0);
        JsonArray kept = Run.backend().data().getAsJsonArray("shift_records");
        assertEquals(1, kept.size());
        assertEquals(rows.get(0).getShift_no(), kept.get(0).getAsJsonObject().get("shift_no").getAsString());
        Run.until("shift receipt", 15, () -> Hand.jobsAfter(jobs).contains("37.50"));
        System.out.println("JOB " + Hand.jobsAfter(jobs));
    }
}
