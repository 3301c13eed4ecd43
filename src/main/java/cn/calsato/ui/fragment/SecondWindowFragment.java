/*
 * Works on its own copy of the cashier's cart list, taken when the window opens. The adapter's
 * selected index points into that copy. Each change goes through the presenter for storage, then
 * the copy is redrawn and its quantity and amount totals are recomputed. The line objects are
 * shared with the cashier's list, so quantity edits made here reach them too.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.presenter.SecondWindowPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SecondWindowAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart in the cashier screen's second window: its lines with their amounts and the total
 * quantity and amount. The selected line's quantity can be raised or lowered by one, or the line
 * deleted; SHOPPINGCARTSDBUtils prices and stores the change and refreshes the cashier's cart.
 */
public class SecondWindowFragment extends XFragment<SecondWindowPresenter> {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.rv_shoppingcarts)
    RecyclerView rv_shoppingcarts;
    @BindView(R.id.tv_totalquantity)
    TextView tv_totalquantity;
    @BindView(R.id.tv_totalamount)
    TextView tv_totalamount;
    @BindView(R.id.b_minus)
    Button b_minus;
    @BindView(R.id.b_plus)
    Button b_plus;
    @BindView(R.id.b_delete)
    Button b_delete;

    /**
     * Tracks the selected row. -1 means nothing is selected, which every button below checks
     * first.
     */
    private SecondWindowAdapter secondWindowAdapter;
    /**
     * The cart lines shown, taken from the cashier's cart when the window opens.
     */
    private List<SHOPPINGCARTS> shoppingcarts;

    @Override
    public void initData(Bundle savedInstanceState) {
        rv_shoppingcarts.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondWindowAdapter = new SecondWindowAdapter(getActivity(), new ArrayList<SHOPPINGCARTS>());
        rv_shoppingcarts.setAdapter(secondWindowAdapter);
        rv_shoppingcarts.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // Listeners are attached before the list is loaded. They read the selection only when
        // clicked.
        initListeners();
        // A new list, so removing lines here does not change the cashier adapter's list itself.
        // The SHOPPINGCARTS objects are the same ones, though, so setQty below changes the
        // cashier's line too.
        shoppingcarts = new ArrayList<>(MainActivity.getInstance().getShopCartAdapter().getShoppingcarts());
        updateShoppingcarts();
    }

    private void initListeners() {
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing is left to the presenter.
                getP().closeSecondWindow();
            }
        });
        b_plus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeQuantity(1);
            }
        });
        b_minus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeQuantity(-1);
            }
        });
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (secondWindowAdapter.getSelected() == -1) {
                    return;
                }
                // The selected index is an index into shoppingcarts. That holds because updateView
                // is always given this same list.
                deleteShoppingcart(shoppingcarts.get(secondWindowAdapter.getSelected()));
            }
        });
    }

    /**
     * Saves the selected line with its quantity changed by step (the save reprices the line at
     * once); lowering the last unit deletes it.
     */
    private void changeQuantity(int step) {
        if (secondWindowAdapter.getSelected() == -1) {
            return;
        }
        SHOPPINGCARTS shoppingcart = shoppingcarts.get(secondWindowAdapter.getSelected());
        // Example: qty 1 with step -1 gives 0, which deletes the line rather than saving a zero
        // quantity. Qty 2.5 with +1 gives 3.5, since fractional quantities are kept.
        double quantity = CalculationUtils.add(Double.valueOf(shoppingcart.getQty()), step);
        if (quantity <= 0) {
            deleteShoppingcart(shoppingcart);
        } else {
            shoppingcart.setQty(NumberUtils.formatTotalqty(quantity));
            getP().saveShoppingcarts(shoppingcart, true);
            // Runs after the save, so the totals read the subtotal the save just set on this
            // object.
            updateShoppingcarts();
        }
    }

    private void deleteShoppingcart(SHOPPINGCARTS shoppingcart) {
        // Removed from storage through the presenter, then from the local copy. Clearing the
        // selection stops the old index from pointing at another line or past the end.
        getP().deleteShoppingcart(shoppingcart);
        shoppingcarts.remove(shoppingcart);
        secondWindowAdapter.setSelection(-1);
        updateShoppingcarts();
    }

    /**
     * Shows the cart lines and their summed quantity and amount.
     */
    private void updateShoppingcarts() {
        double quantity = 0;
        double amount = 0;
        for (int i = 0; i < shoppingcarts.size(); i++) {
            quantity = CalculationUtils.add(quantity, Double.valueOf(shoppingcarts.get(i).getQty()));
            // Sums the quantity and subtotal text of each line through CalculationUtils. An empty
            // cart shows zero for both.
            amount = CalculationUtils.add(amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
        }
        secondWindowAdapter.updateView(shoppingcarts);
        tv_totalquantity.setText(NumberUtils.formatTotalqty(quantity));
        tv_totalamount.setText(NumberUtils.round2half_up(amount));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondwindow;
    }

    @Override
    public SecondWindowPresenter newP() {
        // Supplies the presenter that getP returns for closing, saving and deleting.
        return new SecondWindowPresenter();
    }
}
