/*
 * Robolectric tests of the catering desk flow and of the login check for catering companies. The
 * first test drives MainActivity through the Hand and Run helpers. It checks results in the order
 * tables: open orders (status 0) per desk through items, and the settled order (status 1). It also
 * checks the kitchen printer's jobs and, through areas, the desk setting's areas. The second test
 * sets the back office to 1003 before logging in and checks that the cashier screen never starts.
 * Hand.backOffice("1004") then Run.end run after each test.
 */
package cn.calsato.cashier2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.widget.dialog.Desk_noDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeskTest {
    @After
    public void end() throws Exception {
        // Both tests use industry 1003, so 1004 is set again before the next test starts.
        Hand.backOffice("1004");
        Run.end();
    }

    /**
     * Once the back office makes the company a light catering one (industry 1003), the
     * cashier opens desks with their people, orders, serves a dish, turns a dish to a free desk,
     * changes a desk, combines two desks' orders and settles with the kitchen ticket.
     */
    @Test
    public void openOrderAndMoveDesks() throws Exception {
        MainActivity main = Run.login("admin");
        Hand.industry("1003");
        View desksButton = main.findViewById(R.id.b_desks);
        // The desks button only appears once the industry change has reached the open cashier
        // screen.
        Run.until("desks button", 10, () -> desksButton.getVisibility() == View.VISIBLE);
        // A network kitchen printer is set up before ordering, so the checkout below has one to
        // print to.
        Hand.netKitchenPrinter();
        Hand.tap(desksButton);
        RecyclerView desks = main.findViewById(R.id.rv_deskno);
        View root = main.getWindow().getDecorView();
        Run.shot(main, "c2_desks");
        Hand.tapDesk(root, desks, 0);
        Run.shot(main, "c2_opendesk");
        Run.type(main, R.id.et_quantity, "3");
        Hand.tapText("开台");
        Run.until("menu", 10, () -> main.findViewById(R.id.ll_menuinfo).getVisibility() == View.VISIBLE);
        Run.shot(main, "c2_menu");
        List<SALEORDERS> open = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(0)).list();
        // Opening A1 stores exactly one open order, carrying the desk and its three people.
        assertEquals(1, open.size());
        assertEquals("A1", open.get(0).getDesk_no());
        assertEquals(3, (int) open.get(0).getPeople_amount());
        RecyclerView goods = Hand.goods(main);
        Hand.tapRow(root, goods, 0);
        // the first dish is weighed goods, added on its own time: the second waits for it
        Run.until("first line", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Hand.tapRow(root, goods, 1);
        Run.until("two lines", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        Run.shot(main, "c2_ordered");
        Hand.tap(main.findViewById(R.id.iv_back_menu));
        Run.until("desks again", 10, () -> main.findViewById(R.id.ll_deskno).getVisibility() == View.VISIBLE);
        // Leaving the menu stores A1's two lines in its open order.
        Run.until("A1 stored", 10, () -> items("A1").size() == 2);
        Run.shot(main, "c2_back");

        // A2 is opened for two with one dish, then A1 is ordered again: its dishes come back.
        Hand.tapDesk(root, desks, 1);
        Run.type(main, R.id.et_quantity, "2");
        Hand.tapText("开台");
        Run.until("menu A2", 10, () -> main.findViewById(R.id.ll_menuinfo).getVisibility() == View.VISIBLE);
        Hand.tapRow(root, goods, 2);
        Run.until("A2 line", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Hand.tap(main.findViewById(R.id.iv_back_menu));
        Run.until("A2 stored", 10, () -> items("A2").size() == 1);
        Hand.tapDesk(root, desks, 0);
        // Reopening A1 reloads its two stored dishes into the cart.
        Run.until("A1 dishes back", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        Run.shot(main, "c2_A1_again");

        // The first dish is served, the second turned to the free desk A3.
        RecyclerView cart = main.findViewById(R.id.rv_shopcart_Menu);
        // Lays out the cart first so the view holder at position 0 exists before its serve button
        // is tapped.
        Run.layout(root);
        Hand.tap(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b_servedishes));
        // A served dish gets a non-null servedishes_status.
        Run.until("served", 10, () -> items("A1").get(0).getServedishes_status() != null);
        Hand.tapRow(root, cart, 1);
        Run.until("second dish selected", 10, () -> {
            Run.layout(root);
            return main.getShopCartAdapter().getSelected() == 1 && main.findViewById(R.id.b_turndishes).isEnabled();
        });
        Hand.tap(main.findViewById(R.id.b_turndishes));
        Run.shot(main, "c2_turndishes");
        Hand.tapRow(root, (RecyclerView) Desk_noDialog.dialogdesk_no.findViewById(R.id.rv_deskno), 2);
        // Turning moves the line to A3's open order and leaves one line on A1.
        Run.until("turned to A3", 10, () -> items("A3").size() == 1 && items("A1").size() == 1);
        Run.until("cart without it", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        // The turned dish is the second one ordered, toothpaste.
        assertEquals("牙膏", items("A3").get(0).getProduct_name());

        // A1 moves to B1 of the other area, then takes A2's order in.
        Hand.tap(main.findViewById(R.id.b_changedesk));
        // The second area is chosen, and its first desk is B1.
        Hand.tapRow(root, (RecyclerView) Desk_noDialog.dialogdesk_no.findViewById(R.id.rv_area), 1);
        Hand.tapRow(root, (RecyclerView) Desk_noDialog.dialogdesk_no.findViewById(R.id.rv_deskno), 0);
        // Changing the desk moves the whole open order, so A1 has none and B1 holds the one
        // remaining dish.
        Run.until("moved to B1", 10, () -> items("A1").isEmpty() && items("B1").size() == 1);
        Run.shot(main, "c2_changed");
        // Switches the desk list to the second area, so desk 0 is B1.
        Hand.tapText("包间");
        Hand.tapDesk(root, desks, 0);
        Run.until("B1 dishes", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        Hand.tap(main.findViewById(R.id.b_combineorder));
        Hand.tapRow(root, (RecyclerView) Desk_noDialog.dialogdesk_no.findViewById(R.id.rv_deskno), 1);
        // Combining moves A2's line into B1's order, leaving A2 without an open order.
        Run.until("A2 combined", 10, () -> items("A2").isEmpty() && items("B1").size() == 2);
        Run.until("cart of both", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        Run.shot(main, "c2_combined");
        // The served dish keeps status 1 through the desk change and the combine, and A2's dish
        // comes after it.
        assertEquals(1, (int) items("B1").get(0).getServedishes_status());
        assertEquals("抽纸", items("B1").get(1).getProduct_name());

        // Settled with the kitchen ticket: the desk's dishes reach the kitchen printer.
        int jobs = Run.printer().getJobs().size();
        Hand.tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && ((RecyclerView) main.getSettleFragment().getView().findViewById(R.id.rv_payment)).getAdapter() != null);
        View settle = main.getSettleFragment().getView();
        Run.shot(main, "c2_desk_settle");
        ((android.widget.Switch) settle.findViewById(R.id.s_printreceipte)).setChecked(false);
        ((android.widget.TextView) settle.findViewById(R.id.et_cash)).setText(((android.widget.TextView) settle.findViewById(R.id.et_receivable)).getText());
        Hand.tap(settle.findViewById(R.id.b_checkout));
        // Settling closes B1's open order.
        Run.until("B1 settled", 15, () -> items("B1").isEmpty());
        Run.until("kitchen ticket", 15, () -> Hand.jobsAfter(jobs).contains("抽纸"));
        String ticket = Hand.jobsAfter(jobs);
        assertTrue(ticket.contains("B1") && ticket.contains("1 x 散装大米"));
        SALEORDERS settled = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(1)).unique();
        assertEquals("B1", settled.getDesk_no());
        // The settled order keeps the desk, and its total is 10.50 for the two dishes from A1 and
        // A2.
        assertEquals("10.50", settled.getTotal_amount());
        assertTrue(ticket.contains(settled.getSale_order_no()));
        // A3's turned dish stays open, since only B1 was settled.
        assertEquals(1, items("A3").size());

        // An area may not take another area's name; a renamed area keeps its place and desks.
        Hand.tap(desksButton);
        Run.until("desks shown", 10, () -> main.findViewById(R.id.b_addarea).isShown());
        Hand.tap(main.findViewById(R.id.b_addarea));
        TextView name = Hand.window(R.id.et_areaname).findViewById(R.id.et_areaname);
        // 大厅 is the first area's name, so adding a second area with it is refused.
        name.setText("大厅");
        Hand.tap(Hand.window(R.id.et_areaname).findViewById(R.id.b_confirm));
        Run.until("name taken", 10, () -> "区域名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        Hand.tap(Hand.window(R.id.et_areaname).findViewById(R.id.iv_close));
        // Clears the earlier toast, so the rename check below waits for a new refusal rather than
        // passing on the old one.
        ShadowToast.reset();
        Run.until("area button", 10, () -> Hand.text("包间") != null);
        // A long press on an area's button opens the same name window for a rename.
        Hand.text("包间").performLongClick();
        TextView rename = Hand.window(R.id.et_areaname).findViewById(R.id.et_areaname);
        rename.setText("大厅");
        Hand.tap(Hand.window(R.id.et_areaname).findViewById(R.id.b_confirm));
        Run.until("rename taken", 10, () -> "区域名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A name with a double quote must come back whole from the stored JSON setting.
        rename.setText("雅\"间");
        Hand.tap(Hand.window(R.id.et_areaname).findViewById(R.id.b_confirm));
        // The renamed area keeps its place after 大厅 and keeps desk B1.
        Run.until("renamed", 10, () -> areas().equals("{大厅=[A1, A2, A3], 雅\"间=[B1]}"));
        Run.shot(main, "c2_areas");
    }

    /** The outlet's areas with their desks, as the desk setting keeps them. */
    private static String areas() {
        // The desk setting is a JSON string parsed into Desk_noBean.
        Desk_noBean bean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        // A LinkedHashMap keeps the areas in setting order, so toString can be compared as a fixed
        // string.
        Map<String, List<String>> areas = new LinkedHashMap<>();
        for (Map.Entry<String, List<Desk_noBean.ABean>> area : bean.getDesk_nos().entrySet()) {
            List<String> desks = new ArrayList<>();
            for (Desk_noBean.ABean desk : area.getValue()) {
                desks.add(desk.getName());
            }
            areas.put(area.getKey(), desks);
        }
        return areas.toString();
    }

    /** The items of the open order of a desk. */
    static List<SALEORDERITEMS> items(String desk) {
        // Clears the session's cached entities so each query reads the rows as they are now
        // stored.
        App.getInstance().getDaoSession().clear();
        SALEORDERS order = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(desk)).unique();
        // No open order for the desk gives an empty list; otherwise its items are ordered by Seq,
        // so index 0 is the first line.
        return order == null ? new java.util.ArrayList<SALEORDERITEMS>() : App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Sale_order_id.eq(order.getId())).orderAsc(SALEORDERITEMSDao.Properties.Seq).list();
    }

    /**
     * This build leaves a company that is light catering at its login to the catering build: the
     * cashier login stops with the download prompt, so catering comes from the setting changing
     * while the cashier screen is open.
     */
    @Test
    public void cateringCompanyIsSentToTheCateringBuildAtLogin() throws Exception {
        Hand.backOffice("1003");
        Login_UserActivity user = Run.accountLogin();
        Run.type(user, R.id.actv_username, "admin");
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        // Login stops at a prompt instead of opening the cashier screen.
        Run.until("download prompt", 20, () -> Hand.text("去下载") != null);
        assertEquals("轻餐饮版已上线，请下载使用轻餐饮版", Hand.text("轻餐饮版已上线，请下载使用轻餐饮版").getText().toString());
        Hand.tap(Hand.text("去下载"));
        Intent started;
        Intent download = null;
        // Drains every activity started so far, checks none is MainActivity, and keeps the last
        // one.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue("no cashier screen", started.getComponent() == null || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
            download = started;
        }
        // The last started activity views an https address ending in pad_cy.apk.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getData().toString().endsWith("pad_cy.apk"));
        assertEquals("https", download.getData().getScheme());
    }
}
