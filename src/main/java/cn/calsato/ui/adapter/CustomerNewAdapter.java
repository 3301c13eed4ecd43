/*
 * Lists customer records in a RecyclerView so one can be picked. updateData replaces the list and
 * clears the pick. A tap stores the row position in selection, then redraws every row so only that
 * row gets the lighter grey background. The holder and position then go to the listener set
 * through setOnItemClickListener. Balance and points are formatted through NumberUtils before they
 * are shown.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers found by code, phone number or name, for picking one; the picked row is highlighted.
 */
public class CustomerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CUSTOMERS> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 matches no position, so no row is highlighted until one is tapped.
     */
    private int selection = -1;

    public CustomerNewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a new result list with no row highlighted.
     */
    public void updateData(List<CUSTOMERS> list) {
        // The caller's list is kept as given, and a null list shows zero rows. Clearing selection
        // keeps an old highlight from landing on an unrelated customer at the same position.
        this.list = list;
        selection = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the very list the rows are drawn from, so the position passed to the listener
     * indexes straight into it.
     */
    public List<CUSTOMERS> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customernew, parent, false);
        return new CustomerNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A new listener is attached on every bind and captures this bind's position. Since each
        // pick and each updateData calls notifyDataSetChanged, visible rows are rebound and the
        // captured position matches the row again.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                selection = position;
                // Refreshes all rows rather than tracking the old pick, so the previously
                // highlighted row is rebound and turns white.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        CustomerNewViewHolder viewHolder = (CustomerNewViewHolder) holder;
        CUSTOMERS customer = list.get(position);
        // Every bind sets the colour explicitly, so a recycled view that was grey becomes white
        // again. For example, with selection 2, row 2 is lightergray and rows 0, 1 and 3 are
        // white.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, position == selection ? R.color.lightergray : R.color.white));
        viewHolder.tv_customername.setText(customer.getCustomer_name());
        viewHolder.tv_customercode.setText(customer.getCustomer_code());
        viewHolder.tv_phonenumber.setText(customer.getPhone_number());
        viewHolder.tv_currencybalance.setText(NumberUtils.round2half_up(customer.getBalance()));
        viewHolder.tv_points.setText(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint())));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list handed to updateData.
        return list == null ? 0 : list.size();
    }

    class CustomerNewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customername)
        TextView tv_customername;
        @BindView(R.id.tv_customercode)
        TextView tv_customercode;
        @BindView(R.id.tv_phonenumber)
        TextView tv_phonenumber;
        @BindView(R.id.tv_currencybalance)
        TextView tv_currencybalance;
        @BindView(R.id.tv_points)
        TextView tv_points;

        CustomerNewViewHolder(View view) {
            super(view);
            // Fills the five TextView fields from view; they stay null until this runs.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the tapped row's holder and bound position, after the highlight has already
     * moved to that row.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
