/*
 * Drives the non-operating cash screen through Hand.nonoperating after an admin login. It then
 * checks the same entries in two places: the screen's list and the PAYRECORDS rows of record type
 * 21. Run.end runs after each test.
 */
package cn.calsato.cashier2;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NonoperatingTest {
    @After
    public void end() throws Exception {
        Run.end();
    }

    /**
     * A receipt of 50 and an expenditure of 12.5 are stored as cash pay records of type 21
     * (the expenditure negative), with the cashier and remark, and listed on the screen.
     */
    @Test
    public void receiptAndExpenditureAreStoredAndListed() throws Exception {
        MainActivity main = Run.login("admin");
        NonoperatingcashreceiptsandexpendituresActivity screen = Hand.nonoperating(main, "50", "零钱兑换", "12.5", "买水");
        RecyclerView records = screen.findViewById(R.id.rv_records);
        // The test polls for up to 10 s until both rows are listed, instead of reading the count
        // once, and only then takes the screenshot.
        Run.until("two listed", 10, () -> records.getAdapter().getItemCount() == 2);
        Run.shot(screen, "c2_nonoperating");

        // Ordering by Id returns the rows in insertion order, so index 0 is the receipt entered
        // first and index 1 the expenditure. Amounts are stored as two-decimal strings and the
        // expenditure is signed, so 12.5 becomes "-12.50".
        List<PAYRECORDS> rows = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder()
                .where(PAYRECORDSDao.Properties.Record_type.eq(21)).orderAsc(PAYRECORDSDao.Properties.Id).list();
        assertEquals(2, rows.size());
        assertEquals("50.00", rows.get(0).getAmount());
        assertEquals("CASH", rows.get(0).getPayment());
        assertEquals("admin", rows.get(0).getCashier_name());
        assertEquals("零钱兑换", rows.get(0).getRemark());
        assertEquals("-12.50", rows.get(1).getAmount());
        assertEquals("买水", rows.get(1).getRemark());
        // Lays out the window so the RecyclerView binds its row views. Without this,
        // findViewHolderForAdapterPosition(1) can return null before the type text is read.
        Run.layout(screen.getWindow().getDecorView());
        assertEquals("支出", ((TextView) records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type)).getText().toString());
    }
}
