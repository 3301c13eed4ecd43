/*
 * Shows a list of SHOPPINGCARTS rows, each with the product name, the formatted quantity in
 * full-width parentheses and a rounded subtotal, all in one shared text colour. The rows arrive
 * through updateView, which redraws the list; setList only swaps the reference and does not
 * redraw. setSelected flips a single flag that recolours every row at once by rebinding the whole
 * list: white when the flag is true, black when it is false.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class ChoosenChargingsAdapter extends RecyclerView.Adapter{
    private List<SHOPPINGCARTS> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * One flag for the whole adapter, not one per row; onBindViewHolder reads it for every row it
     * binds.
     */
    private boolean ifselected=false;
    public ChoosenChargingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the backing list and redraws. A null list is allowed and shows zero rows, because
     * getItemCount checks for null.
     */
    public void updateView(List<SHOPPINGCARTS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choosenchargings, parent, false);
        return new ChargingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ChargingsViewHolder chargingsViewHolder = (ChargingsViewHolder) holder;
        SHOPPINGCARTS shoppingcart=list.get(position);
        // Example: a product named Tea, with formatTotalqty returning "2", shows as Tea（2）. The
        // subtotal text on the next line comes from NumberUtils.round2half_up.
        chargingsViewHolder.tv_nameandquantity.setText(shoppingcart.getProduct_name()+"（"+ NumberUtils.formatTotalqty(shoppingcart.getQty())+"）");
        chargingsViewHolder.tv_subtotal.setText(NumberUtils.round2half_up(shoppingcart.getSubtotal()));
        // Both branches set a colour, so a recycled holder never keeps the colour from its
        // previous bind.
        if (ifselected){
            chargingsViewHolder.tv_nameandquantity.setTextColor(context.getResources().getColor(R.color.white_background));
            chargingsViewHolder.tv_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
        }else{
            chargingsViewHolder.tv_nameandquantity.setTextColor(context.getResources().getColor(R.color.black));
            chargingsViewHolder.tv_subtotal.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<SHOPPINGCARTS> getList() {
        return list;
    }

    /**
     * Unlike updateView, this does not notify. The screen keeps showing the old rows until
     * something else triggers a redraw.
     */
    public void setList(List<SHOPPINGCARTS> list) {
        this.list = list;
    }

    class ChargingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_nameandquantity)
        TextView tv_nameandquantity;
        @BindView(R.id.tv_subtotal)
        TextView tv_subtotal;

        ChargingsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * The notify is needed because the colour is applied only while a row is being bound; already
     * visible rows would otherwise keep their old colour.
     */
    public void setSelected(boolean ifselected){
        this.ifselected=ifselected;
        notifyDataSetChanged();
    }
}
