/*
 * Lists a customer's time cards with two kinds of choice. Each row's check box writes its
 * position's tick into the map returned by selected(). A tap on the row sets selection, greys its
 * background and reports the row to the listener. getSelectedList merges both, with the clicked
 * row first, and skips that row in the tick pass so it is never listed twice. updateView resets
 * both kinds through init before redrawing, so ticks from the previous list are dropped. Every
 * access to the map goes through selected().
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A customer's time cards, for consumption. Rows are ticked with their check box (isSelected, by position) and the
 * clicked row is highlighted until setSelection(-1).
 */
public class Consumption_timecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so that init and getSelectedList work before updateView; updateView stores
     * whatever it is given.
     */
    private List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the clicked row, or -1 for none. getSelectedList checks its range, because
     * setSelection accepts any value.
     */
    private int selection = -1;
    /**
     * Ticked rows by position; init() gives every row an entry.
     */
    public static Map<Integer, Boolean> isSelected = new HashMap<>();

    public Consumption_timecardAdapter(Context context) {
        this.context = context;
    }

    /**
     * The ticks of this list.
     */
    protected Map<Integer, Boolean> selected() {
        return isSelected;
    }

    public void updateView(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans) {
        this.timeCardProductsBeans = timeCardProductsBeans;
        init();
        notifyDataSetChanged();
    }

    /**
     * Unticks every row and clears the highlight.
     */
    public void init() {
        selected().clear();
        // Every position gets an explicit false, e.g. three cards give keys 0, 1 and 2.
        for (int i = 0; i < timeCardProductsBeans.size(); i++) {
            selected().put(i, false);
        }
        // init does not redraw. updateView calls notifyDataSetChanged right after it; any other
        // caller must redraw itself.
        selection = -1;
    }

    /**
     * Highlights the row at position; -1 clears the highlight.
     */
    public void setSelection(int position) {
        selection = position;
        // Redraws every row, because the previously highlighted position is not kept and so cannot
        // be refreshed on its own.
        notifyDataSetChanged();
    }

    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> gettimeCardProductsBeans() {
        return timeCardProductsBeans;
    }

    /**
     * The clicked row first, then the other ticked rows in list order.
     */
    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> getSelectedList() {
        List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> selectedList = new ArrayList<>();
        // Worked example: selection 1 and ticks at 0 and 1 give [card 1, card 0], with card 1
        // added only once.
        if (selection >= 0 && selection < timeCardProductsBeans.size()) {
            selectedList.add(timeCardProductsBeans.get(selection));
        }
        for (int i = 0; i < timeCardProductsBeans.size(); i++) {
            // Boolean.TRUE.equals treats a missing key or a null value as not ticked.
            if (i != selection && Boolean.TRUE.equals(selected().get(i))) {
                selectedList.add(timeCardProductsBeans.get(i));
            }
        }
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_timecard_customer, parent, false);
        return new TimecardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The highlight moves before the listener runs, so getSelectedList called inside
                // the listener already puts this row first.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        TimecardViewHolder viewHolder = (TimecardViewHolder) holder;
        GetTimecardProductsModel.DataBean.TimeCardProductsBean bean = timeCardProductsBeans.get(position);
        // The colour is set on every bind because a reused row keeps its previous background.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, position == selection ? R.color.lightergray : R.color.white));
        // The listener is dropped before setChecked so that rebinding does not write the map.
        viewHolder.cb_select.setOnCheckedChangeListener(null);
        viewHolder.cb_select.setChecked(Boolean.TRUE.equals(selected().get(position)));
        viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the tick at the position captured at bind time. Nothing is redrawn,
                // because the check box already shows its new state.
                selected().put(position, isChecked);
            }
        });
        viewHolder.tv_timecardname.setText(bean.getName());
        viewHolder.tv_product.setText(bean.getProduct_name());
        viewHolder.tv_times.setText(bean.getTimes() + "");
        viewHolder.tv_usedtimes.setText(bean.getUsed_times() + "");
        viewHolder.tv_price.setText(NumberUtils.round2half_up(bean.getPrice()));
        // An empty expiry date means the card never expires.
        if (TextUtils.isEmpty(bean.getExpiry_date())) {
            viewHolder.tv_expirydate.setText(R.string.customerquery_forever);
        } else {
            viewHolder.tv_expirydate.setText(bean.getExpiry_date());
        }
    }

    @Override
    public int getItemCount() {
        return timeCardProductsBeans == null ? 0 : timeCardProductsBeans.size();
    }

    class TimecardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        CheckBox cb_select;
        @BindView(R.id.tv_timecardname)
        TextView tv_timecardname;
        @BindView(R.id.tv_product)
        TextView tv_product;
        @BindView(R.id.tv_times)
        TextView tv_times;
        @BindView(R.id.tv_usedtimes)
        TextView tv_usedtimes;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_expirydate)
        TextView tv_expirydate;

        TimecardViewHolder(View view) {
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
