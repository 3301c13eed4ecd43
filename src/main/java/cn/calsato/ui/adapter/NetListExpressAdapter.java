/*
 * Shows each string of the given list in the tv_categoryname text of a row, and passes debounced
 * taps, with the bound position, to an OnItemClickListener.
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
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Express delivery company names, one per row.
 */
public class NetListExpressAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and never replaced; there is no updateView, so changes made to this list
     * show only after the caller notifies the adapter.
     */
    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public NetListExpressAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_spinner_category_addproduct, which must contain a TextView with the id
        // tv_categoryname.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_category_addproduct, parent, false);
        return new ExpressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when the row was bound, so callers index their
                    // list with it directly.
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        ((ExpressViewHolder) holder).tv_categoryname.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ExpressViewHolder extends RecyclerView.ViewHolder {
        TextView tv_categoryname;

        ExpressViewHolder(View view) {
            super(view);
            // Looked up once per holder in the constructor rather than on every bind.
            tv_categoryname = (TextView) view.findViewById(R.id.tv_categoryname);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }
}
