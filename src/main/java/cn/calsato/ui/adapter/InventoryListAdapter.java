/*
 * Shows a list of inventory documents, one row each, with a 1-based number, the document number,
 * an audit status and the summed change quantity. updateView swaps in a new list and redraws it. A
 * click on a row goes through setSelection, which stores the index and rebinds every row. Binding
 * the selected row shows it in white text and pushes its status to the host screen's
 * updateButtons. Clicks and long presses are then passed to the optional listeners.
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

import cn.calsato.R;
import cn.calsato.bean.InventoryListBean;
import cn.calsato.ui.activity.CargoFlowManageNewActivity;
import cn.calsato.ui.activity.InventoryListActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inventory documents; the row at index selected is highlighted and drives the host
 * screen's buttons: InventoryListActivity's, or those of CargoFlowManageNewActivity's inventory
 * tab.
 */
public class InventoryListAdapter extends RecyclerView.Adapter  {
    /**
     * Starts as an empty list, but updateView and setShoppingcarts may store null, which
     * getItemCount treats as an empty list.
     */
    private List<InventoryListBean> stockChangesBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Starts at 0, so the first row is highlighted and sets the host buttons as soon as the list
     * is bound.
     */
    private int selected = 0;

    public InventoryListAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<InventoryListBean> stockChangesBeans){
        this.stockChangesBeans = stockChangesBeans;
        notifyDataSetChanged();
    }

    public List<InventoryListBean> getstockChangesBeans() {
        return stockChangesBeans;
    }
    /**
     * Unlike updateView, this does not notify the RecyclerView, so the rows keep showing the old
     * data until something triggers a rebind.
     */
    public void setShoppingcarts(List<InventoryListBean> stockChangesBeans) {
        this.stockChangesBeans = stockChangesBeans;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_stockchanges,parent,false);
        return new ShopCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        //设置点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position is captured when the row is bound. A click moves the highlight to this
                // row before calling the listener, so the listener already sees getSelected()
                // equal to position.
                setSelection(position);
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
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // continues.
                return false;
            }
        });

        ShopCartViewHolder viewHolder = (ShopCartViewHolder)holder;
        InventoryListBean stockChangesBean = stockChangesBeans.get(position);
        if (selected==position){
            holder.itemView.setSelected(true);
            viewHolder.tv_stockchangetype.setTextColor(context.getResources().getColor(R.color.white_background));
            viewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.white_background));
            viewHolder.tv_saleorderno.setTextColor(context.getResources().getColor(R.color.white_background));
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.white_background));
            viewHolder.tv_totalquantity.setTextColor(context.getResources().getColor(R.color.white_background));
            // The context must be InventoryListActivity or CargoFlowManageNewActivity, because any
            // other host reaches the cast below and throws ClassCastException. This call repeats
            // on every bind of the selected row, including after each setSelection.
            if (context instanceof InventoryListActivity) ((InventoryListActivity) context).updateButtons(stockChangesBean.getStatus());
            else ((CargoFlowManageNewActivity)context).inventoryListFragment.updateButtons(stockChangesBean.getStatus());
        }else {
            holder.itemView.setSelected(false);
            viewHolder.tv_stockchangetype.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_saleorderno.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_totalquantity.setTextColor(context.getResources().getColor(R.color.black));
        }

        viewHolder.tv_number.setText(position+1+"");
        // The change-type column is always hidden in this list.
        viewHolder.tv_stockchangetype.setVisibility(View.GONE);
        viewHolder.tv_saleorderno.setText(stockChangesBean.getInventory_no());
        switch (stockChangesBean.getStatus()){
            case 0:
                viewHolder.tv_status.setText(R.string.Unaudited);
                break;
            case 1:
                viewHolder.tv_status.setText(R.string.Audited);
                break;
        }

        // Quantities arrive as strings and are summed through CalculationUtils.add. For a change
        // list of "2" and "3.5" the total is 5.5 before formatting. A string that Double.valueOf
        // cannot parse throws NumberFormatException during binding.
        double totalqty=0;
        for (int i=0;i<stockChangesBean.getChangelist().size();i++){
            totalqty=CalculationUtils.add(totalqty, Double.valueOf(stockChangesBean.getChangelist().get(i)));
        }
        viewHolder.tv_totalquantity.setText(NumberUtils.formatTotalqty(totalqty)+"");
    }

    @Override
    public int getItemCount() {
        return stockChangesBeans == null ? 0 : stockChangesBeans.size();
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
        // Any index is stored as is. notifyDataSetChanged rebinds all rows, which repaints the old
        // and new highlight and calls updateButtons for the new row if it exists.
        this.selected = position;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Holds the five TextViews of one item_stockchanges row, filled by ButterKnife.bind in the
     * constructor.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number) TextView tv_number;
        @BindView(R.id.tv_stockchangetype) TextView tv_stockchangetype;
        @BindView(R.id.tv_saleorderno) TextView tv_saleorderno;
        @BindView(R.id.tv_status) TextView tv_status;
        @BindView(R.id.tv_totalquantity) TextView tv_totalquantity;

        public ShopCartViewHolder(View view){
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
