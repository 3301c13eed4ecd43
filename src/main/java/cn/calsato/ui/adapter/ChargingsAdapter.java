/*
 * Lists tastes as toggle buttons and keeps the ticked ones in selectedList, which is the only
 * selection state. Tapping a button adds or removes its TASTES, rebinds only that row so its tick
 * image and selected state follow, and then tells the listener. updateData both swaps the list and
 * clears the ticks, so getSelectedList right after it returns an empty list.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.TASTES;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tastes to pick for a dish, one button each: the flavours (type 0, name only) or the chargings
 * (type 1, name and price). Several may be ticked; getSelectedList gives them in the order they
 * were ticked.
 */
public class ChargingsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until updateData is called; getItemCount then reports zero rows.
     */
    private List<TASTES> list;
    /**
     * contains and remove match by TASTES.equals. New ticks are appended, so the order is the
     * order of tapping, e.g. tapping C, then A gives [C, A].
     */
    private List<TASTES> selectedList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ChargingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * New tastes drop the ticks of the previous ones.
     */
    public void updateData(List<TASTES> list) {
        this.list = list;
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new ChargingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ChargingsViewHolder chargingsViewHolder = (ChargingsViewHolder) holder;
        final TASTES tastes = list.get(position);
        // A charging shows its price after the name, e.g. "加蛋 ￥2.00".
        if (tastes.getTaste_type() != null && tastes.getTaste_type() == 1 && !TextUtils.isEmpty(tastes.getPrice())) {
            chargingsViewHolder.b_payment.setText(tastes.getTaste_name() + " " + context.getString(R.string.currency) + NumberUtils.round2half_up(tastes.getPrice()));
        } else {
            chargingsViewHolder.b_payment.setText(tastes.getTaste_name());
        }
        chargingsViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A second tap on the same taste removes it, so each button toggles.
                if (selectedList.contains(tastes)) {
                    selectedList.remove(tastes);
                } else {
                    selectedList.add(tastes);
                }
                // Only this row is rebound, because no other row's tick depends on this one.
                notifyItemChanged(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // The image and the button's selected state are both set on every bind, since holders are
        // reused for other tastes.
        chargingsViewHolder.iv_checked.setVisibility(selectedList.contains(tastes) ? View.VISIBLE : View.GONE);
        chargingsViewHolder.b_payment.setSelected(selectedList.contains(tastes));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<TASTES> getList() {
        return list;
    }

    /**
     * Returns the list itself, so a caller that changes it also changes the ticks shown at the
     * next bind.
     */
    public List<TASTES> getSelectedList() {
        return selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    class ChargingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        ChargingsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
