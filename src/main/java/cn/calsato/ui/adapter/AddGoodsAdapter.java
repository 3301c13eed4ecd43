/*
 * Keeps the search result and a separate list of ticked products. Each row's checkbox is drawn
 * from whether its product is in the ticked list. A tap toggles that product's membership and
 * redraws only its row. updateView swaps the result and empties the ticks, and getSelectedList
 * hands out the ticked list itself.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found by the add-goods search; tapping a row ticks or unticks it, and the ticked goods
 * are what getSelectedList gives, in the order they were ticked.
 */
public class AddGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until the first updateView; getItemCount reports 0 until then.
     */
    private List<PRODUCTS> list;
    /**
     * Membership is decided by PRODUCTS.equals, through contains and remove; add appends, which
     * keeps the order of ticking.
     */
    private List<PRODUCTS> selectedList = new ArrayList<>();

    public AddGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new search result drops the ticks of the previous one.
     */
    public void updateView(List<PRODUCTS> list) {
        // The list is kept as passed, not copied.
        this.list = list;
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addgoods, parent, false);
        return new AddGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AddGoodsViewHolder addGoodsViewHolder = (AddGoodsViewHolder) holder;
        // The click listener captures this product, so a tap toggles this very product rather than
        // whatever sits at the bind-time position later.
        final PRODUCTS product = list.get(position);
        addGoodsViewHolder.tv_goodname.setText(product.getProduct_name());
        addGoodsViewHolder.tv_barcode.setText(product.getBarcode());
        addGoodsViewHolder.tv_price.setText(NumberUtils.round2half_up(product.getPrice()));
        // Set on every bind because a recycled holder still shows the check state of the row it
        // showed before.
        addGoodsViewHolder.cb_checked.setChecked(selectedList.contains(product));
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (selectedList.contains(product)) {
                    selectedList.remove(product);
                } else {
                    selectedList.add(product);
                }
                // getLayoutPosition gives the row's current place, and rebinding that row redraws
                // its checkbox from selectedList.
                notifyItemChanged(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    public List<PRODUCTS> getSelectedList() {
        // The live list, not a copy: the caller's changes show on the next bind, and the next
        // updateView empties it under the caller.
        return selectedList;
    }

    class AddGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_checked)
        CheckBox cb_checked;
        @BindView(R.id.tv_goodname)
        TextView tv_goodname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_price)
        TextView tv_price;

        AddGoodsViewHolder(View itemView) {
            super(itemView);
            // Fills the BindView fields through AddGoodsAdapter$AddGoodsViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
