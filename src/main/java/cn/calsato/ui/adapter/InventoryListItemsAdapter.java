/*
 * Shows the lines of one inventory document as a read-only list. Each row carries a 1-based
 * number, the product's category, name and barcode, an optional unit, the current stock and the
 * counted quantity. updateView replaces the document and redraws the list. Row clicks and long
 * presses are passed to the optional listeners with the holder and position. A highlight follows
 * the index given to setSelection, which only callers set.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class InventoryListItemsAdapter extends RecyclerView.Adapter  {
    /**
     * updateView or setShoppingcarts replace this bean as a whole. The row count is the size of
     * its product list, or zero when that list is null.
     */
    private InventoryListBean stockChangesBean= new InventoryListBean();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int selected = -1;

    public InventoryListItemsAdapter(Context context) {
        this.context = context;
    }

    public void updateView(InventoryListBean stockChangesBean){
        this.stockChangesBean = stockChangesBean;
        notifyDataSetChanged();
    }

    private List<PRODUCTS> getProducts(){
        return stockChangesBean.getProducts();
    }

    private List<String> getChangeList(){
        return stockChangesBean.getChangelist();
    }
    private List<String> getStockList(){
       return  stockChangesBean.getStocklist();
    }
    /**
     * Does not notify the RecyclerView, so rows show the new document only after a later rebind.
     */
    public void setShoppingcarts(InventoryListBean stockChangesBean) {
        this.stockChangesBean = stockChangesBean;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_inventorylistitems,parent,false);
        return new StockChangesItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        //设置点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener!=null){
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                return false;
            }
        });
        StockChangesItemsViewHolder viewHolder = (StockChangesItemsViewHolder) holder;
        // Products, stock list and change list are read at the same position. The stock and change
        // lists must therefore hold at least as many entries as there are products, in the same
        // order.
        PRODUCTS Product = stockChangesBean.getProducts().get(position);
        if (selected==position){
            holder.itemView.setSelected(true);
        }else {
            holder.itemView.setSelected(false);
        }

        viewHolder.tv_number.setText(position+1+"");
        viewHolder.tv_category.setText(Product.getCategory_name());
        viewHolder.tv_name.setText(Product.getProduct_name());
        viewHolder.tv_barcode.setText(Product.getBarcode());
        viewHolder.tv_unit.setText(Product.getCust_props());
        //判断行业 及 是否开启同条码多单位
        if (App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1002")||
                App.getInstance().getGetProductOptionsModel().getData().getIndustry().equals("1001")){
            // Reached only for industry codes "1002" and "1001". Here a same-barcode value of 1
            // shows the unit column and 0 hides it. For any other industry the column is hidden.
            if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled()==1){
                //开启同条码
                viewHolder.tv_unit.setVisibility(View.VISIBLE);
            } else if (App.getInstance().getGetProductOptionsModel().getData().getSame_barcode_enabled()==0){
                //关闭同条码
                viewHolder.tv_unit.setVisibility(View.GONE);
            }
        }else{
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        // Stock and quantity strings go through Double.valueOf, so a non-numeric entry throws
        // NumberFormatException while binding.
        viewHolder.tv_currentstock.setText(NumberUtils.formatTotalqty(Double.valueOf(stockChangesBean.getStocklist().get(position))) + "");
        // These rows are display-only: the quantity gets no background or click action. The delete
        // control is hidden with INVISIBLE, so it still keeps its width in the row.
        viewHolder.tv_quantity.setBackground(null);
        viewHolder.tv_delete.setVisibility(View.INVISIBLE);
        viewHolder.tv_quantity.setOnClickListener(null);
        viewHolder.tv_delete.setOnClickListener(null);

        viewHolder.tv_quantity.setText(NumberUtils.formatTotalqty(Double.valueOf(stockChangesBean.getChangelist().get(position)))+"");


    }

    @Override
    public int getItemCount() {
        return stockChangesBean.getProducts() == null ? 0 : stockChangesBean.getProducts().size();
    }
    /**
     * 设置条目点击和长按事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    /**
     * 设置选中条目
     *
     * @param position
     */
    public void setSelection(final int position) {
        // Stores the index without a range check and rebinds every row so the highlight moves. A
        // value outside the list, such as -1, clears the highlight.
        this.selected = position;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Holds the eight TextViews of one item_inventorylistitems row, filled by ButterKnife.bind in
     * the constructor.
     */
    class StockChangesItemsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number) TextView tv_number;
        @BindView(R.id.tv_category) TextView tv_category;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_barcode) TextView tv_barcode;
        @BindView(R.id.tv_unit) TextView tv_unit;
        @BindView(R.id.tv_currentstock) TextView tv_currentstock;
        @BindView(R.id.tv_quantity) TextView tv_quantity;
        @BindView(R.id.tv_delete) TextView tv_delete;
        public StockChangesItemsViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The interface On item long click listener.
     */
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }
}
