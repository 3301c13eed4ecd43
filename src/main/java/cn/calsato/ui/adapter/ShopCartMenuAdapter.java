/*
 * Binds the shopping cart list to a RecyclerView with one row per cart entry, showing its name,
 * barcode or custom properties, prices, quantity, subtotal, taste notes, a nested list of add-ons
 * ("chargings") and its serve status. updateView swaps in new data, clears the per-row add-on
 * cache and rebinds every row. onBindViewHolder then either asks SHOPPINGCARTSDBUtils for a row's
 * add-ons, passing it the row's child adapter, this adapter and the row index, or reuses the cache
 * filled through setChargingsCache. The fields selected and selectedadd hold the highlight state:
 * setSelection rebinds only the old and new rows, while setSelectionadd paints one row light gray
 * for a single bind. Binding the selected row also pushes that entry to MainActivity.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartMenuAdapter extends RecyclerView.Adapter {
    /**
     * Set to true by updateView, by setSelectionadd and by every bind of the selected row; set to
     * false by setSelection just before it rebinds the newly selected row.
     */
    private boolean ifrefreshchargingsflavors = true;//如果是true，刷新choosenChargingsAdapter和二级菜单视图内容
    private List<SHOPPINGCARTS> shoppingcarts;//当前数据源
    /**
     * Keys are row positions widened to long, so every lookup casts the index to long; a plain int
     * key would box to Integer and never match a Long key. Positions only stay valid for the
     * current list, which is why updateView clears this map.
     */
    private Map<Long, List<SHOPPINGCARTS>> chargingslist = new HashMap<>();//key为数据在数据源中对应的下标，value是当前下标所指行显示子菜单对应的数据源
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Context context;
    /**
     * Adapter position of the highlighted row, or -1 when no row is selected.
     */
    private int selected = -1;
    /**
     * Row to paint light gray on its next bind as a non-selected row. It is reset to -1 during
     * that bind, so the gray shows only once.
     */
    private int selectedadd = -1;

    public ShopCartMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the cache before notifying, because the old positions may now point at different cart
     * entries. The new list is also handed to ShoppingcartDisplay.
     */
    public void updateView(List<SHOPPINGCARTS> shoppingCartsGoods) {
        this.shoppingcarts = shoppingCartsGoods;
        chargingslist.clear();
        ifrefreshchargingsflavors = true;
        notifyDataSetChanged();
        ShoppingcartDisplay.updateshoppingcarts(shoppingcarts);
    }

    public List<SHOPPINGCARTS> getShoppingcarts() {
        return shoppingcarts;
    }

    /**
     * Replaces the list only: it neither clears the add-on cache nor notifies the view, so the
     * caller must trigger a refresh itself.
     */
    public void setShoppingcarts(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcartmenu, viewGroup, false);
        return new ShopCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The position is copied into a final local so the listeners below can capture it. They
        // keep the index from bind time until the row is bound again.
        final int i = position;
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection happens before the served check, so a served row (status 1) is still
                // highlighted and scrolled to, but it never reaches the external click listener.
                setSelection(i);
                //如果已经出餐，返回
                if (shoppingcarts.get(position).getServedishes_status() != null && shoppingcarts.get(position).getServedishes_status() == 1) {
                    return;
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onNoDoubleClick(holder, i);
                    }
                }

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, i);
                }
                // Returning false leaves the long press unconsumed, so Android still delivers the
                // normal click on release, which also selects the row.
                return false;
            }
        });
        // The cast always holds, since onCreateViewHolder only creates ShopCartViewHolder
        // instances.
        final ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;
        final SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);


        /*
         * 初始化chargings和flavors的列表
         * 多次刷新记录列表时，不再需要您进行初始化设置
         * 多次刷新时，只对子菜单choosenChargingsAdapter进行更新
         * */
        if (shopCartViewHolder.choosenChargingsAdapter == null) {
            // Runs once per ViewHolder. A recycled holder keeps its child adapter and layout
            // manager, and later binds only feed the child adapter new data.
            LinearLayoutManager chargings_layoutManager = new LinearLayoutManager(context);
            shopCartViewHolder.rv_chargings.setLayoutManager(chargings_layoutManager);
            shopCartViewHolder.choosenChargingsAdapter = new ChoosenChargingsAdapter(context);
            shopCartViewHolder.rv_chargings.setAdapter(shopCartViewHolder.choosenChargingsAdapter);
            //指定软件绘制层
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)//API 11
                shopCartViewHolder.rv_chargings.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //关闭条目变化动画
            ((DefaultItemAnimator) shopCartViewHolder.rv_chargings.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        //根据情况更新子菜单（choosenChargingAdapter）的内容
        if (ifrefreshchargingsflavors) {
            //如果没有记录就从数据库取，有就读内存。
            if (chargingslist.get((long) i) == null) {
                // No cached add-ons exist for this row, so they are requested through
                // SHOPPINGCARTSDBUtils, which gets the child adapter, this adapter and the row
                // index.
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.choosenChargingsAdapter, this, i);
                //如果有口感或备注
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    // The taste text is prefixed with the flavors_title string. The label is
                    // hidden when getTastes() is null or empty.
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            } else {
                // Cached add-ons for this position are fed straight to the child adapter, with no
                // database lookup.
                shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get((long) i));
                //如果有口感或备注
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        } else {
            if (chargingslist.get((long) i) == null) {
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.choosenChargingsAdapter, this, i);
                //如果有口感或备注
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            } else {
                shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get((long) i));
                //如果有口感或备注
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        }

        //点击子菜单也视为选中，但不应该刷新choosenChargingsAdapter和二级菜单视图内容
        shopCartViewHolder.rv_chargings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP is forwarded to performClick, so touching the add-on list
                    // selects its parent row once per gesture. Returning false lets the nested
                    // list keep handling the touch itself.
                    shopCartViewHolder.itemView.performClick();
                }
                return false;
            }
        });

        // The selected row sets the refresh flag back to true. A later full refresh therefore
        // starts from the refresh state again, even after setSelection cleared it.
        if (selected == i) {
            /*
             * 如果是选中项
             * 所有文字显示为白色
             * */
            ifrefreshchargingsflavors = true;
            // The item view's selected state together with the selector background drives the
            // row's highlighted look. The child adapter is switched to match.
            holder.itemView.setSelected(true);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_servedishes_status.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_servedishes_time.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.choosenChargingsAdapter.setSelected(true);
            // Every bind of the selected row also calls
            // MainActivity.getInstance().updateMenuinfoButtons with this entry, so each rebind of
            // that row repeats the call.
            shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
            //更新组别和菜品按钮
            MainActivity.getInstance().updateMenuinfoButtons(shoppingcart);

        } else {
            /*
             * 如果不是选中项
             * 文字显示为黑色，商品原价显示为灰色
             * */
            holder.itemView.setSelected(false);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.lightgray_disabled));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_servedishes_status.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_servedishes_time.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.choosenChargingsAdapter.setSelected(false);

            // Example: setSelectionadd(3) refreshes every row, and row 3, if not selected, gets
            // the light gray background and sets selectedadd back to -1. The next bind of row 3
            // shows the normal selector background.
            if (selectedadd == i) {
                shopCartViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightergray));
                selectedadd = -1;
            } else {
                shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
            }
        }

        //设置商品名称
        shopCartViewHolder.tv_shopcart_goodname.setText(shoppingcart.getProduct_name());

        //行业为1001或1002时，在条码后显示自定义属性
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            // For industries "1001" and "1002" the custom properties, split on commas, follow the
            // barcode in parentheses. For example, "red,L" gives "barcode(red,L)" and "red" gives
            // "barcode(red)"; only one or two values are handled.
            if (TextUtils.isEmpty(shoppingcart.getCust_props())) {
                shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
            } else {
                String[] custpropslist = shoppingcart.getCust_props().split(",");
                if (custpropslist.length == 1) {
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode() + "(" + custpropslist[0] + ")");
                } else if (custpropslist.length == 2) {
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode() + "(" + custpropslist[0] + "," + custpropslist[1] + ")");
                }
            }
        } else {
            shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
        }

        //设置销售单价
        shopCartViewHolder.tv_shopcart_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        //设置商品单价
        shopCartViewHolder.tv_shopcart_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));

        //根据称重标记设置销售数量（精度）
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1 || (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2))
            //称重商品数量保留3位小数
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + NumberUtils.round3half_up(shoppingcart.getQty()));
        else {
            // Weighed goods (scale flag 1 or 2) keep the three-decimal text from
            // NumberUtils.round3half_up. Other goods parse that text and cast it to int, which
            // truncates: "2.000" shows as x2 and "2.500" also shows as x2.
            double qty = Double.valueOf(NumberUtils.round3half_up(shoppingcart.getQty()));
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + (int) qty);
        }
        //设置小计
        double subtotal = Double.valueOf(shoppingcart.getSubtotal());
        shopCartViewHolder.tv_shopcart_subtotal.setText(NumberUtils.round2half_up(subtotal) + "");

        // A null serve status means the dish is not yet served: the serve button is shown and the
        // served info is hidden. Status 1 shows the served label and time instead.
        if (shoppingcart.getServedishes_status() == null) {
            shopCartViewHolder.ll_servedishesinfo.setVisibility(View.GONE);
            shopCartViewHolder.b_servedishes.setVisibility(View.VISIBLE);
            shopCartViewHolder.b_servedishes.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {//标记为已出餐
                    // Marks the entry as served through SHOPPINGCARTSDBUtils. This listener does
                    // not rebind the row itself.
                    SHOPPINGCARTSDBUtils.getInstance().setservedishesstatusto1(shoppingcart);
                }
            });
        } else if (shoppingcart.getServedishes_status() == 1) {//如果已经出餐
            shopCartViewHolder.b_servedishes.setVisibility(View.GONE);
            shopCartViewHolder.ll_servedishesinfo.setVisibility(View.VISIBLE);
            shopCartViewHolder.tv_servedishes_status.setText(R.string.dishesserved);
            shopCartViewHolder.tv_servedishes_time.setText(shoppingcart.getServedishes_time());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before updateView is first
        // called.
        return shoppingcarts == null ? 0 : shoppingcarts.size();
    }

    /*以下是辅助要素*/

    /**
     * 设置缓存数据源
     * 以行下标为key缓存该行子菜单的数据，之后恢复子菜单的时候就不需要查表了
     */
    public void setChargingsCache(int position, List<SHOPPINGCARTS> chargings) {
        // Stores a row's add-ons under its position, matching the long-keyed lookups in
        // onBindViewHolder. The entries last until updateView clears the map.
        chargingslist.put((long) position, chargings);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Scrolling casts the context to MainActivity, so any non-negative position requires the
     * adapter to have been built with a MainActivity. Example: with row 2 selected,
     * setSelection(5) rebinds rows 2 and 5 and leaves selected at 5. setSelection(-1) clears the
     * selection and rebinds every row.
     */
    public void setSelection(int position) {
        if (position >= 0) {
            ((MainActivity) context).getRv_shopcart_Menu().smoothScrollToPosition(position);
        }
            /*
             * 同步更新选中项
             * */
        int lastSelection, newSelection;
        lastSelection = selected;
        selected = newSelection = position;
        if (lastSelection != -1) {
            notifyItemChanged(lastSelection);
        }

        if (newSelection != -1) {
            //复选时，不需要重新刷新二级菜单
            ifrefreshchargingsflavors = false;
            notifyItemChanged(newSelection);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置加菜行，以浅灰色背景显示一次，并刷新列表
     */
    public void setSelectionadd(int position) {
        // Marks a row for the one-time light gray highlight, then rebinds every row so the marked
        // row picks it up.
        selectedadd = position;
        ifrefreshchargingsflavors = true;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelected() {
        return selected;
    }

    //RecyclerView itemview点击回调接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * ButterKnife fills the annotated views in the constructor. choosenChargingsAdapter is not
     * bound here: it is created lazily on the first bind and kept for the holder's lifetime.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        /*chargings和flavors的列表对象*/
        @BindView(R.id.rv_chargings)
        RecyclerView rv_chargings;
        ChoosenChargingsAdapter choosenChargingsAdapter;
        @BindView(R.id.tv_shopcart_goodname)
        TextView tv_shopcart_goodname;
        @BindView(R.id.tv_shopcart_properties)
        TextView tv_shopcart_properties;
        @BindView(R.id.tv_shopcart_saleprice)
        TextView tv_shopcart_saleprice;
        @BindView(R.id.tv_shopcart_price)
        TextView tv_shopcart_price;
        @BindView(R.id.tv_shopcart_quantity)
        TextView tv_shopcart_quantity;
        @BindView(R.id.tv_shopcart_subtotal)
        TextView tv_shopcart_subtotal;
        @BindView(R.id.tv_flavorsandremark)
        TextView tv_flavorsandremark;
        @BindView(R.id.b_servedishes)
        Button b_servedishes;
        @BindView(R.id.ll_servedishesinfo)
        LinearLayout ll_servedishesinfo;
        @BindView(R.id.tv_servedishes_status)
        TextView tv_servedishes_status;
        @BindView(R.id.tv_servedishes_time)
        TextView tv_servedishes_time;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
