/*
 * Shows the stock rows from a barcode lookup: outlet, product name, barcode, unit, quantity and an
 * optional colour line, numbered from 1. A single selected index highlights one row through the
 * view's selected state, and -1 means no row is highlighted. When a click listener is set,
 * clicking a row first moves the selection and redraws, then forwards the holder and position.
 * Long presses go to their own listener and are not consumed.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class GetStockByBarcodeAdapter extends RecyclerView.Adapter {
    private List<GetStockByBarcodeModel.DataBean> dataBeans;
    private Context context;

    public int getSelected() {
        return selected;
    }

    /**
     * Redraws every row, so the previous highlight is cleared and the new one is applied in one
     * pass.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no position, so no row is highlighted until a click or a call to setSelection.
     */
    private int selected = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public GetStockByBarcodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and redraws but keeps selected, so the same index stays highlighted in the
     * new data if that index exists.
     */
    public void updateView(List<GetStockByBarcodeModel.DataBean> beans) {
        this.dataBeans = beans;
        notifyDataSetChanged();
    }

    public List<GetStockByBarcodeModel.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * Swaps the rows without notifying; the list keeps showing the old contents until the next
     * redraw.
     */
    public void setDataBeans(List<GetStockByBarcodeModel.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_getstockbybarcode, parent, false);
        return new GetStockByBarcodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection changes only when a listener is registered; without one, the click
                // has no effect at all.
                if (mOnItemClickListener != null) {
                    setSelection(position);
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
                return false;
            }
        });

        GetStockByBarcodeViewHolder getStockByBarcodeViewHolder = (GetStockByBarcodeViewHolder) holder;
        GetStockByBarcodeModel.DataBean data = dataBeans.get(position);
        // Both branches run, so a recycled view loses any highlight it had from an earlier row.
        if (selected == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // One-based numbering: position 0 shows 1. The empty string makes the value text, so
        // setText does not treat the int as a resource id; the stock quantity below is converted
        // the same way.
        getStockByBarcodeViewHolder.tv_number.setText(position + 1 + "");
        getStockByBarcodeViewHolder.tv_shop.setText(data.getOutlet_name());
        getStockByBarcodeViewHolder.tv_productname.setText(data.getProduct_name());
        getStockByBarcodeViewHolder.tv_barcode.setText(data.getBarcode());
        getStockByBarcodeViewHolder.tv_unit.setText(data.getUnit());
        getStockByBarcodeViewHolder.tv_stock.setText(data.getStock_qty() + "");
        // An empty or null cust_prop hides the colour line with GONE, which also frees its space.
        // The text is cleared too, so a recycled view shows nothing left over from a previous row.
        if (!TextUtils.isEmpty(data.getCust_prop())) {
            getStockByBarcodeViewHolder.tv_color.setText(data.getCust_prop());
            getStockByBarcodeViewHolder.tv_color.setVisibility(View.VISIBLE);
        } else {
            getStockByBarcodeViewHolder.tv_color.setText("");
            getStockByBarcodeViewHolder.tv_color.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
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

    class GetStockByBarcodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_shop)
        TextView tv_shop;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_stock)
        TextView tv_stock;
        @BindView(R.id.tv_color)
        TextView tv_color;

        public GetStockByBarcodeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
