/*
 * Lists saved sale orders in a RecyclerView, one row per SALEORDERS. Each row shows a 1-based
 * sequence number, the date, order number, quantity, amount, customer, employee and an optional
 * remark. Each row has a withdrawal button and a delete button; both pass the row's order, the
 * owning DialogPlus and the context to SHOPPINGCARTSDBUtils or SALEORDERSDBUtils. A row tap goes
 * through setSelection, which scrolls WithdrawalDialog's list, stores the index and rebinds every
 * row so only that row is marked selected. The context must be a MainActivity, because the
 * withdrawal button casts it to reach the shopping cart adapter.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.dialog.WithdrawalDialog;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SALEORDERS> list;
    /**
     * Held only to be handed to the database helpers on every withdrawal or delete tap.
     */
    private DialogPlus dialog;
    /**
     * Index of the highlighted row, starting at 0 so the first order is highlighted on first bind.
     * setSelection stores any value, including -1, and a negative value matches no row.
     */
    private int selected = 0;

    public WithdrawalAdapter(Context context, List<SALEORDERS> list, DialogPlus dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
    }

    /**
     * Swaps in the given list reference and rebinds all rows. selected is left untouched, so after
     * a swap it may point at a different order or past the end.
     */
    public void updateView(List<SALEORDERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        return new WithdrawalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Listeners are set again on every bind, so each one keeps the position from its own bind.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The selection is updated before the external listener runs, so getSelected()
                // already returns this position inside that callback.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, even when a listener handled
                // it.
                return false;
            }
        });
        WithdrawalViewHolder withdrawalViewHolder = (WithdrawalViewHolder) holder;
        SALEORDERS order_detail = list.get(position);
        // Shown number is position + 1, so position 0 displays "1".
        withdrawalViewHolder.tv_number.setText(position + 1 + "");
        withdrawalViewHolder.tv_time.setText(order_detail.getSale_date());
        withdrawalViewHolder.tv_oddnumbers.setText(order_detail.getSale_order_no());
        withdrawalViewHolder.tv_quantity.setText(NumberUtils.formatTotalqty(Double.valueOf(order_detail.getTotal_qty())) + "");
        withdrawalViewHolder.tv_amount.setText(NumberUtils.round2half_up(order_detail.getTotal_amount()));
        withdrawalViewHolder.tv_customer.setText(order_detail.getCustomer_code());
        withdrawalViewHolder.tv_employee.setText(order_detail.getEmployee_name());
        // Null or empty remarks hide the row with GONE so it takes no space. Both branches set
        // visibility because a recycled holder may still carry the previous row's state.
        if (!TextUtils.isEmpty(order_detail.getRemark())) {
            withdrawalViewHolder.tv_remark.setText(order_detail.getRemark());
            withdrawalViewHolder.tv_remark.setVisibility(View.VISIBLE);
        } else {
            withdrawalViewHolder.tv_remark.setVisibility(View.GONE);
        }
        // Both buttons are made visible again on every bind, whatever a recycled holder showed
        // before.
        withdrawalViewHolder.b_withdrawal.setVisibility(View.VISIBLE);
        withdrawalViewHolder.b_delete.setVisibility(View.VISIBLE);
        withdrawalViewHolder.b_withdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Casts the context to MainActivity; any other context type throws
                // ClassCastException here. A null or empty cart list counts as no cart.
                if (((MainActivity) context).getShopCartAdapter().getShoppingcarts() == null || ((MainActivity) context).getShopCartAdapter().getShoppingcarts().size() == 0) {
                    //没有购物车数据，直接退货
                    SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast(context, list.get(position), dialog);
                } else {
                    //有购物车数据
                    SHOPPINGCARTSDBUtils.getInstance().withdrawal(list.get(position), context,dialog);
                }
            }
        });
        // The adapter itself is passed to the delete helper together with the order, the dialog
        // and the context.
        withdrawalViewHolder.b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //点击删除，删除该订单
                SALEORDERSDBUtils.getInstance().deleteSaleOrders(list.get(position),dialog,WithdrawalAdapter.this,context);
            }
        });
        // Selected state is set both ways because holders are reused; otherwise a recycled row
        // could keep an old highlight.
        if (selected == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, so every id must exist in
     * item_withdrawal.
     */
    class WithdrawalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_oddnumbers)
        TextView tv_oddnumbers;
        @BindView(R.id.tv_customer)
        TextView tv_customer;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_employee)
        TextView tv_employee;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.b_withdrawal)
        Button b_withdrawal;
        @BindView(R.id.b_delete)
        Button b_delete;

        WithdrawalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public List<SALEORDERS> getList() {
        return list;
    }

    /**
     * Unlike updateView, this does not notify the RecyclerView; the caller must refresh it.
     */
    public void setList(List<SALEORDERS> list) {
        this.list = list;
    }

    /**
     * Both listeners are optional; bind checks each for null before calling it.
     */
    private WithdrawalAdapter.OnItemClickListener mOnItemClickListener;
    private WithdrawalAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(WithdrawalAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(WithdrawalAdapter.OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int postion);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int postion);
    }

    /**
     * 设置选中项
     *
     * @param position
     */
    public void setSelection(int position) {
        // A negative position skips the scroll but is still stored, which clears the highlight.
        // The scroll goes through the static WithdrawalDialog.getRv_withdrawal(), so that list
        // must exist when this runs.
        if (position >= 0) {
            WithdrawalDialog.getRv_withdrawal().smoothScrollToPosition(position);
        }
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

}
