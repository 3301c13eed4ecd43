/*
 * Shows the lines of one stock change document, and for documents in status 2 or 3 lets each line
 * be removed or have its quantity changed in place. The adapter holds the document object itself,
 * so both kinds of edit land in the item list the caller handed in. Every edit ends with a full
 * redraw.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import java.util.List;

/**
 * Lists the products of one stock change document. While the document is a local draft (status 2
 * not saved, 3 stored) each line's quantity can be changed and the line deleted.
 */
public class StockChangesItemsAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty document, so getItemCount returns 0 before updateView instead of failing
     * on a null document.
     */
    private GetStockChangesModel.DataBean.StockChangesBean stockChangesBean = new GetStockChangesModel.DataBean.StockChangesBean();
    private Context context;

    public StockChangesItemsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the document by reference, so changes made here are changes to its item list.
     */
    public void updateView(GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        this.stockChangesBean = stockChangesBean;
        notifyDataSetChanged();
    }

    /**
     * May return null when the document has no item list; getItemCount guards that case, but this
     * getter does not.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> getstockChangeItemsBeans() {
        return stockChangesBean.getStock_change_items();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inventorylistitems, parent, false);
        return new StockChangesItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StockChangesItemsViewHolder viewHolder = (StockChangesItemsViewHolder) holder;
        final GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item = getstockChangeItemsBeans().get(position);
        viewHolder.tv_number.setText(position + 1 + "");
        viewHolder.tv_category.setText(item.getCategory_name());
        viewHolder.tv_name.setText(item.getProduct_name());
        viewHolder.tv_barcode.setText(item.getBarcode());
        viewHolder.tv_unit.setText(item.getUnit());
        // Empty quantities stay blank instead of being passed to formatTotalqty; for example a
        // book_qty of "" shows an empty cell.
        viewHolder.tv_currentstock.setText(TextUtils.isEmpty(item.getBook_qty()) ? "" : NumberUtils.formatTotalqty(item.getBook_qty()));
        viewHolder.tv_quantity.setText(TextUtils.isEmpty(item.getQty()) ? "" : NumberUtils.formatTotalqty(item.getQty()));

        // Only statuses 2 and 3 are editable. Any other status hides the delete cell and drops the
        // listeners.
        if (stockChangesBean.getStatus() == 2 || stockChangesBean.getStatus() == 3) {
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
            viewHolder.tv_delete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The captured position is still right at tap time, because every change ends
                    // in notifyDataSetChanged, which rebinds rows and gives their listeners fresh
                    // positions. For example, deleting row 0 of three makes the old row 1 bind
                    // again as row 0.
                    getstockChangeItemsBeans().remove(position);
                    notifyDataSetChanged();
                }
            });
            viewHolder.tv_quantity.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The listener captures the item itself rather than its position, so the edit
                    // lands on that line object.
                    editQuantity(item);
                }
            });
        } else {
            // Recycled rows may carry a draft's listeners.
            viewHolder.tv_delete.setVisibility(View.INVISIBLE);
            // Invisible rather than gone, so the cell keeps its space in the row layout.
            viewHolder.tv_delete.setOnClickListener(null);
            viewHolder.tv_quantity.setOnClickListener(null);
        }
    }

    /**
     * Asks for a new quantity of one line; it must be a number above 0.
     */
    private void editQuantity(final GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean item) {
        // A plain EditText built in code serves as the dialog body. It is limited to decimal
        // number input and prefilled with the current qty.
        final EditText et_quantity = new EditText(context);
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_quantity.setText(item.getQty());
        // Selecting all on focus lets the first keystroke replace the old quantity.
        et_quantity.setSelectAllOnFocus(true);
        new AlertDialog.Builder(context)
                .setTitle(R.string.refund_editquantity)
                .setView(et_quantity)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String qty = et_quantity.getText().toString();
                        // Checks run in order. Empty or non-numeric text is rejected first, so
                        // Double.valueOf below only sees text that isNumber accepted; then 0 and
                        // negatives are refused. For example "0" shows the less-or-equal-zero
                        // toast and "2.5" is stored.
                        if (TextUtils.isEmpty(qty) || !NumberUtils.isNumber(qty)) {
                            ToastUtils.showToastShort(R.string.refund_tip_pleaseinputquantity);
                        } else if (Double.valueOf(qty) <= 0) {
                            ToastUtils.showToastShort(R.string.quantitycannotbelessequalzero);
                        } else {
                            // The text is stored exactly as typed, so "2.50" stays "2.50"; the
                            // redraw then shows it through formatTotalqty.
                            item.setQty(qty);
                            notifyDataSetChanged();
                        }
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return stockChangesBean.getStock_change_items() == null ? 0 : stockChangesBean.getStock_change_items().size();
    }

    class StockChangesItemsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_number;
        TextView tv_category;
        TextView tv_name;
        TextView tv_barcode;
        TextView tv_unit;
        TextView tv_currentstock;
        TextView tv_quantity;
        TextView tv_delete;

        StockChangesItemsViewHolder(View view) {
            super(view);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_barcode = (TextView) view.findViewById(R.id.tv_barcode);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_currentstock = (TextView) view.findViewById(R.id.tv_currentstock);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
