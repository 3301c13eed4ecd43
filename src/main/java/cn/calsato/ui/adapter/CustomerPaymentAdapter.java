/*
 * Shows a fixed list of payment keys as buttons, each labelled by looking the key up in
 * DictionaryConstants.payment. Tapping a button stores its position in selected and refreshes all
 * rows. That button is then marked selected and shows its check image while every other hides its
 * own. The listener receives the holder and position last.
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
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Payment method buttons of the time card dialogs; the tapped method is checked and reported to
 * the listener. No method is checked until one is tapped.
 */
public class CustomerPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Keys are used for the label lookup. The listener's position indexes into this list. A null
     * list yields no rows.
     */
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 matches no position, so every check image starts hidden.
     */
    private int selected = -1;

    public CustomerPaymentAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new CustomerPaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CustomerPaymentViewHolder viewHolder = (CustomerPaymentViewHolder) holder;
        // The button shows the label mapped from the key, not the key itself.
        viewHolder.b_payment.setText(DictionaryConstants.payment.get(list.get(position)));
        viewHolder.b_payment.setSelected(position == selected);
        // GONE rather than INVISIBLE, so an unchecked row reserves no space for the check image.
        viewHolder.iv_checked.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        // Only the button reacts to taps, not the whole row. The captured position stays right
        // because every tap triggers a full rebind.
        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selected = position;
                // The full refresh is what removes the selected state and check image from the
                // previously tapped button.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CustomerPaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        CustomerPaymentViewHolder(View view) {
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
