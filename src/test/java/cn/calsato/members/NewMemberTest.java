/*
 * Runs the add-member and edit-member flows of the till end to end and compares three things: the
 * screens, the local CUSTOMERS row read through Desk.stored, and the backend's copy read through
 * Desk.serverMember. In the first test the server-assigned customer_id read from the stored row is
 * the key for every later server check, and the final sale must carry it, so its steps depend on
 * that order. The second test switches the till offline before adding. The member then exists only
 * locally until Door.online lets both it and its sale upload.
 */
package cn.calsato.members;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMemberTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * A member added through 新增会员 of the member search is stored at this outlet and,
     * online, goes up at once: its screen opens with the server's number, which the till's row
     * gets, and reads its history from the server without an error. Picked for the sale, its
     * details are edited and stored. An empty name and a taken code are refused. The edit goes to
     * the server too; picked online then, a further edit and a sale to it reach the server, and the
     * till keeps one row for it.
     */
    @Test
    public void addMemberThenEditIt() throws Exception {
        MainActivity main = Desk.login("admin");
        Run.click(main, R.id.b_customer);
        Desk.tap(R.id.b_addcustomer);
        Desk.type(R.id.et_customercode, "V9001");
        Desk.tap(R.id.b_confirm);
        // Only the code is filled in, so the empty name is refused.
        assertTrue(ShadowToast.showedToast("会员号和姓名不能为空"));
        Desk.type(R.id.et_customercode, "V0001");
        Desk.type(R.id.et_customername, "重号");
        Desk.tap(R.id.b_confirm);
        // V0001 already belongs to a seeded member, so a full form with that code is refused.
        assertTrue(ShadowToast.showedToast("该会员号已存在"));
        Desk.type(R.id.et_customercode, "V9001");
        Desk.type(R.id.et_customername, "赵六");
        Desk.type(R.id.et_phonenumber, "13900000009");
        Desk.type(R.id.et_discount, "88");
        Desk.tap(R.id.b_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0: month 6 is July, giving the 1992-07-08 checked below.
        picker.updateDate(1992, 6, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Marking the date lunar is what stores birthday_type 1 and the (农) suffix on the member
        // screen.
        Desk.tap(R.id.rb_lunar);
        Desk.tap(R.id.b_confirm);
        CustomerActivity screen = Desk.open(CustomerActivity.class);
        // A stroke count of 0 shows the history came back for the new number, and neither toast a
        // failed lookup raises may appear.
        Desk.shows("0", 10, ((TextView) screen.findViewById(R.id.tv_strokecount))::getText);
        assertFalse(ShadowToast.showedToast("会员不存在"));
        assertFalse(ShadowToast.showedToast("操作失败，请稍后重试"));
        assertEquals("赵六", ((TextView) screen.findViewById(R.id.tv_customername)).getText().toString());
        assertEquals("1992-07-08(农)", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
        Run.shot(screen, "members_new");
        CUSTOMERS added = Desk.stored("V9001");
        // The row carries the logged-in outlet, 100. Its customer_id already names a server record
        // with the same code, so the upload finished before this point.
        assertEquals(Long.valueOf(100), added.getOutlet_id());
        long id = added.getCustomer_id();
        assertEquals("V9001", Desk.serverMember(id).get("customer_code").getAsString());
        assertEquals("13900000009", added.getPhone_number());
        assertEquals("88", added.getDiscount_rate());
        assertEquals("1992-07-08T00:00:00", added.getBirthday());
        assertEquals(Integer.valueOf(1), added.getBirthday_type());
        // A new member's balance is stored as the plain string 0, not 0.00.
        assertEquals("0", added.getBalance());

        Desk.tap(R.id.b_choosecustomer);
        Desk.back();
        TextView name = (TextView) main.findViewById(R.id.tv_customername);
        Desk.shows("赵六（V9001）", 10, name::getText);
        Desk.tap(name);
        CustomerNewActivity detail = Desk.open(CustomerNewActivity.class);
        assertEquals("88", ((TextView) detail.findViewById(R.id.et_discount)).getText().toString());
        Desk.type(R.id.et_customername, "赵六六");
        Desk.type(R.id.et_phonenumber, "13900000010");
        // Switching to solar only sets birthday_type to 0; the stored date stays 1992-07-08.
        Desk.tap(R.id.rb_solar);
        Desk.tap(R.id.b_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        CUSTOMERS edited = Desk.stored("V9001");
        // Same local id: saving updates the row in place instead of adding a second member.
        assertEquals(added.getId(), edited.getId());
        assertEquals("赵六六", edited.getCustomer_name());
        assertEquals("13900000010", edited.getPhone_number());
        assertEquals(Integer.valueOf(0), edited.getBirthday_type());
        assertEquals("1992-07-08T00:00:00", edited.getBirthday());

        Desk.until("edit on the server", 20, () -> "赵六六".equals(Desk.serverMember(id).get("customer_name").getAsString()));
        JsonObject kept = Desk.serverMember(id);
        // The server keeps the birthday as a bare date and the discount as typed.
        assertEquals("1992-07-08", kept.get("birthday").getAsString());
        assertEquals("88", kept.get("discount").getAsString());
        Desk.tap(R.id.iv_back);
        Desk.back();

        // Picking by code online and waiting for the photo frame means the member came from the
        // server before this second edit.
        Desk.pick(main, "V9001");
        Desk.until("member read from the server", 10, () -> main.findViewById(R.id.fl_customerheadimage).getVisibility() == View.VISIBLE);
        Desk.details(main);
        Desk.type(R.id.et_phonenumber, "13900000011");
        Desk.tap(R.id.b_save);
        Desk.until("edit on the server", 10, () -> "13900000011".equals(Desk.serverMember(id).get("phone_number").getAsString()));
        Desk.tap(R.id.iv_back);
        Desk.back();
        // A one-item sale with 100 tendered must carry the server's customer_id, and so must the
        // order that reaches the server.
        SALEORDERS sale = Desk.sell(main, "100", "6901234560097");
        assertEquals(Long.valueOf(id), sale.getCustomer_id());
        Desk.until("sale uploaded with the member", 20, () -> Desk.serverOrder(sale.getSale_order_no()) != null
                && Desk.serverOrder(sale.getSale_order_no()).get("customer_id").getAsLong() == id);
        // The last phone edit is on the single row Desk.stored finds for V9001.
        assertEquals("13900000011", Desk.stored("V9001").getPhone_number());
    }

    /**
     * A member added offline has no customer_id yet: a sale to it checks out like any other, its
     * points found by its code. Back online, the member and the sale go up: the server keeps the
     * till's points, counted once, and the order under the number the member gets.
     */
    @Test
    public void saleToMemberAddedOffline() throws Exception {
        MainActivity main = Desk.login("admin");
        // Going offline before adding means the member gets no customer_id until the till is
        // online again.
        Door.offline();
        Run.click(main, R.id.b_addcustomer);
        Desk.type(R.id.et_customercode, "M7303");
        Desk.type(R.id.et_customername, "周小兰");
        Desk.tap(R.id.b_confirm);
        Desk.open(CustomerActivity.class);
        Desk.tap(R.id.b_choosecustomer);
        Desk.back();
        // Three items, one barcode scanned twice. The points the order earned must already be on
        // the local member, found by its code.
        SALEORDERS sale = Desk.sell(main, "50", "6901234560073", "6901234560028", "6901234560028");
        Desk.until("结账成功", 10, () -> ShadowToast.showedToast("结账成功"));
        double points = Double.valueOf(sale.getTotal_points());
        assertEquals(points, Double.valueOf(Desk.stored("M7303").getPoint()), 0);

        Door.online();
        // Polls up to 20 seconds for the upload to write the server's number back into the local
        // row.
        Desk.until("member numbered", 20, () -> Desk.stored("M7303").getCustomer_id() != null);
        long id = Desk.stored("M7303").getCustomer_id();
        // The third field of Desk.remote, compared with points in the other tests, must equal the
        // order's points counted once, not once per upload.
        assertEquals(points, Double.valueOf(Desk.remote(id)[2]), 0);
        // The uploaded order is filed under the number the member got online, although the sale
        // was made before that number existed.
        assertEquals(new JsonPrimitive(id), Desk.serverOrder(sale.getSale_order_no()).get("customer_id"));
    }
}
