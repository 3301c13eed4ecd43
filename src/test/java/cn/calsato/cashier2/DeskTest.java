package cn.calsato.cashier2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeskTest {
    @After
    public void end() throws Exception {
        Hand.end();
    }

    @Test
    public void openOrderAndMoveDesks() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = Run.login("admin");
        Hand.industry("1003");
        View desksButton = main.findViewById(R.id.b_desks);
        Run.until("desks button", 10, () -> desksButton.getVisibility() == View.VISIBLE);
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
        assertEquals(1, open.size());
        assertEquals("A1", open.get(0).getDesk_no());
        assertEquals(3, (int) open.get(0).getPeople_amount());
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        Hand.tapRow(root, goods, 0);
        Hand.tapRow(root, goods, 1);
        Run.until("two lines", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == 2);
        Run.shot(main, "c2_ordered");
        Hand.tap(main.findViewById(R.id.iv_back_menu));
        Run.shot(main, "c2_back");
    }
}
