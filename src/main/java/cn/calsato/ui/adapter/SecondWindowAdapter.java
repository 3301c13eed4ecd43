/*
 * Shows the shopping cart lines for a second window: product name, sale price, quantity and
 * subtotal, each number formatted through NumberUtils. A tap marks its row through setSelection,
 * which redraws all rows; the row's selected state then drives its look, and getSelected lets the
 * caller read which line is chosen. There is no click callback, so callers read the selection
 * through getSelected. updateView keeps the selection while it still fits the new list.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Cart lines of the second window: name, sale price, quantity and subtotal. The selected row is
 * highlighted; -1 selects none.
 */
public class SecondWindowAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SHOPPINGCARTS> list;
    private int selected = -1;

    public SecondWindowAdapter(Context context, List<SHOPPINGCARTS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the selection when it still points into the new list.
     */
    public void updateView(List<SHOPPINGCARTS> list) {
        this.list = list;
        // Example: with row 4 selected and a new list of 3 lines, 4 >= 3 so the selection becomes
        // -1; with row 2 selected it stays at 2.
        if (selected >= list.size()) {
            selected = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_secondwindow, parent, false);
        return new ShoppingcartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShoppingcartViewHolder viewHolder = (ShoppingcartViewHolder) holder;
        SHOPPINGCARTS shoppingcart = list.get(position);
        viewHolder.tv_productname.setText(shoppingcart.getProduct_name());
        viewHolder.tv_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        viewHolder.tv_quantity.setText(NumberUtils.formatTotalqty(shoppingcart.getQty()));
        viewHolder.tv_subtotal.setText(NumberUtils.round2half_up(shoppingcart.getSubtotal()));
        // Uses the view's selected state rather than a colour, so the look depends on how the row
        // layout reacts to that state; it is set on every bind so recycled rows lose it.
        holder.itemView.setSelected(selected == position);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only moves the selection; the tap is not reported anywhere else.
                setSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no line is selected.
     */
    public int getSelected() {
        return selected;
    }

    public List<SHOPPINGCARTS> getList() {
        return list;
    }

    class ShoppingcartViewHolder extends RecyclerView.ViewHolder {
        TextView tv_productname;
        TextView tv_saleprice;
        TextView tv_quantity;
        TextView tv_subtotal;

        ShoppingcartViewHolder(View view) {
            super(view);
            // Plain findViewById lookups done once per holder; a missing id leaves the field null.
            tv_productname = (TextView) view.findViewById(R.id.tv_productname);
            tv_saleprice = (TextView) view.findViewById(R.id.tv_saleprice);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_subtotal = (TextView) view.findViewById(R.id.tv_subtotal);
        }
    }
}
