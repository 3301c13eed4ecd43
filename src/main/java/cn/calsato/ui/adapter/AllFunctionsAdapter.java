/*
 * Supplies a RecyclerView with function entries, each a label string shown with an icon. The label
 * list is filtered against the client permission flags held by App twice: once in the constructor
 * and again in updataView. Both remove the labels of disabled functions from the list they are
 * given, then keep that list. onBindViewHolder picks each row's icon by comparing its label with
 * string resources and, on integrated machines, appends a keyboard shortcut line. Taps and long
 * presses are passed to the two optional listeners, which are read when each event fires, so they
 * can be set before or after binding.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive typed as RecyclerView.ViewHolder and are
 * cast to AllFunctionsViewHolder when bound.
 */
public class AllFunctionsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the caller's own list object once it has been filtered, not a copy, so this adapter
     * and its caller share one list.
     */
    private List<String> list;

    /**
     * Either listener may stay null; both handlers in onBindViewHolder check for null before
     * calling.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AllFunctionsAdapter(Context context, List<String> list) {
        this.context = context;
        // Each check reads one permission flag and, when it is off, removes that label from the
        // caller's list itself, so the caller sees the shortened list. List.remove(Object) drops
        // only the first equal entry, so a label listed twice keeps one copy. Example: with the
        // cash box popup flag off, [allfunc1, allfunc5] becomes [allfunc5].
        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled()&&list.contains(StringUtils.getString(R.string.allfunc1))){
            list.remove(StringUtils.getString(R.string.allfunc1));
        }
        if (!App.getInstance().getClientPermissionsBean().isWholesaleRetailEnabled()&&list.contains(StringUtils.getString(R.string.allfunc2))){
            list.remove(StringUtils.getString(R.string.allfunc2));
        }
        // One flag controls two entries: when it is off, allfunc9 and allfunc10 are both removed,
        // each only if it is present.
        if (!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()){
            if (list.contains(StringUtils.getString(R.string.allfunc9))){
                list.remove(StringUtils.getString(R.string.allfunc9));
            }
            if (list.contains(StringUtils.getString(R.string.allfunc10))){
                list.remove(StringUtils.getString(R.string.allfunc10));
            }
        }
        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled()&&list.contains(StringUtils.getString(R.string.allfunc4))){
            list.remove(StringUtils.getString(R.string.allfunc4));
        }
        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled()&&list.contains(StringUtils.getString(R.string.allfunc5))){
            list.remove(StringUtils.getString(R.string.allfunc5));
        }
        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled()&&list.contains(StringUtils.getString(R.string.allfunc8))){
            list.remove(StringUtils.getString(R.string.allfunc8));
        }
        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled()&&list.contains(StringUtils.getString(R.string.allfunc7))){
            list.remove(StringUtils.getString(R.string.allfunc7));
        }
        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled()&&list.contains(StringUtils.getString(R.string.allfunc6))){
            list.remove(StringUtils.getString(R.string.allfunc6));
        }
        // allfunc13 is removed only when all four print flags are off; if any one of them is
        // enabled, the entry stays.
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled()&&!App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()&&!App.getInstance().getClientPermissionsBean().isPrintTAGEnabled()
                &&!App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()&&list.contains(StringUtils.getString(R.string.allfunc13))){
            list.remove(StringUtils.getString(R.string.allfunc13));
        }
        // The list is stored after filtering, so getItemCount and binding see only the permitted
        // entries.
        this.list = list;
    }
    /**
     * Runs the constructor's filter on a new list, reading the flags again so changes made since
     * construction take effect. It then appends the inventory label and redraws every row. The
     * append happens on every call whatever the list already holds, so a list that already has
     * that label ends up with a second copy.
     */
    public void updataView(List<String> list){

        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled()&&list.contains(StringUtils.getString(R.string.allfunc1))){
            list.remove(StringUtils.getString(R.string.allfunc1));
        }
        if (!App.getInstance().getClientPermissionsBean().isWholesaleRetailEnabled()&&list.contains(StringUtils.getString(R.string.allfunc2))){
            list.remove(StringUtils.getString(R.string.allfunc2));
        }
        if (!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()){
            if (list.contains(StringUtils.getString(R.string.allfunc9))){
                list.remove(StringUtils.getString(R.string.allfunc9));
            }
            if (list.contains(StringUtils.getString(R.string.allfunc10))){
                list.remove(StringUtils.getString(R.string.allfunc10));
            }
        }
        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled()&&list.contains(StringUtils.getString(R.string.allfunc4))){
            list.remove(StringUtils.getString(R.string.allfunc4));
        }
        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled()&&list.contains(StringUtils.getString(R.string.allfunc5))){
            list.remove(StringUtils.getString(R.string.allfunc5));
        }
        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled()&&list.contains(StringUtils.getString(R.string.allfunc8))){
            list.remove(StringUtils.getString(R.string.allfunc8));
        }
        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled()&&list.contains(StringUtils.getString(R.string.allfunc7))){
            list.remove(StringUtils.getString(R.string.allfunc7));
        }
        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled()&&list.contains(StringUtils.getString(R.string.allfunc6))){
            list.remove(StringUtils.getString(R.string.allfunc6));
        }
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled()&&!App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()&&!App.getInstance().getClientPermissionsBean().isPrintTAGEnabled()
                &&!App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()&&list.contains(StringUtils.getString(R.string.allfunc13))){
            list.remove(StringUtils.getString(R.string.allfunc13));
        }
        // This label is added after the filter runs, so no permission flag can remove it, and it
        // always ends up last.
        list.add(StringUtils.getString(R.string.inventory));
        this.list = list;
        // Redraws every row, because entries may have been removed as well as added.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_allfunctions, parent, false);
        return new AllFunctionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Listeners are set again on every bind, so a recycled row's earlier listeners are
        // replaced. The callback gets the position captured when the row was bound.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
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
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // The cast holds because onCreateViewHolder only ever creates AllFunctionsViewHolder.
        AllFunctionsViewHolder functionHolder = (AllFunctionsViewHolder) holder;

        // The label is set before the shortcut block below, so any suffix is appended to it rather
        // than replacing it.
        functionHolder.tv_functionname.setText(list.get(position));
        String functionName = list.get(position);
        // Labels are compared with the string resources in order and the first match sets the
        // icon. A label that matches none leaves the ImageView showing whatever image it already
        // had.
        if (functionName.equals(StringUtils.getString(R.string.popupcashbox))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_cashbox);
        } else if (functionName.equals(StringUtils.getString(R.string.pricemodechange))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_price_mode);
        } else if (functionName.equals(StringUtils.getString(R.string.shift))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_close_register);
        } else if (functionName.equals(StringUtils.getString(R.string.nonoperatingcashreceiptsandexpenditures))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_cash_operating);
        } else if (functionName.equals(StringUtils.getString(R.string.salehistory))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_history);
        } else if (functionName.equals(StringUtils.getString(R.string.productandstockquery))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_product);
        } else if (functionName.equals(StringUtils.getString(R.string.customerquery))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_customer);
        } else if (functionName.equals(StringUtils.getString(R.string.shiftrecordsquery))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_shift_record);
        } else if (functionName.equals(StringUtils.getString(R.string.ordergoods))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_purchase);
        } else if (functionName.equals(StringUtils.getString(R.string.transferoutofstock))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_stock_move_out);
        } else if (functionName.equals(StringUtils.getString(R.string.customerpointexchangeforgiftproducts))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_gift);
        } else if (functionName.equals(StringUtils.getString(R.string.quickkeysintroduction))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_hotkey);
        } else if (functionName.equals(StringUtils.getString(R.string.checkupdate))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_upgrade);
        } else if (functionName.equals(StringUtils.getString(R.string.setting))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_config);
        } else if (functionName.equals(StringUtils.getString(R.string.printerguide))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_printerguide);
        }else if (functionName.equals(StringUtils.getString(R.string.inventory))) {
            functionHolder.iv_function.setImageResource(R.mipmap.icon_menu_stockreset);
        }
        // On integrated machines, show the keyboard shortcut under the function name
        if (App.getInstance().isIfIntegratedmachine()) {
            // Matching uses exact literal text, not the string resources used above, so a suffix
            // appears only when a label equals one of these literals. Example: a label equal to
            // the first case is shown as that label on one line and (F1) on a second line.
            switch (list.get(position)) {
                case "快捷键说明":
                    functionHolder.tv_functionname.append("\n(F1)");
                    break;
                case "弹出钱箱":
                    functionHolder.tv_functionname.append("\n(F10)");
                    break;
                case "换班":
                    functionHolder.tv_functionname.append("\n(F9)");
                    break;
                case "销售历史":
                    functionHolder.tv_functionname.append("\n(F5)");
                    break;
                case "批零切换":
                    functionHolder.tv_functionname.append("\n(ctrl+v)");
                    break;
                case "商品与库存查询":
                    functionHolder.tv_functionname.append("\n(ctrl+r)");
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setList(null) can produce, reports zero rows.
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the list without filtering or notifying. Permission rules are not applied here, and
     * the caller must trigger a notify call before the rows change.
     */
    public void setList(List<String> list) {

        this.list = list;
    }

    /**
     * The listener is read at tap time, so setting it after rows are bound still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Receives the tapped row's holder and the position captured when it was bound.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Holds the icon and label views of one row. ButterKnife.bind fills both fields from the
     * inflated view, so they can be used as soon as the constructor returns.
     */
    class AllFunctionsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_function)
        ImageView iv_function;
        @BindView(R.id.tv_functionname)
        TextView tv_functionname;

        AllFunctionsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
