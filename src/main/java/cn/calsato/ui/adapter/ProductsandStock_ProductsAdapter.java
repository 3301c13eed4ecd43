/*
 * Lists products in a RecyclerView with stock, price and a per-row label print count, and tracks
 * which rows are ticked for label printing. init builds two position-indexed structures from the
 * list: the static isSelected map, with every entry false, and printnums, a default count per
 * product derived from its stock and scale_flag. Binding reads both, so init, called directly or
 * through updateView, must run before rows are drawn. The checkbox toggles isSelected, and the
 * print button opens a popup given this adapter and the row position. getSelectedList and
 * getSelectedprintnumsList return the ticked rows whose count is above zero.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;
import cn.calsato.widget.popupwindow.EditquantityPrintnums_ProductsandStockPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductsandStock_ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class ProductsandStock_ProductsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_products)
        CheckBox cb_products;
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_colorsize)
        TextView tv_colorsize;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_stock)
        TextView tv_stock;
        @BindView(R.id.iv_isweighgood)
        ImageView iv_isweighgood;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.b_printquantity)
        Button b_printquantity;
        @BindView(R.id.iv_stockdetail)
        ImageView iv_stockdetail;
        @BindView(R.id.ll_stockdetail)
        LinearLayout ll_stockdetail;

        ProductsandStock_ProductsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<PRODUCTS> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Holds one label count per row, indexed like list. A -1 at a position makes the next bind
     * recompute the default.
     */
    private List<Integer> printnums = new ArrayList<>();
    /**
     * Static, so one map is shared by every instance of this adapter and replaced on each init.
     * Its keys are row positions.
     */
    public static HashMap<Integer, Boolean> isSelected;


    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public ProductsandStock_ProductsAdapter(Context context, List<PRODUCTS> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<PRODUCTS> list) {
        this.list = list;
        // Rebuilds the selection and print counts for the new list, clearing every tick and edited
        // count.
        init();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_productsandstock_products, parent, false);
        ProductsandStock_ProductsViewHolder holder = new ProductsandStock_ProductsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only reports the row; this adapter keeps no highlighted selection.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // false leaves the long press unconsumed.
                return false;
            }
        });

        ProductsandStock_ProductsViewHolder productsandStock_productsViewHolder = (ProductsandStock_ProductsViewHolder) holder;
        //获取该位置的商品
        final PRODUCTS product = list.get(position);


        // 是否勾选
        productsandStock_productsViewHolder.cb_products.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unboxing the map value needs an entry for this position, which init puts in for
                // every row.
                if (!isSelected.get(position)) {
                    isSelected.put(position, true);
                    // Rebinding just this row lets setChecked below redraw the box from the map.
                    notifyItemChanged(position);
                } else {
                    isSelected.put(position, false);
                    notifyItemChanged(position);
                }
            }
        });

        // The box always mirrors isSelected, so a recycled view never keeps another row's tick.
        productsandStock_productsViewHolder.cb_products.setChecked(isSelected.get(position));
        // 打印数量
        productsandStock_productsViewHolder.b_printquantity.setText(printnums.get(position) + "");

        // 序号
        productsandStock_productsViewHolder.tv_number.setText((position + 1) + "");
        // 产品名称
        productsandStock_productsViewHolder.tv_productname.setText(product.getProduct_name());
        //barcode
        productsandStock_productsViewHolder.tv_barcode.setText(product.getBarcode());

        // The cust_props line is shown only for industry codes 1001 and 1002; other codes hide it.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            productsandStock_productsViewHolder.tv_colorsize.setVisibility(View.VISIBLE);
            productsandStock_productsViewHolder.tv_colorsize.setText(product.getCust_props());
        }else {
            productsandStock_productsViewHolder.tv_colorsize.setVisibility(View.GONE);
        }

        //单位unit
        productsandStock_productsViewHolder.tv_unit.setText(product.getUnit());
        //库存
        if (product.getStocks() != null && product.getStocks().size() != 0) {
            // A scale_flag of 1 or 2 shows stock with three decimals; any other flag, or none,
            // cuts the value to a whole number, so 7.9 shows as 7.
            if (product.getScale_flag() != null && (product.getScale_flag() == 1 || product.getScale_flag() == 2)) {
                // Only the first STOCKS entry's quantity is shown.
                productsandStock_productsViewHolder.tv_stock.setText(NumberUtils.round3half_up(Double.valueOf(product.getStocks().get(0).getQty())));
            } else {
                double dd = Double.valueOf(product.getStocks().get(0).getQty());
                // Negatives are also cut toward zero, so -2.7 shows as -2.
                productsandStock_productsViewHolder.tv_stock.setText((int) dd + "");
            }
        } else {
            // Without stock entries, the stock reads zero in the format of the product's kind.
            if (product.getScale_flag() != null && (product.getScale_flag() == 1 || product.getScale_flag() == 2)) {
                productsandStock_productsViewHolder.tv_stock.setText("0.000");
            } else {
                productsandStock_productsViewHolder.tv_stock.setText("0");
            }
        }
        //是否称重商品
        if (product.getScale_flag() != null && (product.getScale_flag() == 1 || product.getScale_flag() == 2)) {
            // Otherwise the icon is INVISIBLE, not GONE, so it still takes up its layout space.
            productsandStock_productsViewHolder.iv_isweighgood.setVisibility(View.VISIBLE);
        } else {
            productsandStock_productsViewHolder.iv_isweighgood.setVisibility(View.INVISIBLE);
        }
        //价格
        productsandStock_productsViewHolder.tv_price.setText(NumberUtils.round2half_up(product.getPrice()));
        // 打印数量处理
        productsandStock_productsViewHolder.b_printquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the count editor for this row, passing the adapter and the position.
                EditquantityPrintnums_ProductsandStockPopupWindow editquantityPrintnums_productsandStockPopupWindow = new EditquantityPrintnums_ProductsandStockPopupWindow(context, ProductsandStock_ProductsAdapter.this, position);
                editquantityPrintnums_productsandStockPopupWindow.showPopupWindow();
            }
        });
        // -1 means no count is stored yet. The default is then worked out below by the same rules
        // as init and written back into printnums, so later binds show it as it is. Either branch
        // overwrites the provisional text set earlier.
        if (printnums.get(position) == -1) {
            //如果无库存商品，打印数量显示为零
            if (product.getStocks() != null && product.getStocks().size() != 0) {
                //如果是称重商品，默认为0
                if (product.getScale_flag() != null && (product.getScale_flag() == 1 || product.getScale_flag() == 2)) {
                    productsandStock_productsViewHolder.b_printquantity.setText("0");
                } else {
                    //当库存为负数或零时
                    if (Double.doubleToLongBits(Double.valueOf(product.getStocks().get(0).getQty())) <= 0) {
                        // doubleToLongBits keeps the sign bit, so any negative stock gives a
                        // negative long and 0.0 gives 0; both count as no printable stock.
                        // Example: a qty of "-3" shows 0.
                        productsandStock_productsViewHolder.b_printquantity.setText("0");
                    } else if (NumberUtils.formatTotalqty(Double.valueOf(product.getStocks().get(0).getQty())).contains(".")) {
                        //当库存含小数时
                        productsandStock_productsViewHolder.b_printquantity.setText("0");
                    } else {
                        // A stock whose formatTotalqty text contains a dot gets 0. Only a positive
                        // stock without a dot in that text becomes the default count, through
                        // toroundint.
                        productsandStock_productsViewHolder.b_printquantity.setText(NumberUtils.toroundint(Double.valueOf(product.getStocks().get(0).getQty())));
                    }
                }
            } else {
                //如果是称重商品，默认为0
                if (product.getScale_flag() != null && product.getScale_flag() == 1) {
                    // Without stock entries, every scale_flag value ends at 0.
                    productsandStock_productsViewHolder.b_printquantity.setText("0");
                } else if (product.getScale_flag() != null && product.getScale_flag() == 0) {
                    productsandStock_productsViewHolder.b_printquantity.setText("0");
                } else {
                    productsandStock_productsViewHolder.b_printquantity.setText("0");
                }
            }
            // Parses the text just set back into printnums. It must be an integer string, or
            // Integer.valueOf throws NumberFormatException.
            printnums.set(position, Integer.valueOf(productsandStock_productsViewHolder.b_printquantity.getText().toString()));
        } else {
            productsandStock_productsViewHolder.b_printquantity.setText(printnums.get(position) + "");
        }


        // Stock detail is offered only with the stock-query permission. Otherwise the icon is
        // hidden and the click listener cleared, so a recycled row can't keep the listener.
        if (App.getInstance().getClientPermissionsBean().isStockQueryEnabled()) {
            productsandStock_productsViewHolder.iv_stockdetail.setVisibility(View.VISIBLE);
            productsandStock_productsViewHolder.ll_stockdetail.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The barcode stock dialog needs an online session; offline, only a toast is
                    // shown.
                    if (App.getInstance().getIsOnline()) {
                        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
                            StockChangesDialog.showGetStockByBarcodeDialog(context, product.getBarcode(), product.getCust_props());
                            // For industry codes 1001 and 1002, the cust_props text is set again
                            // after opening the dialog; for other codes the line is hidden.
                            productsandStock_productsViewHolder.tv_colorsize.setText(product.getCust_props());
                        }else {
                            StockChangesDialog.showGetStockByBarcodeDialog(context, product.getBarcode(), product.getCust_props());
                            productsandStock_productsViewHolder.tv_colorsize.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                    }
                }
            });

        } else {
            productsandStock_productsViewHolder.iv_stockdetail.setVisibility(View.INVISIBLE);
            productsandStock_productsViewHolder.ll_stockdetail.setOnClickListener(null);
        }

        // Without the label-print permission, both the checkbox and the count button are GONE,
        // though isSelected and printnums still hold values.
        if (App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {
            productsandStock_productsViewHolder.cb_products.setVisibility(View.VISIBLE);
            productsandStock_productsViewHolder.b_printquantity.setVisibility(View.VISIBLE);
        } else {
            productsandStock_productsViewHolder.cb_products.setVisibility(View.GONE);
            productsandStock_productsViewHolder.b_printquantity.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    public void setList(List<PRODUCTS> list) {
        // Replaces the list without running init, so isSelected and printnums keep their old
        // sizes; updateView rebuilds them.
        this.list = list;
    }

    /**
     * 提供点击事件的set方法
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void init() {
        //初始化isSelected
        isSelected = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }

        //初始化printnums
        printnums.clear();
        // printnums is cleared and refilled in list order, so printnums.get(i) matches
        // list.get(i).
        for (int i = 0; i < list.size(); i++) {
            final PRODUCTS product = list.get(i);
            //如果无库存商品，打印数量显示为零
            if (product.getStocks() != null && product.getStocks().size() != 0) {
                //如果是称重商品，默认为0
                if (product.getScale_flag() != null && (product.getScale_flag() == 1 || product.getScale_flag() == 2)) {
                    // Weighed products, with scale_flag 1 or 2, default to 0 labels even when they
                    // have stock.
                    printnums.add(0);
                } else {
                    //当库存为负数或零时
                    if (Double.doubleToLongBits(Double.valueOf(product.getStocks().get(0).getQty())) <= 0) {
                        // Same sign test as in onBindViewHolder: a negative or zero stock gives 0.
                        printnums.add(0);
                    } else if (NumberUtils.formatTotalqty(Double.valueOf(product.getStocks().get(0).getQty())).contains(".")) {
                        //当库存含小数时
                        printnums.add(0);
                    } else {
                        // Otherwise the stock itself, through toroundint, becomes the default
                        // count.
                        printnums.add(Integer.valueOf(NumberUtils.toroundint(Double.valueOf(product.getStocks().get(0).getQty()))));
                    }
                }
            } else {
                //如果是称重商品，默认为0
                if (product.getScale_flag() != null && product.getScale_flag() == 1) {
                    // Without stock entries, every flag adds 0, keeping one entry per product.
                    printnums.add(0);
                } else if (product.getScale_flag() != null && product.getScale_flag() == 0) {
                    printnums.add(0);
                } else {
                    printnums.add(0);
                }
            }
        }
    }


    /**
     * Keeps ticked rows whose count is above 0, in list order; a ticked row with a count of 0 is
     * left out.
     */
    public List<PRODUCTS> getSelectedList() {
        List<PRODUCTS> selectedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i) && printnums.get(i) > 0) {
                selectedList.add(list.get(i));
            }
        }
        return selectedList;
    }

    /**
     * Uses the same filter and order as getSelectedList, so entry i here is the count for entry i
     * there. Example: rows 0 to 2 ticked with counts 2, 0 and 5 give products [row 0, row 2] and
     * counts [2, 5].
     */
    public List<Integer> getSelectedprintnumsList() {
        List<Integer> selectedprintnums = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i) && printnums.get(i) > 0) {
                selectedprintnums.add(printnums.get(i));
            }
        }
        return selectedprintnums;
    }


    public List<Integer> getPrintnums() {
        // Returns the field itself, so changes made through it are what the next bind and the two
        // selection methods read.
        return printnums;
    }

}
