/*
 * Lists desk names as tiles for choosing a desk, with no extra trailing tile. Each bind wires a
 * click and a long click that report the holder's layout position to the caller's listeners. It
 * also passes the holder to SALEORDERSDBUtils to show occupancy and highlights the tile whose name
 * equals App.getInstance().getDeskno(). Binding reads the list by position, so getItemCount has to
 * match the list that the constructor, updateView or setList installed.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class Deskno_changedeskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, and updateView and setList swap the reference rather than copying. Later
     * changes to the caller's list therefore show up on the next redraw.
     */
    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public Deskno_changedeskAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference and redraws everything, and passing null leaves zero items.
     */
    public void updateView(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Every position uses the same layout and GoodsViewHolder, since this adapter defines no view
     * types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_deskno_full_changedesk, parent, false);
            return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // NoDoubleClickListener from the app's utils wraps the tap, and the layout position is
            // read when the tap happens.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onLongClick(holder, holder.getLayoutPosition());
                    }
                    // Returning false leaves the long press unconsumed, so a tap may also be
                    // delivered when the finger lifts.
                    return false;
                }
            });

            GoodsViewHolder holder2 = (GoodsViewHolder) holder;
            holder2.tv_goodname.setText(list.get(position));
            // Desk occupancy display is delegated with the desk name and holder, in the same way
            // as the light catering adapter.
            SALEORDERSDBUtils.getInstance().judgeifdeskhasbeenoccupied(context, list.get(position), holder2);

        // The current desk gets drawable_colorPrimary and every other tile gets drawable_cover,
        // and with no current desk all tiles use drawable_cover. Every branch sets a background,
        // so a recycled holder never keeps an old highlight.
        if (App.getInstance().getDeskno()!=null) {

            if (App.getInstance().getDeskno().equals(list.get(position))) {
                holder2.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
            } else {
                holder2.ll_cover.setBackgroundResource(R.drawable.drawable_cover);

            }
        }else {
            holder2.ll_cover.setBackgroundResource(R.drawable.drawable_cover);

        }


    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return list == null ? 0: list.size() ;
    }


    public List<String> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying, so the caller has to trigger a redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Has the same bound views as the light catering desk tile but is inflated from
     * item_deskno_full_changedesk. Its public fields are reachable from the package of
     * SALEORDERSDBUtils.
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


    class AddGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_good)
        RelativeLayout rl_good;

        AddGoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



    }



    /**
     * If the listener is null or never set, taps on the tiles do nothing.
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

        void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position);

    }

    /**
     * 将item长按点击事件暴露出去
     */
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder itemView, int position);
    }
}
