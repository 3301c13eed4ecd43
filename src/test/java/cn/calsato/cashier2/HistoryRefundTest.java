package cn.calsato.cashier2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryRefundTest {
    @After
    public void end() throws Exception {
        Hand.end();
    }

    @Test
    public void historyRefundsAndReprint() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = Run.login("admin");
        Hand.netPrinter();
        SALEORDERS sale = Hand.sell(main, 0, 1);
        System.out.println("DBG sale " + sale.getSale_order_no() + " " + sale.getTotal_amount());

        // Refund by order number from the cashier screen: one piece of the first item.
        Hand.tap(main.findViewById(R.id.b_refund));
        RefundQueryFromMainActivity query = Run.next(RefundQueryFromMainActivity.class, 10);
        Run.type(query, R.id.et_query, sale.getSale_order_no());
        Hand.tap(query.findViewById(R.id.b_search));
        Run.shot(query, "c2_refundquery");
        View root = query.getWindow().getDecorView();
        Run.until("order found", 10, () -> query.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        Hand.tapRow(root, (RecyclerView) query.findViewById(R.id.rv_saleorderitems), 0);
        Run.shot(query, "c2_refundqty");
    }
}
