/*
 * Shows colour or size values as toggle buttons, can narrow them by a search text, and hands back
 * the ones that are checked. Either updateData overload swaps the list and drops every check, so a
 * new search also forgets earlier checks. A tap flips one position's entry in isSelected and
 * redraws that row, and getSelectedList walks the current list to collect the positions whose
 * entry is true. Because checks are stored by position, they belong to the list as it stands now
 * and not to the value objects.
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
import cn.calsato.net.model.GetColorAndSizesModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Colour (or size) values as a grid where any number of values can be checked; a tap toggles the
 * row. The checks are kept by list position in isSelected.
 */
public class AddProduct_ColorAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GetColorAndSizesModel.DataBean.ValuesBean> list;
    /**
     * Maps a position to its checked flag. A missing key counts as unchecked, so the map only
     * holds positions that were tapped or set through putIsselected.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only stored; which rows show checked comes from isSelected.
     */
    private int selected = -1;

    public AddProduct_ColorAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new list starts with no value checked.
     */
    public void updateData(List<GetColorAndSizesModel.DataBean.ValuesBean> list) {
        this.list = list;
        // Checks are keyed by position, so they go with the old list; otherwise position 2 of the
        // old list would show as checked at position 2 of the new one.
        isSelected = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * Shows only the values that contain the search text; an empty text shows all.
     */
    public void updateData(List<GetColorAndSizesModel.DataBean.ValuesBean> list, String search) {
        List<GetColorAndSizesModel.DataBean.ValuesBean> result = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The match is a case-sensitive substring test: the search "red" keeps "red" and
                // "dark red" but not "Red". A value with a null text is always left out.
                if (list.get(i).getVal() != null && list.get(i).getVal().contains(search)) {
                    result.add(list.get(i));
                }
            }
        }
        updateData(result);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        viewHolder.b_payment.setText(list.get(position).getVal());
        // Testing for null first avoids unboxing a missing entry, which reads as unchecked.
        final boolean checked = isSelected.get(position) != null && isSelected.get(position);
        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Stores the opposite of the state read at bind time. notifyItemChanged rebinds
                // this row, so the next tap reads the new state.
                isSelected.put(position, !checked);
                notifyItemChanged(position);
                // The listener runs after the map changes, so getSelectedList inside the callback
                // already reflects this tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        viewHolder.iv_checked.setVisibility(checked ? View.VISIBLE : View.GONE);
        viewHolder.b_payment.setSelected(checked);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<GetColorAndSizesModel.DataBean.ValuesBean> getList() {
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
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so a row already on screen keeps its old look until it is bound
     * again. A later updateData drops the value.
     */
    public void putIsselected(int position, boolean ifselected) {
        isSelected.put(position, ifselected);
    }

    /**
     * The checked values in list order.
     */
    public List<GetColorAndSizesModel.DataBean.ValuesBean> getSelectedList() {
        // Only positions below list.size() are read, so entries for positions past the end are
        // ignored. Example: list [S, M, L] with checks {0:true, 1:false, 2:true} gives [S, L].
        List<GetColorAndSizesModel.DataBean.ValuesBean> selectedList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (isSelected.get(i) != null && isSelected.get(i)) {
                    selectedList.add(list.get(i));
                }
            }
        }
        return selectedList;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        Button b_payment;
        ImageView iv_checked;

        ColorViewHolder(View view) {
            super(view);
            b_payment = (Button) view.findViewById(R.id.b_payment);
            iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }
}
