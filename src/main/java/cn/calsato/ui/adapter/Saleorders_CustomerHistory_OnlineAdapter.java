/*
 * Lists a customer's sale orders that came from the server as GetSaleOrdersModel ListBean entries,
 * one row per order, using the same row layout and number formats as the local history list. The
 * caller replaces the data with updateView and reads it back with getList. A tap stores the
 * position in selection, redraws all rows so only that one is light gray, then passes the holder
 * and position to the optional OnItemClickListener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * A customer's sale orders from the server, one row per order; the selected row is
 * highlighted.
 */
public class Saleorders_CustomerHistory_OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Rows of the server reply, held as given and not copied; null shows no rows.
     */
    private List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 is never a bound position, so no row is highlighted at the start.
     */
    private int selection = -1;

    public Saleorders_CustomerHistory_OnlineAdapter(Context context, List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Redraws all rows with the new list; the selection index is not reset, so it still marks
     * whatever order now sits at that index.
     */
    public void updateView(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorders_customerhistory, parent, false);
        return new SaleordersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on every bind and captures this bind's position, which is what
        // both setSelection and the callback receive.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        SaleordersViewHolder viewHolder = (SaleordersViewHolder) holder;
        GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean saleorder = list.get(position);
        // Sets the colour in both cases so a recycled highlighted view does not carry its gray
        // onto another order.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, position == selection ? R.color.lightergray : R.color.white));
        viewHolder.tv_saleorderno.setText(saleorder.getSale_order_no());
        viewHolder.tv_saledate.setText(saleorder.getSale_date());
        viewHolder.tv_payment.setText(DictionaryConstants.payment.get(saleorder.getPayment()));
        // Quantity goes through formatTotalqty and the amount through round2half_up, the same
        // NumberUtils pair the other lists use for their quantity and money columns.
        viewHolder.tv_totalqty.setText(NumberUtils.formatTotalqty(saleorder.getTotal_qty()));
        viewHolder.tv_totalamount.setText(NumberUtils.round2half_up(saleorder.getTotal_amount()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so a list shown before the first reply is simply empty.
        return list == null ? 0 : list.size();
    }

    class SaleordersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_saleorderno)
        TextView tv_saleorderno;
        @BindView(R.id.tv_saledate)
        TextView tv_saledate;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.tv_totalqty)
        TextView tv_totalqty;
        @BindView(R.id.tv_totalamount)
        TextView tv_totalamount;

        /**
         * ButterKnife.bind fills the five text fields from the row view; onBindViewHolder uses
         * them without null checks.
         */
        SaleordersViewHolder(View view) {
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
