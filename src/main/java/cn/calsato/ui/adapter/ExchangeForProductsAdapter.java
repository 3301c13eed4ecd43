/*
 * Rows show a running number, name, barcode, per-unit exchange points, the chosen quantity and its
 * point subtotal. Only updateView writes quantitylist here, so edits come in through the list
 * returned by getQuantitylist and show once rows are rebound. products and quantitylist must stay
 * the same length, which updateView keeps. Taps are passed on, debounced, to the
 * OnItemClickListener with the position the row was bound at.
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
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Products the customer's points can be exchanged for, each with the quantity chosen so far.
 * quantitylist holds one quantity text per product, "0" until edited.
 */
public class ExchangeForProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty rather than null, so the adapter can be bound before updateView is called.
     */
    private List<PRODUCTS> products = new ArrayList<>();
    private List<String> quantitylist = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ExchangeForProductsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a new product list with every quantity back at "0".
     */
    public void updateView(List<PRODUCTS> products) {
        // A null list would throw at products.size(); quantities are rebuilt from scratch, not
        // carried over per product.
        this.products = products;
        quantitylist = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            quantitylist.add("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchangeforproducts, parent, false);
        return new ExchangeForProductsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        ExchangeForProductsViewHolder viewHolder = (ExchangeForProductsViewHolder) holder;
        PRODUCTS product = products.get(position);
        // position + 1 is added before the text conversion, so row 0 shows "1".
        viewHolder.tv_number.setText(position + 1 + "");
        viewHolder.tv_productname.setText(product.getProduct_name());
        viewHolder.tv_barcode.setText(product.getBarcode());
        // exchange_point is kept as text and parsed with Double.valueOf, so a value that is not a
        // number throws here.
        viewHolder.tv_exchangepoint.setText(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(product.getExchange_point())));
        // Quantities are also text; for example "2" with 15 points per unit gives a subtotal of 30
        // on the next line.
        viewHolder.tv_quantity.setText(NumberUtils.formatTotalqty(quantitylist.get(position)));
        // Points of the row: exchange_point times the chosen quantity.
        viewHolder.tv_subtotalpoint.setText(NumberUtils.roundCustomerPointhalf_up(CalculationUtils.mul(Double.valueOf(product.getExchange_point()), Double.valueOf(quantitylist.get(position)))));
    }

    @Override
    public int getItemCount() {
        // A null product list counts as empty.
        return products == null ? 0 : products.size();
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    /**
     * Returns the live list, one entry per product at the same index; a new quantity written there
     * shows after the row is rebound.
     */
    public List<String> getQuantitylist() {
        return quantitylist;
    }

    class ExchangeForProductsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_exchangepoint)
        TextView tv_exchangepoint;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_subtotalpoint)
        TextView tv_subtotalpoint;

        ExchangeForProductsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
