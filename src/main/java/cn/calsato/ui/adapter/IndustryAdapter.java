/*
 * Shows a RecyclerView list of strings as single-choice buttons. Each string is looked up in
 * DictionaryConstants.industry for the button text, with the first three characters enlarged and
 * the rest in dark gray. Tapping a button makes its position the selected one and redraws every
 * row, so only that row shows the check mark and selected state; then the click listener is told.
 * Selection can also be set from outside, with or without an immediate redraw.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;

import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * -1 means no row is selected, since no bound position equals it; until setSelection or a tap,
     * every row shows unchecked.
     */
    private int selected = -1;

    public IndustryAdapter(Context cnt) {
        this.context = cnt;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows; null shows an empty list
     * because getItemCount then returns 0.
     */
    public void updateData(List<String> findMapGoodsByCategory) {
        this.list = findMapGoodsByCategory;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
        SettingsInterfaceViewHolder viewHolder = new SettingsInterfaceViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Forwards the long click with the position captured at bind time, and returns
                // false either way, so the event is not reported as consumed.
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                    return false;
                }
                return false;
            }
        });

        final SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        // list is non-null here, since getItemCount returns 0 for a null list and no row is bound
        // then.
        final String item = list.get(position);

        settingsInterfaceViewHolder.b_payment.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableString sp = new SpannableString(DictionaryConstants.industry.get(item));
        // Enlarges characters 0 to 2 to 22dp converted to pixels, so a looked-up text shorter than
        // three characters makes setSpan throw; for a seven-character text, characters 0–2 are
        // enlarged and 3–6 are grayed by the next span.
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(App.getContext(), 22)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.darkergray)), 3, DictionaryConstants.industry.get(item).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置颜色
        settingsInterfaceViewHolder.b_payment.setText(sp);
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection is stored and every row redrawn before the listener runs, so a
                // listener calling getSelected already sees this position.
                setSelection(position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }

            }
        });

        // Only the selected row shows the check mark; GONE also removes its space from the layout.
        if (selected == position) {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // Both the row and its button get the selected state, so any state-based drawables on
        // either follow the choice.
        holder.itemView.setSelected(selected == position);
        settingsInterfaceViewHolder.b_payment.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Unlike updateData, swaps the list without redrawing; the new data shows after the next
     * notify.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(IndustryAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(IndustryAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setSelection(int position) {
        this.selected = position;    //刷新
        notifyDataSetChanged();
    }

    /**
     * Both this and setSelectionwithoutnotify only store the position; rows keep their old checked
     * state until something else redraws them.
     */
    public void setSelectionposition(int position) {
        this.selected = position;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int position) {
        this.selected = position;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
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
