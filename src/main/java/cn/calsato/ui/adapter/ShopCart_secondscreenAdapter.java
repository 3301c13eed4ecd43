/*
 * Shows the cart lines on the customer-facing second screen. Nothing is shown until updateView
 * hands in a list, which is kept by reference before every row is redrawn. Each bind reads one
 * line and fills its four text views, rounding the money values to two places and prefixing the
 * quantity with "x".
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * The cart on the customer's second screen: name, sale price, quantity and subtotal of each line.
 */
public class ShopCart_secondscreenAdapter extends RecyclerView.Adapter {

    /**
     * Used only to inflate the row layout.
     */
    private Context context;
    /**
     * Null until updateView is called, and getItemCount reports that as zero rows.
     */
    private List<SHOPPINGCARTS> list;

    public ShopCart_secondscreenAdapter(Context context) {
        this.context = context;
    }

    /**
     * No copy is made, so later edits to the caller's list only appear once another redraw is
     * triggered.
     */
    public void updateView(List<SHOPPINGCARTS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_secondscreen, parent, false);
        return new ShopCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;
        SHOPPINGCARTS shoppingcart = list.get(position);
        shopCartViewHolder.tv_goodname.setText(shoppingcart.getProduct_name());
        shopCartViewHolder.tv_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        // Weighed goods keep three places, as in the cashier's cart.
        if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {
            shopCartViewHolder.tv_quantity.setText("x" + NumberUtils.round3half_up(shoppingcart.getQty()));
        } else {
            shopCartViewHolder.tv_quantity.setText("x" + NumberUtils.formatTotalqty(shoppingcart.getQty()));
        }
        shopCartViewHolder.tv_subtotal.setText(NumberUtils.round2half_up(shoppingcart.getSubtotal()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_goodname)
        TextView tv_goodname;
        @BindView(R.id.tv_saleprice)
        TextView tv_saleprice;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_subtotal)
        TextView tv_subtotal;

        ShopCartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
