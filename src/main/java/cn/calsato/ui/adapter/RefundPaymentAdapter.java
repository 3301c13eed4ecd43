/*
 * Lays out six fixed payment methods as buttons for a refund and records which ones are chosen, in
 * one of two modes. In combined mode taps change only checkedrecords; in single mode selected and
 * checkedrecords change together. A tap on a position that App's payment list does not contain
 * only shows a toast. Otherwise click updates the state and requests a redraw, and then the
 * caller's listener runs.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment method buttons of the refund screen, in the order of PaymentAdapter (index 0 is CASH).
 * Single mode keeps one method in selected; combined mode keeps up to two methods in
 * checkedrecords, oldest first, and the refund screen's amount fields follow that order.
 */
public class RefundPaymentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private boolean ifcombinepay = false;
    private List<Integer> checkedrecords = new ArrayList<>();
    /**
     * Position of the single-mode method; it starts at 0, matching the first entry of
     * checkedrecords.
     */
    private int selected = 0;

    public RefundPaymentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        list.add("CASH");
        list.add("CARD");
        list.add("COUPON");
        list.add("BALANCE");
        list.add("ALIPAY");
        list.add("WEIXIN");
        // Starts as [0], so either mode begins with the first method chosen.
        checkedrecords.add(0);
    }

    public List<Integer> getCheckedrecords() {
        // Returns the list itself, not a copy, so changes made through it alter the adapter's
        // state.
        return checkedrecords;
    }

    public boolean isIfcombinepay() {
        return ifcombinepay;
    }

    /**
     * Going to single mode keeps the oldest checked method as the selection; going to combined
     * mode starts from the current selection.
     */
    public void setIfcombinepay(boolean ifcombinepay) {
        this.ifcombinepay = ifcombinepay;
        if (!ifcombinepay) {
            if (checkedrecords.size() != 0) {
                // Example: checked [3, 4] becomes selected 3 and checked [3]. The size check
                // covers an empty list and leaves selected as it was.
                selected = checkedrecords.get(0);
            }
            checkedrecords.clear();
            checkedrecords.add(selected);
        } else {
            checkedrecords.clear();
            checkedrecords.add(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * A tap selects the method in single mode. In combined mode it checks the method (a checked
     * one stays as it is) and a third method replaces the oldest one.
     */
    private void click(int position) {
        if (ifcombinepay) {
            if (!checkedrecords.contains(position)) {
                if (checkedrecords.size() == 2) {
                    // remove(0) with an int argument removes by index, which drops the oldest
                    // entry. Example: [0, 3] plus a tap on 4 gives [3, 4].
                    checkedrecords.remove(0);
                }
                checkedrecords.add(position);
            }
        } else {
            selected = position;
            checkedrecords.clear();
            checkedrecords.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PaymentViewHolder viewHolder = (PaymentViewHolder) holder;
        viewHolder.b_payment.setText(DictionaryConstants.payment.get(list.get(position)));
        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tap is checked by position against App's payments. A position that list does
                // not contain stops here, so neither the state nor the caller's listener changes.
                if (!App.getInstance().getPayments().contains(position)) {
                    ToastUtils.showToastShort(R.string.paymentunavailable);
                    return;
                }
                click(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // The mode decides which field drives the highlight; the row, the button and the check
        // mark all follow the same value.
        boolean checked = ifcombinepay ? checkedrecords.contains(position) : selected == position;
        holder.itemView.setSelected(checked);
        viewHolder.b_payment.setSelected(checked);
        viewHolder.iv_checked.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<String> getList() {
        return list;
    }

    public int getSelected() {
        // Meaningful only in single mode, since taps in combined mode do not update it.
        return selected;
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {
        Button b_payment;
        ImageView iv_checked;

        PaymentViewHolder(View view) {
            super(view);
            b_payment = (Button) view.findViewById(R.id.b_payment);
            iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }
}
