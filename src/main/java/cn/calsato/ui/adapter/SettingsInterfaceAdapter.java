/*
 * Shows a list of strings as buttons with one checked row. updateData supplies the texts. A click
 * on a row's button, not on the row itself, calls setSelection, which redraws every row so only
 * the chosen one shows its check mark and selected state, and then calls the optional listener.
 * setSelectionposition stores an index without redrawing, so the marks change only on the next
 * redraw, such as the one updateData triggers.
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
 * Single-choice list of texts: each row is a button with the text and a check mark on the one
 * selected row. Used for the settings pages' options and menus and for the printer lists of the
 * device setup.
 */
public class SettingsInterfaceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the selected row; -1 means nothing is selected.
     */
    private int selected = -1;

    public SettingsInterfaceAdapter(Context cnt) {
        this.context = cnt;
    }

    /**
     * Replaces the whole list and redraws every row; the list is held as given, not copied.
     */
    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settingsinterface, parent, false);
        return new SettingsInterfaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        settingsInterfaceViewHolder.b_payment.setText(list.get(position));
        // The listener sits on the button, which takes the taps, and captures this bind's
        // position.
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection is updated before the listener is told, so it reads the new value
                // from getSelected().
                setSelection(position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        // Both branches set the visibility so a recycled row drops a check mark left over from
        // another position.
        if (selected == position) {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(selected == position);
        // Row and button both get the selected state, so either one's drawable states can show the
        // highlight.
        settingsInterfaceViewHolder.b_payment.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // A null list, before the first updateData, gives no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Selects the row and redraws the list.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * Sets the selection without redrawing.
     */
    public void setSelectionposition(int position) {
        // Calling this before updateData sets the selection that the new rows are then drawn with.
        this.selected = position;
    }

    public int getSelected() {
        // Returns -1 until a row is chosen or set.
        return selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;

        SettingsInterfaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
