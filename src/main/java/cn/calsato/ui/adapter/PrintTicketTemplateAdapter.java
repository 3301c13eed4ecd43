/*
 * Shows a list of strings as selectable payment buttons in a RecyclerView, one item_payment row
 * per string. The adapter keeps a single selected index. Binding a row highlights it and shows its
 * check icon only when its position matches that index. Tapping a row's button, through a
 * double-tap-guarded listener, moves the selection, redraws all rows and then reports the holder
 * and position to the registered OnItemClickListener.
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

import java.util.ArrayList;
import java.util.List;

public class PrintTicketTemplateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private boolean ifcombinepay = false;
    private List<Integer> checkedrecords = new ArrayList<>();




    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public PrintTicketTemplateAdapter(Context context, List<String> list) {
        this.context = context;
        // The constructor copies the given strings, so later edits to the caller's list don't
        // change the rows; setList keeps the passed reference instead.
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        PaymentViewHolder holder = new PaymentViewHolder(view);
        return holder;
    }

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selected = 0;


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //通过position获取具体的数据
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

            }
        });

        PrintTicketTemplateAdapter.PaymentViewHolder paymentViewHolder = (PrintTicketTemplateAdapter.PaymentViewHolder) holder;
        paymentViewHolder.b_payment.setText(list.get(position));
        paymentViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With no listener set, a tap neither moves the selection nor reports anything.
                if (mOnItemClickListener != null) {
                    // setSelection calls notifyDataSetChanged, so every row is rebound and only
                    // the new position keeps the highlight.
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // 光标状态
        if (selected == position) {
            holder.itemView.setSelected(true);
            paymentViewHolder.iv_checked.setVisibility(View.VISIBLE);
            paymentViewHolder.b_payment.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
            paymentViewHolder.iv_checked.setVisibility(View.GONE);
            paymentViewHolder.b_payment.setSelected(false);
        }

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // No copy is made and no redraw is triggered here.
        this.list = list;
    }

    /**
     * 提供点击事件的set方法
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public void setSelection(int position) {
        this.selected = position;
        this.notifyDataSetChanged();
    }


    public int getSelected() {
        return selected;
    }

    /**
     * viewholder
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_checked)
        ImageView iv_checked;
        @BindView(R.id.b_payment)
        Button b_payment;

        /**
         * ButterKnife.bind fills iv_checked and b_payment from the row view through the binding
         * class.
         */
        PaymentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



}
