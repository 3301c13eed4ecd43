/*
 * Seeds the backend's customer list with members whose birthdays are set relative to today, by the
 * solar and lunar calendars. After logging in, it checks that the birthday reminder lists only the
 * members whose birthday is today. Members are added straight to the backend's private db object
 * through reflection, synchronized on the backend. The teardown removes every customer with id 900
 * or more, so later tests see the list without them.
 */
package cn.calsato.members;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayTest {

    @After
    public void end() throws Exception {
        // Synchronizes on the same object as member() while it changes the shared customer list.
        synchronized (Run.backend()) {
            JsonArray customers = server().getAsJsonArray("customers");
            // Walking backwards means a removal never shifts an index that is still to be visited.
            for (int i = customers.size() - 1; i >= 0; i--) {
                if (customers.get(i).getAsJsonObject().get("customer_id").getAsLong() >= 900) {
                    customers.remove(i);
                }
            }
        }
        Door.end();
    }

    /**
     * The shop's back office has members born today by the solar calendar, today by the
     * lunar calendar, on today's month and day but by the lunar calendar, and tomorrow. At the
     * start of the cashier screen the reminder names the first two, with today's lunar date.
     */
    @Test
    public void birthdayReminderForSolarAndLunarBirthdays() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is 0-based and Solar.fromYmd takes months 1 to 12, hence the + 1.
        Lunar lunar = Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)).getLunar();
        String monthday = String.format("%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        // The lunar month can come back negative for a leap month, so Math.abs keeps it a
        // two-digit number such as 04.
        String lunarMonthday = String.format("%02d-%02d", Math.abs(lunar.getMonth()), lunar.getDay());
        member(901, "V0901", "阳历寿星", "1990-" + monthday, 0);
        member(902, "V0902", "农历寿星", "1985-" + lunarMonthday, 1);
        // Member 903 has today's solar month and day but is flagged lunar, so the reminder must
        // leave it out. When the lunar month and day equal the solar ones, 903 would really have
        // its birthday today, so it is added only when the two differ.
        if (!lunarMonthday.equals(monthday)) {
            member(903, "V0903", "错农历", "1980-" + monthday, 1);
        }
        // The member born tomorrow must not appear in today's reminder.
        member(904, "V0904", "明天寿星", String.format("1991-%02d-%02d", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)), 0);

        Desk.login("admin");
        Desk.until("birthday reminder", 20, () -> Desk.view(R.id.lv_customers) != null);
        ListView list = Desk.view(R.id.lv_customers);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // Both lists are sorted before comparing, so the adapter's order does not matter.
        lines.sort(null);
        List<String> expected = new ArrayList<>();
        // The lines use full-width spaces between name, code and phone. The phone is built from
        // the id, so 902 gives 13900000902, and lunar birthdays carry a suffix.
        expected.add("农历寿星　V0902　13900000902（农历生日）");
        expected.add("阳历寿星　V0901　13900000901");
        expected.sort(null);
        assertEquals(expected, lines);
        // The date line is today as yyyy-MM-dd, followed by the lunar month and day written in
        // Chinese numerals.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        assertEquals(date + "（农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "）",
                ((TextView) Desk.view(R.id.tv_today)).getText().toString());
        Desk.shot("members_birthdays");
        // Closing the reminder must remove its list from every shown window.
        Desk.tap(R.id.iv_close);
        Desk.until("reminder closed", 10, () -> Desk.view(R.id.lv_customers) == null);
    }

    /** A member of outlet 总店 as the back office adds it to the server. */
    private static void member(long id, String code, String name, String birthday, int birthdayType) throws Exception {
        // Company and outlet are 100, the balances and points are zero and the member is enabled.
        // The phone number is "13900000" plus the id, so 901 gives 13900000901.
        JsonObject c = new JsonObject();
        c.addProperty("customer_id", id);
        c.addProperty("company_id", 100);
        c.addProperty("outlet_id", 100);
        c.addProperty("customer_code", code);
        c.addProperty("customer_name", name);
        c.addProperty("phone_number", "13900000" + id);
        c.addProperty("birthday", birthday);
        c.addProperty("birthday_type", birthdayType);
        c.addProperty("discount", "100");
        c.addProperty("point", "0");
        c.addProperty("recharge_balance", "0.00");
        c.addProperty("gift_balance", "0.00");
        c.addProperty("tc_balance", "0.00");
        c.addProperty("expired_date", "2099-12-31");
        c.addProperty("remark", "");
        c.addProperty("shared", 0);
        c.addProperty("customer_group_id", 1);
        c.addProperty("img_url", "");
        c.addProperty("password", "");
        c.addProperty("password_enabled", 0);
        c.addProperty("on_account_enabled", 0);
        c.addProperty("enabled", 1);
        c.addProperty("del_flag", 0);
        // _ts is set to the current time in milliseconds.
        c.addProperty("_ts", System.currentTimeMillis());
        synchronized (Run.backend()) {
            server().getAsJsonArray("customers").add(c);
        }
    }

    /**
     * Reads the backend's private field db through reflection and returns that live object, so
     * changes to it reach what the backend serves.
     */
    private static JsonObject server() throws Exception {
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(Run.backend());
    }
}
