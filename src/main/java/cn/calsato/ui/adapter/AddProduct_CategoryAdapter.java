/*
 * Keeps a single selected row. A tap stores that row, rebinds every row so only that one shows the
 * check mark and selected state, then passes the row to the listener. Lower-level categories are
 * indented in the row text. The search overload builds a new filtered list and shows it in place
 * of the old one.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.calsato.R;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid of the add-product screen. Row 0 is the "none" entry; row n shows list item n-1.
 * The selected row shows a check mark.
 */
public class AddProduct_CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GetCategoryListModel.DataBean> list;
    /**
     * Optional; without it a tap still selects its row.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no row is checked.
     */
    private int selected = -1;

    public AddProduct_CategoryAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<GetCategoryListModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows only the categories whose name contains the search text; an empty text shows all.
     */
    public void updateData(List<GetCategoryListModel.DataBean> list, String search) {
        // Built fresh, so filtering never changes the caller's list.
        List<GetCategoryListModel.DataBean> result = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Matches the bare category name, without the indent added when binding, and only
                // names that are non-null. For example, searching fruit over Fruit and Dried fruit
                // keeps only Dried fruit, because the match is case-sensitive.
                if (list.get(i).getCategory_name() != null && list.get(i).getCategory_name().contains(search)) {
                    result.add(list.get(i));
                }
            }
        }
        // selected keeps its row number across filtering, so the check mark can land on a
        // different category.
        updateData(result);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        if (position == 0) {
            viewHolder.b_payment.setText(R.string.none);
        } else {
            GetCategoryListModel.DataBean bean = list.get(position - 1);
            String name = bean.getCategory_name();
            //二级分类前加全角空格
            for (int i = 0; i < bean.getCategory_level() - 1; i++) {
                // One such space is added per level above 1. A level-1 name stays as it is, and a
                // level-3 name Tea gets two spaces before it; a level of 1 or less adds nothing.
                name = "　" + name;
            }
            viewHolder.b_payment.setText(name);
        }
        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Selection happens before the listener runs, so the listener already sees this
                // row checked on the next bind.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        viewHolder.iv_checked.setVisibility(selected == position ? View.VISIBLE : View.GONE);
        viewHolder.b_payment.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // One row more than the list holds, for the leading none row; just that one row while no
        // list is set.
        return list == null ? 1 : list.size() + 1;
    }

    public List<GetCategoryListModel.DataBean> getList() {
        return list;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setSelection(int selected) {
        this.selected = selected;
        // Rebinds every row so the previously checked row loses its mark.
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        Button b_payment;
        ImageView iv_checked;

        CategoryViewHolder(View view) {
            super(view);
            b_payment = (Button) view.findViewById(R.id.b_payment);
            iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }
}
