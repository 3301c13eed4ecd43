/*
 * Shows stock change documents as a selectable list and reports taps to one optional listener.
 * updateView swaps in the list by reference. setSelection stores the highlighted index and redraws
 * every row; each bind then paints that row's text white, paints the rest black and sets the item
 * view's selected state. Taps go through NoDoubleClickListener, whose onNoDoubleClick both moves
 * the highlight and forwards the tap. The total quantity is summed again from the item lines on
 * every bind.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stock change documents (number, type, order no, status, total quantity); the row at index
 * selected is highlighted.
 */
public class StockChangesAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list so the adapter can be attached before the first updateView; a null
     * passed in later still counts as zero rows.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted until
     * setSelection is called.
     */
    private int selected = 0;

    public StockChangesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference and redraws every row.
     */
    public void updateView(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        this.stockChangesBeans = stockChangesBeans;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so index p matches row p.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean> getstockChangesBeans() {
        return stockChangesBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stockchanges, parent, false);
        return new StockChangesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A new listener is set on every bind and captures that bind's position. Every selection
        // change redraws all rows, so listeners are rebuilt with current positions.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection moves first, so the listener reads the clicked row as getSelected().
                setSelection(position);
                // With no listener set, a tap still moves the highlight.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        StockChangesViewHolder viewHolder = (StockChangesViewHolder) holder;
        GetStockChangesModel.DataBean.StockChangesBean stockChangesBean = stockChangesBeans.get(position);
        // The selected row's text gets the white_background colour and all others get black.
        // setSelected sets the item view's selected state for any state-based background.
        int color = context.getResources().getColor(selected == position ? R.color.white_background : R.color.black);
        holder.itemView.setSelected(selected == position);
        viewHolder.tv_number.setTextColor(color);
        viewHolder.tv_stockchangetype.setTextColor(color);
        viewHolder.tv_saleorderno.setTextColor(color);
        viewHolder.tv_status.setTextColor(color);
        viewHolder.tv_totalquantity.setTextColor(color);

        viewHolder.tv_number.setText(position + 1 + "");
        // A null type becomes an empty string first, because switching on a null String throws. It
        // then falls to the default and shows the transferoutofstock text, as any unlisted code
        // does.
        switch (stockChangesBean.getStock_change_type() == null ? "" : stockChangesBean.getStock_change_type()) {
            case "8001":
                viewHolder.tv_stockchangetype.setText(R.string.Purchaseandwarehousing);
                break;
            case "8006":
                viewHolder.tv_stockchangetype.setText(R.string.Allocationandwarehousing);
                break;
            case "8011":
                viewHolder.tv_stockchangetype.setText(R.string.Requestlistbranchonly);
                break;
            case "8012":
                viewHolder.tv_stockchangetype.setText(R.string.Distributionwarehousingbranchonly);
                break;
            default:
                viewHolder.tv_stockchangetype.setText(R.string.transferoutofstock);
                break;
        }
        viewHolder.tv_saleorderno.setText(stockChangesBean.getStock_change_no());
        switch (stockChangesBean.getStatus()) {
            case 0://未审核
                viewHolder.tv_status.setText(R.string.Unaudited);
                break;
            case 1://已审核
                viewHolder.tv_status.setText(R.string.Audited);
                break;
            case 2://未保存
                viewHolder.tv_status.setText(R.string.notsaved);
                break;
            case 3://已暂存
                viewHolder.tv_status.setText(R.string.notsended);
                break;
            case 4://已发送
                viewHolder.tv_status.setText(R.string.sended);
                break;
        }
        // Starts at 0 and stays 0 for a document with no item list, so such a document shows the
        // format of 0.
        double totalqty = 0;
        if (stockChangesBean.getStock_change_items() != null) {
            // Each item's qty is folded in through CalculationUtils.add, one item at a time. The
            // total is recomputed on every bind rather than stored.
            for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
                totalqty = CalculationUtils.add(totalqty, stockChangesBean.getStock_change_items().get(i).getQty());
            }
        }
        viewHolder.tv_totalquantity.setText(NumberUtils.formatTotalqty(totalqty));
    }

    @Override
    public int getItemCount() {
        return stockChangesBeans == null ? 0 : stockChangesBeans.size();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null removes it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * -1 highlights no row.
     */
    public void setSelection(int position) {
        // Example: with selected at 0, setSelection(2) repaints row 0 black and row 2 white on the
        // redraw.
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class StockChangesViewHolder extends RecyclerView.ViewHolder {
        TextView tv_number;
        TextView tv_stockchangetype;
        TextView tv_saleorderno;
        TextView tv_status;
        TextView tv_totalquantity;

        StockChangesViewHolder(View view) {
            super(view);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_stockchangetype = (TextView) view.findViewById(R.id.tv_stockchangetype);
            tv_saleorderno = (TextView) view.findViewById(R.id.tv_saleorderno);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_totalquantity = (TextView) view.findViewById(R.id.tv_totalquantity);
        }
    }

    /**
     * Callback for a tapped row. Its method shares its name with NoDoubleClickListener's method,
     * but it takes the holder and position rather than the view.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }
}
