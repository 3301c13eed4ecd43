/*
 * Drives the discount group list of the customer query. updateView swaps in the list and forgets
 * every count. setCustomerquantity stores a count string per row position and rebinds just that
 * row. setSelection moves the grey highlight and rebinds all rows. Because of the leading fixed
 * row, row positions sit one above list indices, and counts and selection are keyed by row
 * position.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discount groups of the customer query: row 0 is every customer, row i the discount rate of
 * list item i - 1 (one representative customer per rate). Each row shows the customer count last
 * set for it; the selected row is highlighted.
 */
public class CustomerQuery_discountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CUSTOMERS> list = new ArrayList<>();
    /**
     * Keyed by row position, including 0. A row without an entry shows an empty count. Entries
     * survive setSelection but are dropped by updateView.
     */
    private Map<Integer, String> customerquantities = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the leading row is highlighted before any tap.
     */
    private int selection = 0;

    public CustomerQuery_discountsAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<CUSTOMERS> list) {
        this.list = list;
        // Counts are tied to the old rows. Keeping them would show them beside whatever rate now
        // sits at the same position.
        customerquantities.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows quantity as the customer count of the row at position.
     */
    public void setCustomerquantity(String quantity, int position) {
        // A later call for the same position replaces the earlier count.
        customerquantities.put(position, quantity);
        // Only this row is rebound. The count is also read whenever the row is bound later, such
        // as after scrolling back.
        notifyItemChanged(position);
    }

    public void setSelection(int position) {
        selection = position;
        // Full refresh so the previously highlighted row is rebound and turns white.
        notifyDataSetChanged();
    }

    public List<CUSTOMERS> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customerquery_discounts, parent, false);
        return new DiscountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Taps go through setSelection, so the highlight has moved before the listener
                // runs.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        DiscountsViewHolder viewHolder = (DiscountsViewHolder) holder;
        // Set on every bind so recycled views do not keep a stale highlight.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, position == selection ? R.color.lightergray : R.color.white));
        if (position == 0) {
            viewHolder.tv_discount.setText(R.string.customerquery_allcustomers);
        } else {
            // Row i reads list item i - 1 and formats its rate into the group string. For example,
            // row 3 shows the rate of list.get(2).
            viewHolder.tv_discount.setText(context.getString(R.string.customerquery_discountgroup, list.get(position - 1).getDiscount_rate()));
        }
        // A missing key gives null, turned into an empty string so a recycled row does not keep
        // another row's count.
        String quantity = customerquantities.get(position);
        viewHolder.tv_customerquantity.setText(quantity == null ? "" : quantity);
    }

    @Override
    public int getItemCount() {
        // One extra row for the leading entry. For example, 4 rates give 5 rows, and a null list
        // still gives 1.
        return list == null ? 1 : list.size() + 1;
    }

    class DiscountsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_customerquantity)
        TextView tv_customerquantity;

        DiscountsViewHolder(View view) {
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
