/*
 * Lists saved shift records, one row per SHIFTRECORDS entry with the user name, start and end
 * time, and sale amount and total cash rounded through NumberUtils. updateView replaces the list.
 * A tap moves the selection with setSelection, which redraws all rows so only the chosen one is in
 * selected state, then hands the holder and position to the optional OnItemClickListener. getList
 * gives callers the record behind a reported position.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Saved shifts: cashier, start and end time, sale amount and total cash. The selected row is
 * highlighted; -1 selects none.
 */
public class ShiftrecordsqueryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SHIFTRECORDS> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the selected record; -1 leaves every row unselected.
     */
    private int selected = -1;

    public ShiftrecordsqueryAdapter(Context context, List<SHIFTRECORDS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The selection is not reset here, so after new data it still marks whichever record sits at
     * the old index.
     */
    public void updateView(List<SHIFTRECORDS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shiftrecordsquery, parent, false);
        return new ShiftrecordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ShiftrecordsViewHolder viewHolder = (ShiftrecordsViewHolder) holder;
        SHIFTRECORDS shiftrecord = list.get(position);
        viewHolder.tv_username.setText(shiftrecord.getUsername());
        viewHolder.tv_starttime.setText(shiftrecord.getStart_time());
        viewHolder.tv_endtime.setText(shiftrecord.getEnd_time());
        // Both money columns go through round2half_up; the start and end times are shown as
        // stored.
        viewHolder.tv_saleamount.setText(NumberUtils.round2half_up(shiftrecord.getSale_amount()));
        viewHolder.tv_totalcash.setText(NumberUtils.round2half_up(shiftrecord.getTotal_cash()));
        // Set on every bind, so a recycled row loses a selected state it had for another record.
        holder.itemView.setSelected(selected == position);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection changes before the listener runs, so the listener sees the new
                // selection already stored.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public List<SHIFTRECORDS> getList() {
        return list;
    }

    class ShiftrecordsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username;
        TextView tv_starttime;
        TextView tv_endtime;
        TextView tv_saleamount;
        TextView tv_totalcash;

        ShiftrecordsViewHolder(View view) {
            super(view);
            // Views are found by id once per holder and reused on every later bind.
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
            tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
            tv_saleamount = (TextView) view.findViewById(R.id.tv_saleamount);
            tv_totalcash = (TextView) view.findViewById(R.id.tv_totalcash);
        }
    }
}
