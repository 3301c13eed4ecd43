/*
 * Shows the lines of one sale order, with money columns rounded by NumberUtils.round2half_up and
 * quantity columns formatted by formatTotalqty. The last column depends on whether updateView was
 * given refund entries. The constructor leaves them null, so a fresh adapter shows refunded
 * quantities. Clicks only report the position to the caller, and no selection is kept here.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Items of one order: name, barcode, price, sale price, quantity and subtotal. The last column
 * shows the quantity already refunded, or, when refund entries are given (one per item, same
 * index), the quantity entered for this refund.
 */
public class SaleorderitemsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SALEORDERITEMS> list;
    /**
     * Null until updateView supplies it. When set, it must have at least as many entries as list,
     * because binding reads it at the same position.
     */
    private List<RefundbysaleordernoEditBean> list_edit;
    private OnItemClickListener mOnItemClickListener;

    public SaleorderitemsAdapter(Context context, List<SALEORDERITEMS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Passing null for list_edit switches the last column back to refunded quantities; a null list
     * shows no rows.
     */
    public void updateView(List<SALEORDERITEMS> list, List<RefundbysaleordernoEditBean> list_edit) {
        this.list = list;
        this.list_edit = list_edit;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorderitems, parent, false);
        return new SaleorderitemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleorderitemsViewHolder viewHolder = (SaleorderitemsViewHolder) holder;
        // Example: with list_edit set and its entry 2 holding quantity 1, row 2 shows 1 in the
        // refund column, whatever its refunded quantity is.
        SALEORDERITEMS item = list.get(position);
        viewHolder.tv_productname.setText(item.getProduct_name());
        viewHolder.tv_barcode.setText(item.getBarcode());
        viewHolder.tv_price.setText(NumberUtils.round2half_up(item.getPrice()));
        viewHolder.tv_saleprice.setText(NumberUtils.round2half_up(item.getSale_price()));
        viewHolder.tv_quantity.setText(NumberUtils.formatTotalqty(item.getQty()));
        viewHolder.tv_subtotal.setText(NumberUtils.round2half_up(item.getSubtotal_price()));
        // This is checked on each bind, so a later updateView with or without entries changes
        // every row at the next redraw.
        if (list_edit != null) {
            viewHolder.tv_refundquantity.setText(NumberUtils.formatTotalqty(list_edit.get(position).getQuantity()));
        } else {
            viewHolder.tv_refundquantity.setText(NumberUtils.formatTotalqty(item.getRefund_qty()));
        }
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No selection state is kept, so rows never show as selected; the click is only
                // forwarded.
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

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<SALEORDERITEMS> getList() {
        // Returns the current list, the same one the rows are bound from.
        return list;
    }

    class SaleorderitemsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_productname;
        TextView tv_barcode;
        TextView tv_price;
        TextView tv_saleprice;
        TextView tv_quantity;
        TextView tv_subtotal;
        TextView tv_refundquantity;

        SaleorderitemsViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind of a recycled row.
            tv_productname = (TextView) view.findViewById(R.id.tv_productname);
            tv_barcode = (TextView) view.findViewById(R.id.tv_barcode);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_saleprice = (TextView) view.findViewById(R.id.tv_saleprice);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_subtotal = (TextView) view.findViewById(R.id.tv_subtotal);
            tv_refundquantity = (TextView) view.findViewById(R.id.tv_refundquantity);
        }
    }
}
