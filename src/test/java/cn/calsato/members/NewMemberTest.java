package cn.calsato.members;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMemberTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * Job 2: a member added on the cashier screen is stored at this outlet (there is no server call
     * to add one) and its screen opens; picked for the sale, its details are edited and stored.
     * An empty name and a taken code are refused. The upload of the edit takes the member to the
     * server, whose number the till's row gets; picked online then, a further edit and a sale to
     * it reach the server too, and the till keeps one row for it.
     */
    @Test
    public void addMemberThenEditIt() throws Exception {
        MainActivity main = Desk.login("admin");
        Run.click(main, R.id.b_addcustomer);
        Desk.type(R.id.et_customercode, "V9001");
        Desk.tap(R.id.b_confirm);
        assertEquals("会员号和姓名不能为空", ShadowToast.getTextOfLatestToast());
        Desk.type(R.id.et_customercode, "V0001");
        Desk.type(R.id.et_customername, "重号");
        Desk.tap(R.id.b_confirm);
        assertEquals("该会员号已存在", ShadowToast.getTextOfLatestToast());
        Desk.type(R.id.et_customercode, "V9001");
        Desk.type(R.id.et_customername, "赵六");
        Desk.type(R.id.et_phonenumber, "13900000009");
        Desk.type(R.id.et_discount, "88");
        Desk.tap(R.id.b_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1992, 6, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Desk.tap(R.id.rb_lunar);
        Desk.tap(R.id.b_confirm);
        CustomerActivity screen = Desk.open(CustomerActivity.class);
        assertEquals("赵六", ((TextView) screen.findViewById(R.id.tv_customername)).getText().toString());
        assertEquals("1992-07-08(农)", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
        Run.shot(screen, "members_new");
        CUSTOMERS added = Desk.stored("V9001");
        assertEquals(Long.valueOf(100), added.getOutlet_id());
        assertNull(added.getCustomer_id());
        assertEquals("13900000009", added.getPhone_number());
        assertEquals("88", added.getDiscount_rate());
        assertEquals("1992-07-08T00:00:00", added.getBirthday());
        assertEquals(Integer.valueOf(1), added.getBirthday_type());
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
        Desk.tap(R.id.rb_solar);
        Desk.tap(R.id.b_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        CUSTOMERS edited = Desk.stored("V9001");
        assertEquals(added.getId(), edited.getId());
        assertEquals("赵六六", edited.getCustomer_name());
        assertEquals("13900000010", edited.getPhone_number());
        assertEquals(Integer.valueOf(0), edited.getBirthday_type());
        assertEquals("1992-07-08T00:00:00", edited.getBirthday());

        Desk.until("member numbered", 20, () -> Desk.stored("V9001").getCustomer_id() != null);
        long id = Desk.stored("V9001").getCustomer_id();
        JsonObject kept = Desk.serverMember(id);
        assertEquals("V9001", kept.get("customer_code").getAsString());
        assertEquals("赵六六", kept.get("customer_name").getAsString());
        assertEquals("1992-07-08", kept.get("birthday").getAsString());
        assertEquals("88", kept.get("discount").getAsString());
        Desk.tap(R.id.iv_back);
        Desk.back();

        Desk.pick(main, "V9001");
        Desk.until("member read from the server", 10, () -> main.findViewById(R.id.fl_customerheadimage).getVisibility() == View.VISIBLE);
        Desk.details(main);
        Desk.type(R.id.et_phonenumber, "13900000011");
        Desk.tap(R.id.b_save);
        Desk.until("edit on the server", 10, () -> "13900000011".equals(Desk.serverMember(id).get("phone_number").getAsString()));
        Desk.tap(R.id.iv_back);
        Desk.back();
        SALEORDERS sale = Desk.sell(main, "100", "6901234560097");
        assertEquals(Long.valueOf(id), sale.getCustomer_id());
        Desk.until("sale uploaded with the member", 20, () -> {
            for (JsonElement order : Run.backend().data().getAsJsonArray("sale_orders")) {
                if (order.getAsJsonObject().get("sale_order_no").getAsString().equals(sale.getSale_order_no())) {
                    return order.getAsJsonObject().get("customer_id").getAsLong() == id;
                }
            }
            return false;
        });
        assertEquals("13900000011", Desk.stored("V9001").getPhone_number());
    }
}
