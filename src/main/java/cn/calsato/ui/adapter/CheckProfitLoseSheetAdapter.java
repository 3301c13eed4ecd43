/*
 * Shows one row per result bucket, with its category label and the number of its products, and
 * reports a tap on a row to the listener with the bound position. The holder finds its views with
 * findViewById rather than with a binding class. updateView swaps in the whole list and redraws.
 * Until it is first called, inventoryBeans is null and the list shows no rows.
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
import cn.calsato.bean.CheckProfitLoseSheetBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * The buckets of a stocktaking result (no difference, profit, loss, not counted, newly added),
 * each with the number of its products.
 */
public class CheckProfitLoseSheetAdapter extends RecyclerView.Adapter {
    /**
     * Null until updateView. getInventoryBeans returns this same list, so a caller can look up the
     * bucket for a reported position.
     */
    private List<CheckProfitLoseSheetBean> inventoryBeans;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public CheckProfitLoseSheetAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<CheckProfitLoseSheetBean> inventoryBeans) {
        this.inventoryBeans = inventoryBeans;
        notifyDataSetChanged();
    }

    public List<CheckProfitLoseSheetBean> getInventoryBeans() {
        return inventoryBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checkprofitlosesheet, parent, false);
        return new CheckProfitLoseSheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on every bind, so a reused holder reports the position it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        CheckProfitLoseSheetViewHolder viewHolder = (CheckProfitLoseSheetViewHolder) holder;
        CheckProfitLoseSheetBean bean = inventoryBeans.get(position);
        viewHolder.tv_category.setText(bean.getCategory());
        // The count is the size of the bucket's products list, e.g. three products show "3", so
        // getProducts must not be null. Appending "" turns the int into text; setText with a bare
        // int would be read as a string resource id.
        viewHolder.tv_productsnum.setText(bean.getProducts().size() + "");
    }

    @Override
    public int getItemCount() {
        return inventoryBeans == null ? 0 : inventoryBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class CheckProfitLoseSheetViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category;
        TextView tv_productsnum;

        /**
         * The casts assume that both ids exist in the row layout and are TextViews; a missing id
         * leaves the field null.
         */
        CheckProfitLoseSheetViewHolder(View view) {
            super(view);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_productsnum = (TextView) view.findViewById(R.id.tv_productsnum);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }
}
