/*
 * Feeds sale history orders to a RecyclerView, with at most one row marked; selected holds that
 * index. setSelection changes it and redraws every row. onBindViewHolder sets each row's selected
 * state from it and fills the number, date, rounded total and a sale or refund label. It also
 * installs a click handler that selects the row and then calls the listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Orders of the sale history screen: number, time and amount. The selected row is highlighted;
 * a refund order (order type 1) is marked as such.
 */
public class SaleordersAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SALEORDERS> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no row is selected.
     */
    private int selected = -1;

    /**
     * The list is kept as given and may be null.
     */
    public SaleordersAdapter(Context context, List<SALEORDERS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps selected as it is, so the marked index, not the marked order, carries over.
     */
    public void updateView(List<SALEORDERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorders, parent, false);
        return new SaleordersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleordersViewHolder viewHolder = (SaleordersViewHolder) holder;
        SALEORDERS saleorder = list.get(position);
        viewHolder.tv_saleorderno.setText(saleorder.getSale_order_no());
        viewHolder.tv_saledate.setText(saleorder.getSale_date());
        viewHolder.tv_amount.setText(NumberUtils.round2half_up(saleorder.getTotal_amount()));
        // A null order type counts as a sale. The null test must come before the comparison with
        // 1, which unboxes the value.
        viewHolder.tv_type.setText(saleorder.getOrder_type() != null && saleorder.getOrder_type() == 1
                ? R.string.salehistory_refundorder : R.string.salehistory_saleorder);
        // Written on every bind, so a recycled row loses any selection from its previous position.
        holder.itemView.setSelected(selected == position);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every row is redrawn on a click, not just the old and new ones, because
                // setSelection calls notifyDataSetChanged.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setSelection(int position) {
        selected = position;
        // Any int is accepted: -1 clears the mark, and an index past the end marks no row.
        notifyDataSetChanged();
    }

    public int getSelected() {
        // Returns -1 while nothing is selected.
        return selected;
    }

    public List<SALEORDERS> getList() {
        return list;
    }

    public Context getContext() {
        return context;
    }

    class SaleordersViewHolder extends RecyclerView.ViewHolder {
        TextView tv_saleorderno;
        TextView tv_saledate;
        TextView tv_amount;
        TextView tv_type;

        SaleordersViewHolder(View view) {
            super(view);
            // The casts throw when an id belongs to a view of another class. The row layout is the
            // same item_saleorders that RefundbybarcodeAdapter uses.
            tv_saleorderno = (TextView) view.findViewById(R.id.tv_saleorderno);
            tv_saledate = (TextView) view.findViewById(R.id.tv_saledate);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
