/*
 * Drives the cashier and member-query screens of a logged-in till under Robolectric against the
 * test backend from Run, reading lists as row texts and polling with Desk.until. The test edits
 * the backend's copy of member 201 and installs an answer rewriter through Desk.tamper. For that
 * reason end undoes both even when an assertion failed: it removes the rewriter, puts the saved
 * point value back under the backend lock, and only then closes the session with Door.end.
 */
package cn.calsato.members;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberLookupTest {

    /**
     * The backend's point value for member 201 before the test sets it to 125; null means that
     * edit never happened, so end has nothing to restore.
     */
    private String point;

    @After
    public void end() throws Exception {
        Desk.untamper();
        if (point != null) {
            // The restore holds the backend object's monitor, the same lock the test holds when it
            // changes the value.
            synchronized (Run.backend()) {
                Desk.serverMember(201).addProperty("point", point);
            }
        }
        Door.end();
    }

    /**
     * The member search of the cashier screen finds members by code, phone and name; the
     * one picked becomes the sale's member. The member query lists a discount group and the
     * members born on a day (by the lunar birthday), and a member opened there is picked for the
     * sale. The member data the server gives on picking is taken only when its sign checks out: an
     * answer changed on the way is ignored, a change made in the back office is taken.
     */
    @Test
    public void findByCodePhoneNameBirthdayAndGroupThenPick() throws Exception {
        MainActivity main = Desk.login("admin");
        Run.click(main, R.id.b_customer);
        RecyclerView found = Desk.await(R.id.rv_customers);
        Desk.type(R.id.et_search, "V0001");
        Desk.tap(R.id.b_search);
        // Each search waits for exactly one row starting with the expected name and code, so the
        // list left by the previous search cannot pass.
        Desk.until("by code", 10, () -> Desk.rows(found).size() == 1 && Desk.rows(found).get(0).startsWith("张三 V0001"));
        Desk.type(R.id.et_search, "王五");
        Desk.tap(R.id.b_search);
        Desk.until("by name", 10, () -> Desk.rows(found).size() == 1 && Desk.rows(found).get(0).startsWith("王五 V0003"));
        Desk.type(R.id.et_search, "13800000002");
        Desk.tap(R.id.b_search);
        Desk.until("by phone", 10, () -> Desk.rows(found).size() == 1 && Desk.rows(found).get(0).startsWith("李四 V0002"));
        Run.shot(main, "members_search");
        // Rewrites the getCustomer answer to claim a balance of 9999.00 and counts each rewrite,
        // so the test can tell the altered answer really arrived.
        AtomicInteger changed = Desk.tamper("client/getCustomer", answer -> {
            JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
            json.getAsJsonObject("data").getAsJsonObject("customer").addProperty("balance", "9999.00");
            return json.toString();
        });
        Desk.row(found, 0);
        TextView balance = (TextView) main.findViewById(R.id.tv_customerbalance);
        // One rewrite plus half a second more lets the app act on the altered answer before both
        // the shown and the stored balance are checked, and both must still read 50.00.
        Desk.until("changed answer", 10, () -> changed.get() == 1);
        Desk.pass(500);
        Desk.shows("余额 50.00  积分 40.00", 10, balance::getText);
        assertEquals("50.00", Desk.stored("V0002").getBalance());
        // Removed here as well as in end, so the later pick of V0001 reads unaltered answers.
        Desk.untamper();
        assertEquals("李四（V0002）", ((TextView) main.findViewById(R.id.tv_customername)).getText().toString());
        assertEquals("V0002", App.getInstance().getCustomer().getCustomer_code());

        synchronized (Run.backend()) {
            JsonObject zhang = Desk.serverMember(201);
            // Saved before the overwrite so end can restore it; the new value 125 is what the
            // picked member's points must show at the end.
            point = zhang.get("point").getAsString();
            zhang.addProperty("point", "125");
        }
        Run.click(main, R.id.b_allfunctions);
        Desk.tap("会员查询");
        CustomerQueryActivity query = Desk.open(CustomerQueryActivity.class);
        RecyclerView groups = (RecyclerView) query.findViewById(R.id.rv_discounts);
        RecyclerView members = (RecyclerView) query.findViewById(R.id.rv_customers);
        // All three members are listed first. Group row 0 holds the overall count, and row 3, the
        // 95 group, shows a count of 1 once it is chosen.
        Desk.until("all members", 10, () -> Desk.rows(members).size() == 3);
        assertEquals("全部会员 共3位会员", Desk.rows(groups).get(0));
        Desk.tap("折扣 95");
        Desk.until("group 95", 10, () -> Desk.rows(members).size() == 1 && Desk.rows(members).get(0).contains("V0002"));
        Desk.shows("折扣 95 1", 10, () -> Desk.rows(groups).get(3));

        // 张三's birthday is lunar 5-01: the day it falls on this year finds him.
        Solar day = Lunar.fromYmd(Calendar.getInstance().get(Calendar.YEAR), 5, 1).getSolar();
        Desk.tap(R.id.b_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and Solar months from 1, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonth() - 1, day.getDay());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Desk.until("born that day", 10, () -> Desk.rows(members).size() == 1 && Desk.rows(members).get(0).contains("V0001"));
        List<String> row = Desk.rows(members);
        // The birthday is kept as a lunar date, so finding it by the picked solar day means the
        // search converted between the two.
        assertTrue(row.get(0), row.get(0).contains("1990-05-01(农)"));
        Run.shot(query, "members_query");
        Desk.row(members, 0);
        CustomerNewActivity detail = Desk.open(CustomerNewActivity.class);
        assertEquals("V0001", ((TextView) detail.findViewById(R.id.et_customercode)).getText().toString());
        // Choosing the member and going back twice must close the query screen and return to the
        // sale.
        Desk.tap(R.id.b_choosecustomer);
        Desk.back();
        Desk.back();
        assertTrue(query.isFinishing());
        Desk.until("picked member on the sale", 10, () -> "张三（V0001）".equals(((TextView) main.findViewById(R.id.tv_customername)).getText().toString()));
        // Balance 220.00 and the back-office value 125.00 show that the signed answer for the
        // newly picked member was taken.
        Desk.shows("余额 220.00  积分 125.00", 10, balance::getText);
    }
}
