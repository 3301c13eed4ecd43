/*
 * Shows one tile per desk name from a string list, plus one extra trailing tile, and sizes every
 * tile from the screen width so that four rows fill two thirds of it. onBindViewHolder chooses its
 * work from the first payload. With no payload or an unknown one it does a full bind with tap,
 * double-tap and long-press handling; "changedeskno" resets the name and keeps only single taps;
 * "maindeskno" only resets the name. Taps and long presses go to the caller's OnItemClickListener
 * and OnItemLongClickListener, while a double tap records positions in DesknoVars. How each desk
 * shows as occupied is left to SALEORDERSDBUtils, which receives the holder.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.variables.DesknoVars;

import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class Deskno_LightCatering3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Desk names, one per tile. The constructor keeps the caller's list by reference, so the clear
     * and addAll in updateView also change the caller's list.
     */
    private List<String> list = new ArrayList<>();
    private List<SALEORDERS> saleOrderList = new ArrayList<>();
    private Context context;
    /**
     * View types returned by getItemViewType: desk tiles use 1 and the single trailing add tile
     * uses 2.
     */
    private final int TYPE_DESKNO = 1;
    private final int TYPE_ADDDESKNO = 2;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;


    /**
     * A null list is replaced with an empty one, so getItemCount then gives 1 and only the add
     * tile shows.
     */
    public Deskno_LightCatering3Adapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        if (this.list==null)
            this.list=new ArrayList<>();
    }

    /**
     * Copies the new names into the held list instead of swapping the reference. If the argument
     * is that same list object, clear() empties it before addAll runs, which leaves no desks. A
     * null argument throws from addAll.
     */
    public void updateView(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        if (this.list==null)
            this.list=new ArrayList<>();
        notifyDataSetChanged();
    }
    /**
     * Replaces the held sale orders in place and redraws all items.
     */
    public void updateSaleOrder(List<SALEORDERS> list) {
        this.saleOrderList.clear();

        this.saleOrderList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Desk tiles inflate item_deskno_full into a GoodsViewHolder, and the trailing tile inflates
     * imageview_addgoods into an AddGoodsViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DESKNO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_deskno_full, parent, false);
            return new GoodsViewHolder(view);
        } else if (viewType == TYPE_ADDDESKNO) {
            View view = LayoutInflater.from(context).inflate(R.layout.imageview_addgoods, parent, false);
            return new AddGoodsViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
    /**
     * A plain notify gives an empty payload list and so a full bind. For example,
     * notifyItemChanged(2, "maindeskno") normally rewrites only tile 2's name and keeps its
     * listeners and height.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {

        // Every desk tile gets white total and people-count text first, whichever payload branch
        // follows.
        if (getItemViewType(position) == TYPE_DESKNO) {
            GoodsViewHolder holder2 = (GoodsViewHolder) holder;
            holder2.tv_total.setTextColor(context.getResources().getColor(R.color.white));
            holder2.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white));

        }
        // Only the first payload is compared, and any later entries are ignored.
        if (payloads.isEmpty() || payloads.get(0)==null || !payloads.get(0).equals("maindeskno")) {
            if (payloads.isEmpty() || payloads.get(0)==null || !payloads.get(0).equals("changedeskno")) {
                // The DoubleClick wrapper tells single taps from double taps. Single taps reach
                // the caller, while double taps only move positions in DesknoVars.
                holder.itemView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Because of the type check, taps on the trailing add tile do nothing
                        // here.
                        if (getItemViewType(position) == TYPE_DESKNO) {
                            if (mOnItemClickListener != null) {
                                // getLayoutPosition is read at tap time, so the reported index
                                // follows the current layout rather than the position captured at
                                // bind time.
                                mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                            }
                        }
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        if (getItemViewType(position) == TYPE_DESKNO) {
                            // The old selection moves to lastdesknoposition before the new one is
                            // stored, so both the previous and the current double-tapped desk stay
                            // known. This uses the position captured at bind time.
                            DesknoVars.lastdesknoposition=DesknoVars.desknoposition;
                            DesknoVars.desknoposition = position;
                        }
                    }
                }));

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            mOnItemLongClickListener.onLongClick(holder, holder.getLayoutPosition());
                        }
                        // Returning false leaves the long press unconsumed, so the framework can
                        // still deliver a tap when the finger lifts.
                        return false;
                    }
                });






                if (getItemViewType(position) == TYPE_DESKNO) {

                    GoodsViewHolder holder2 = (GoodsViewHolder) holder;
                    holder2.tv_goodname.setText(list.get(position));
                    // Hands the desk name and holder to SALEORDERSDBUtils. That class is in
                    // another package, so only the holder's public views are reachable from there.
                    SALEORDERSDBUtils.getInstance().judgeifdeskhasbeenoccupied(context, list.get(position), holder2);



                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
                    // Takes two thirds of the screen width, subtracts three 1dp gaps and splits
                    // the rest over four rows. For example, a width of 1080 with 1dp as 3px gives
                    // (720 - 9) / 4 = 177px, with integer division dropping the remainder.
                    int row_height = (width * 2 / 3 - ScreenUtils.dip2px(context, 1) * 3) / 4;//每行高度
                    ViewGroup.LayoutParams layoutParams_good = holder2.itemView.getLayoutParams();
                    // Desk tiles set the height on the whole item view, while the add tile below
                    // sets it on rl_good.
                    layoutParams_good.height = row_height;
                    holder2.itemView.setLayoutParams(layoutParams_good);



                } else if (getItemViewType(position) == TYPE_ADDDESKNO) {
                    AddGoodsViewHolder holder2 = (AddGoodsViewHolder) holder;

                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;         // 屏幕宽（像素，如：480px）
                    int row_height = (width * 2 / 3 - ScreenUtils.dip2px(context, 1) * 3) / 4;//每行高度
                    // The add tile gives its inner rl_good layout the same row height.
                    ViewGroup.LayoutParams layoutParams_good = holder2.rl_good.getLayoutParams();
                    layoutParams_good.height = row_height;
                    holder2.rl_good.setLayoutParams(layoutParams_good);
                    // Claiming ACTION_DOWN makes rl_good the target of the gesture, so touches on
                    // the add tile stay with it instead of passing to the item view.
                    holder2.rl_good.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });



                }
            } else {
                ((GoodsViewHolder) holder).tv_goodname.setText(list.get(position));
                // This branch treats the holder as a desk tile, so the "changedeskno" payload is
                // meant for desk positions only. Its double tap does nothing, and the row height
                // is not recomputed.
                holder.itemView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (getItemViewType(position) == TYPE_DESKNO) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                            }
                        }
                    }

                    @Override
                    public void onDoubleClick(View view) {
                    }
                }));

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            mOnItemLongClickListener.onLongClick(holder, holder.getLayoutPosition());
                        }
                        return false;
                    }
                });
            }


        }
        else {

            // "maindeskno" only refreshes the name, so the listeners and height from an earlier
            // full bind stay in place.
            if (getItemViewType(position) == TYPE_DESKNO) {
                GoodsViewHolder holder_deskno = (GoodsViewHolder) holder;
                holder_deskno.tv_goodname.setText(list.get(position));
            }

        }
    }

    @Override
    public int getItemCount() {
        // Adds one to the desk count for the trailing add tile, so 3 desks give 4 items.
        return list != null ? list.size() + 1: 1;
    }


    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Views for one desk tile, bound by ButterKnife. The public fields are the ones that code
     * outside this package can set.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_good)
        ImageView iv_good;
        @BindView(R.id.tv_goodname)
        TextView tv_goodname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_total)
        public TextView tv_total;
        @BindView(R.id.ll_cover)
        LinearLayout ll_cover;
        @BindView(R.id.ll_bg)
        public LinearLayout ll_bg;
        @BindView(R.id.tv_passedtime)
        public TextView tv_passedtime;
        @BindView(R.id.tv_peopleamount)
        public TextView tv_peopleamount;
        @BindView(R.id.tv_opendesktime)
        public TextView tv_opendesktime;

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        private String bg_color;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for the trailing add tile, in which only rl_good is bound.
     */
    class AddGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_good)
        RelativeLayout rl_good;

        AddGoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



    }

    /**
     * item显示类型
     */

    @Override
    public int getItemViewType(int position) {
        // The last index is the add tile and every lower index is a desk. With 5 names there are 6
        // items, so index 5 is the add tile and indexes 0 to 4 are desks.
        if (position == getItemCount() - 1) {
            //最后一个item设置为footerView
            return TYPE_ADDDESKNO;
        } else if (position < getItemCount() - 1) {
            return TYPE_DESKNO;
        }
        return super.getItemViewType(position);
    }




    /**
     * If the listener is null or never set, single taps on desk tiles are silently ignored.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * 将item点击事件暴露出去
     */
    public interface OnItemClickListener {

        /**
         * Receives the holder and its layout position when a desk tile is tapped once.
         */
        void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position);

    }

    /**
     * 将item长按点击事件暴露出去
     */
    public interface OnItemLongClickListener {
        /**
         * Receives the holder and its layout position when a tile is long-pressed, and no type
         * check excludes the add tile.
         */
        void onLongClick(RecyclerView.ViewHolder itemView, int position);
    }
}
