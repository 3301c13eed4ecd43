/*
 * Shows a list of strings as single-choice buttons. updateData swaps the list and redraws every
 * row. A tap passes the row's position to setSelection, which stores it and redraws every row, and
 * then passes it to the optional listener. Each bind compares its position with selected to show
 * or hide the check mark.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Property values (a single property, a colour or a size) of the goods sharing a barcode, one
 * button each; the tapped value is the selected one and shows the check mark. -1 means nothing is
 * selected. The popups override onBindViewHolder to disable values no variant has.
 */
public class Tag_ChooseGoodtoShoppingcartAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;
    /**
     * updateData leaves this index as it is, so after a new list it still points at the same
     * position.
     */
    private int selected = -1;
    private OnItemClickListener mOnItemClickListener;

    public Tag_ChooseGoodtoShoppingcartAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is stored as is, and getList hands back that same object.
     */
    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new SettingsradioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        // position is captured by the click listener below. Every setSelection rebinds all rows,
        // so no row keeps a stale listener.
        settingsradioViewHolder.b_payment.setText(list.get(position));
        // Every value starts enabled; an overriding bind may disable it afterwards.
        settingsradioViewHolder.b_payment.setEnabled(true);
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection moves before the listener runs, which may clear it again with
                // setSelection(-1).
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // Example: for Red and Blue, a tap on Blue sets selected to 1. Blue shows its check and a
        // selected button, while Red's check goes GONE and takes no space.
        if (selected == position) {
            settingsradioViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
        }
        settingsradioViewHolder.b_payment.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // Before the first updateData the list is null, so no rows exist and onBindViewHolder
        // never reads it.
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Any int is stored. -1, or an index past the list, leaves no row checked. Redrawing all rows
     * also clears the old check.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;

        SettingsradioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
