/*
 * Shows inventory products in a RecyclerView, one row per product with category, barcode, name,
 * optional color and size, original stock and a change value. Three lists share row indexes:
 * products, changelist holding each row's change as text, and stocklist holding original stock as
 * text. The type fixed at construction picks the mode: with 1, original stock comes from each
 * product's first STOCKS entry and the change can be stepped with minus and plus or edited in a
 * popup; with 2, original stock comes from stocklist and the change is read-only. updateView
 * installs products and changes together and, for type 1, rebuilds stocklist.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.popupwindow.Editquantity_inventoryPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PRODUCTS> products = new ArrayList<PRODUCTS>();
    /**
     * Per-row change values as text, indexed like products; an empty entry shows blank for type 1
     * and a placeholder text for type 2.
     */
    private List<String> changelist = new ArrayList<>();
    /**
     * Original stock per row as text, indexed like products; rebuilt by updateView for type 1 and
     * read while binding only for type 2.
     */
    private List<String> stocklist = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = -1;
    private int type;//1盘点，2清点

    public InventoryAdapter(Context cnt, int type) {
        this.context = cnt;
        this.type = type;
    }

    public void setStocklist(List<String> stocklist) {
        // Stores the caller's list itself, so updateView's clear and refill for type 1 also change
        // the caller's list.
        this.stocklist = stocklist;
    }

    public void updateView(List<PRODUCTS> data, List<String> changelist) {
        this.products = data;
        this.changelist = changelist;
        notifyDataSetChanged();
        // The activity's b_empty view is hidden for a null or empty list and shown otherwise.
        if (context instanceof InventoryActivity) {
            if (data == null || data.size() == 0) {
                ((InventoryActivity) context).b_empty.setVisibility(View.GONE);
            } else {
                ((InventoryActivity) context).b_empty.setVisibility(View.VISIBLE);
            }
        }
        // For type 1, data must be non-null here; each row gets "0" when its product has no
        // stocks, otherwise the first STOCKS entry's qty parsed as a double and formatted, so a
        // qty of "12" is formatted from 12.0.
        if (type == 1) {
            stocklist.clear();
            for (int i = 0; i < data.size(); i++) {
                stocklist.add(data.get(i).getStocks() == null ||
                        data.get(i).getStocks().size() == 0 ? "0"
                        : NumberUtils.formatTotalqty(Double.valueOf(((STOCKS) data.get(i).getStocks().get(0)).getQty())));
            }
        }
    }

    public List<String> getStocklist() {
        return stocklist;
    }

    public List<String> getChangelist() {
        return changelist;
    }

    public List<PRODUCTS> getproducts() {
        return products;
    }
    /**
     * Swaps the product list without redrawing and leaves changelist and stocklist untouched;
     * their entries must still match the new products by index.
     */
    public void setShoppingcarts(List<PRODUCTS> shoppingcarts) {
        this.products = shoppingcarts;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.item_inventory, parent, false);
        ShopCartViewHolder viewHolder = new ShopCartViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ShopCartViewHolder inventoryViewHolder = (ShopCartViewHolder) holder;
        // changelist, and stocklist for type 2, are read at this same position, so each must hold
        // at least as many entries as products.
        final PRODUCTS item = products.get(position);
        inventoryViewHolder.tv_categoryname.setText(item.getCategory_name());
        inventoryViewHolder.tv_barcode.setText(item.getBarcode());
        inventoryViewHolder.tv_productname.setText(item.getProduct_name());
        inventoryViewHolder.tv_colorsize.setText(item.getCust_props());

        // Color and size text shows only for industry "1001" or "1002" with same_barcode_enabled
        // 1; 0 hides it, and any other value leaves the visibility the recycled row last had.
        if (App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1002") ||
                App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1001")) {
            if (App.getInstance().getGetProductOptionsModel().getData()
                    .getSame_barcode_enabled() == 1) {//条码相同
                inventoryViewHolder.tv_colorsize.setVisibility(View.VISIBLE);
            } else if (App.getInstance().getGetProductOptionsModel().getData()
                    .getSame_barcode_enabled() == 0) {
                inventoryViewHolder.tv_colorsize.setVisibility(View.GONE);
            }
        } else {
            inventoryViewHolder.tv_colorsize.setVisibility(View.GONE);
        }
        // Type 1 computes original stock from the product exactly as updateView does; type 2 reads
        // the precomputed stocklist; other types leave the recycled text.
        if (type == 1) {
            inventoryViewHolder.tv_originalstock.setText(item.getStocks() == null || item.getStocks().size() == 0 ? "0" :
                    NumberUtils.formatTotalqty(Double.valueOf(((STOCKS) item.getStocks().get(0)).getQty())));
        } else if (type == 2) {
            inventoryViewHolder.tv_originalstock.setText(stocklist.get(position));
        }
        // The change is always displayed in et_change; tv_change is hidden but still kept filled
        // with the same text.
        inventoryViewHolder.tv_change.setVisibility(View.GONE);
        inventoryViewHolder.rl_change.setVisibility(View.VISIBLE);
        if (type == 1) {
            // A non-empty entry is parsed as a double, so text that isn't a number throws
            // NumberFormatException during binding.
            inventoryViewHolder.tv_change.setText(TextUtils.isEmpty(changelist.get(position)) ?
                    "" : NumberUtils.formatTotalqty(Double.valueOf(changelist.get(position))));
            inventoryViewHolder.et_change.setText(TextUtils.isEmpty(changelist.get(position)) ?
                    "" : NumberUtils.formatTotalqty(Double.valueOf(changelist.get(position))));
            inventoryViewHolder.b_subchange.setVisibility(View.VISIBLE);
            inventoryViewHolder.b_addchange.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            inventoryViewHolder.tv_change.setText(TextUtils.isEmpty(changelist.get(position)) ?
                    StringUtils.getString(R.string.inventory_havenotinventoryed) : NumberUtils.formatTotalqty(Double.valueOf(changelist.get(position))));
            inventoryViewHolder.et_change.setText(TextUtils.isEmpty(changelist.get(position)) ?
                    StringUtils.getString(R.string.inventory_havenotinventoryed) : NumberUtils.formatTotalqty(Double.valueOf(changelist.get(position))));
            // Type 2 rows are view-only: the step buttons are hidden and et_change loses its
            // background.
            inventoryViewHolder.b_subchange.setVisibility(View.GONE);
            inventoryViewHolder.b_addchange.setVisibility(View.GONE);
            inventoryViewHolder.et_change.setBackground(null);
        }

        inventoryViewHolder.b_subchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A blank field is first set to "0" so the parse below succeeds.
                if (TextUtils.isEmpty(inventoryViewHolder.et_change.getText().toString())) {
                    inventoryViewHolder.et_change.setText("0");
                }
                // Stepping down stops only at exactly zero; "3" becomes 2 in both changelist and
                // the field, while "0.5" steps to -0.5.
                if (Double.doubleToLongBits(Double.valueOf(inventoryViewHolder.et_change.getText().toString())) == Double.doubleToLongBits(0.0D)) {
                    return;
                }
                // changelist is written before the field, and both compute the same value from the
                // field's current text; only this row's views change, with no notify.
                changelist.set(position, NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(inventoryViewHolder.et_change.getText().toString()), 1.0)));
                inventoryViewHolder.et_change.setText(NumberUtils.formatTotalqty(Double.valueOf(CalculationUtils.sub(Double.valueOf(inventoryViewHolder.et_change.getText().toString()).doubleValue(), 1.0))));
            }
        });
        inventoryViewHolder.b_addchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(inventoryViewHolder.et_change.getText().toString())) {
                    // Blank counts as 0, so the first tap gives 1; there is no upper limit.
                    inventoryViewHolder.et_change.setText("0");
                }
                changelist.set(position, NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(inventoryViewHolder.et_change.getText().toString()), 1.0)));
                inventoryViewHolder.et_change.setText(NumberUtils.formatTotalqty(Double.valueOf(CalculationUtils.add(Double.valueOf(inventoryViewHolder.et_change.getText().toString()).doubleValue(), 1.0))));
            }
        });

        inventoryViewHolder.et_change.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Type 2 (the profit and loss sheet) is read-only, so nothing opens. Otherwise this
                // opens the quantity editor with this row's current change value; the adapter and
                // position are passed along so it can update this row.
                if (type == 2) {
                    return;
                }
                new Editquantity_inventoryPopupWindow(context, changelist.get(position), InventoryAdapter.this, position).showPopupWindow();
            }
        });

    }


    @Override
    public int getItemCount() {
        // No products means no rows, even if changelist or stocklist still hold entries.
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setSelection(int position) {
        this.selected = position;    //刷新
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Fields are package-private so InventoryAdapter$ShopCartViewHolder_ViewBinding can assign
     * them when ButterKnife.bind runs.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_originalstock)
        TextView tv_originalstock;
        @BindView(R.id.tv_change)
        TextView tv_change;
        @BindView(R.id.rl_change)
        RelativeLayout rl_change;
        @BindView(R.id.et_change)
        TextView et_change;
        @BindView(R.id.b_subchange)
        TextView b_subchange;
        @BindView(R.id.b_addchange)
        TextView b_addchange;
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;
        @BindView(R.id.tv_colorsize)
        TextView tv_colorsize;

        public ShopCartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
