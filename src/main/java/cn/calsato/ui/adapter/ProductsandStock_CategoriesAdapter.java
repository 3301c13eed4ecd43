/*
 * Lists product categories with their stock totals in a RecyclerView, with an extra first row for
 * all categories. Row 0 is that aggregate row and row k shows list entry k-1, so there is always
 * one more row than list entries. Each row's stock text is cached in stocklist by row position. A
 * bind reuses a cached value, or else hands the row's TextView, this adapter and the position to
 * PRODUCTSDBUtils; setStock stores a value into the cache. Taps select the row and notify the
 * click listener, and long presses go to the long-click listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class ProductsandStock_CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class ProductsandStock_CategoriesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;
        @BindView(R.id.tv_stockquantity)
        TextView tv_stockquantity;

        ProductsandStock_CategoriesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row-indexed stock cache. Its length is 1 until updateView sizes it to list size + 1, so
     * before that only row 0 has a slot.
     */
    private String[] stocklist = new String[1];
    /**
     * -1 matches no row, so nothing is highlighted until a tap.
     */
    private int selected = -1;
    private Context context;
    private List<PRODUCTS> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public ProductsandStock_CategoriesAdapter(Context context, List<PRODUCTS> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<PRODUCTS> list) {
        this.list = list;
        // A fresh array also drops every cached stock value, so each row queries again on its next
        // bind. Example: 5 categories give 6 slots, 0 for all categories and 1 to 5 for the list.
        stocklist = new String[list.size() + 1];
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_productsandstock_categories, parent, false);
        ProductsandStock_CategoriesViewHolder holder = new ProductsandStock_CategoriesViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //通过position获取具体的数据
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    // Selection changes only when a click listener is registered, and setSelection
                    // rebinds every row.
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        ProductsandStock_CategoriesViewHolder categoryViewHolder = (ProductsandStock_CategoriesViewHolder) holder;
        // 选中效果
        if (selected == position) {
            // The selected row is marked selected and its texts turn white. Every other row is
            // reset to black, since recycled views keep their old colours.
            holder.itemView.setSelected(true);
            categoryViewHolder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.white_background));
            categoryViewHolder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.white_background));
        } else {
            holder.itemView.setSelected(false);
            categoryViewHolder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.black));
            categoryViewHolder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (position > 0) {
            // Shifted by one because row 0 is the all-categories row; for example, row 3 shows
            // list entry 2.
            PRODUCTS result = list.get(position - 1);
            categoryViewHolder.tv_categoryname.setText(result.getCategory_name());

            if (!TextUtils.isEmpty(stocklist[position])) {
                categoryViewHolder.tv_stockquantity.setText(stocklist[position]);
            } else {
                // On a cache miss, the lookup gets this row's category id and position.
                PRODUCTSDBUtils.getInstance().getStock(result.getCategory_id(), categoryViewHolder.tv_stockquantity, this, position);
            }

        } else if (position == 0) {
            categoryViewHolder.tv_categoryname.setText(R.string.all_catogories);
            if (!TextUtils.isEmpty(stocklist[position])) {
                categoryViewHolder.tv_stockquantity.setText(stocklist[position]);
            } else {
                // Row 0 passes the whole list for its total.
                PRODUCTSDBUtils.getInstance().getStockAll(list, categoryViewHolder.tv_stockquantity, this, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is at least one row, the all-categories row, even for a null list.
        return list != null ? list.size() + 1 : 1;
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    public void setList(List<PRODUCTS> list) {
        // Unlike updateView, this neither resizes the stock cache nor redraws.
        this.list = list;
    }

    /**
     * 提供点击事件的set方法
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setSelection(int position) {
        this.selected = position;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setStock(String stock, int position) {
        // position must be within the current stocklist length, or an
        // ArrayIndexOutOfBoundsException is thrown.
        stocklist[position] = stock;
    }
}
