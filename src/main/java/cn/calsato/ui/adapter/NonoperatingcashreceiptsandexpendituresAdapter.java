/*
 * Binds a list of PAYRECORDS to rows that have no click handling; the owner swaps the list with
 * updateView, which redraws every row. Each bind reads only the record at its position, so rows
 * appear in list order.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Cash entries outside sales: record type 20 is petty cash, 21 a non-operating receipt (positive
 * amount) or expenditure (negative amount). Each row shows time, kind, amount, cashier and remark.
 */
public class NonoperatingcashreceiptsandexpendituresAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PAYRECORDS> list;

    public NonoperatingcashreceiptsandexpendituresAdapter(Context context, List<PAYRECORDS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given reference; null is allowed and shows no rows.
     */
    public void updateView(List<PAYRECORDS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nonoperatingcashreceiptsandexpenditures, parent, false);
        return new PayrecordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayrecordsViewHolder viewHolder = (PayrecordsViewHolder) holder;
        PAYRECORDS payrecord = list.get(position);
        viewHolder.tv_time.setText(payrecord.getUpdate_date());
        // The record type is checked first, so a type 20 record is labelled petty cash whatever
        // the sign of its amount.
        if (payrecord.getRecord_type() == 20) {
            viewHolder.tv_type.setText(R.string.backupcash);
        } else if (Double.valueOf(payrecord.getAmount()) < 0) {
            viewHolder.tv_type.setText(R.string.nonoperating_expenditure);
        } else {
            viewHolder.tv_type.setText(R.string.nonoperating_receipt);
        }
        viewHolder.tv_amount.setText(NumberUtils.round2half_up(payrecord.getAmount()));
        viewHolder.tv_cashier.setText(payrecord.getCashier_name());
        viewHolder.tv_remark.setText(payrecord.getRemark());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Views are found once in the constructor; each id must exist in the row layout, or its field
     * stays null and binding fails at setText.
     */
    class PayrecordsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_type;
        TextView tv_amount;
        TextView tv_cashier;
        TextView tv_remark;

        PayrecordsViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_cashier = (TextView) view.findViewById(R.id.tv_cashier);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
}
