/*
 * Shows the areas as rows with exactly one position highlighted. selected holds that position,
 * starting at 0, and every bind paints its row by comparing its position with it. A tap first
 * moves selected through setSelection, which redraws all rows, and then reports the row's layout
 * position to the click listener, so getSelected() already returns the new value inside the
 * listener. A long press only reports the position and changes nothing. getList returns the stored
 * list itself, the same object the constructor or updateView received.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Areas of the desk screen of light catering; the tapped area is highlighted and its desks are
 * what the screen shows. SALEORDERSDBUtils.updatedesknumber counts the desks of all areas held
 * here.
 */
public class Area_LightCatering3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so that a null list in the constructor still gives zero rows; updateView stores
     * whatever it gets, and getItemCount covers null.
     */
    private List<AreaBean> list = new ArrayList<>();
    private Context context;
    /**
     * Position of the highlighted row. updateView does not reset it, so after a shorter list it
     * can lie past the end, and then no row is highlighted.
     */
    private int selected = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public Area_LightCatering3Adapter(Context context, List<AreaBean> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        }
    }

    /**
     * Replaces the rows and redraws them all; the highlight stays on the same position, not on the
     * same area.
     */
    public void updateView(List<AreaBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The layout position is read at tap time rather than the captured bind position,
                // so the index matches the row as it is laid out now.
                setSelection(holder.getLayoutPosition());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                }
            }
        });
        // Returning false lets the normal click still fire after a long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, holder.getLayoutPosition());
                }
                return false;
            }
        });
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        areaViewHolder.tv_area.setText(list.get(position).getArea());
        // Rows are reused, so both branches set the background and the text colour; dropping
        // either one would leave a stale highlight on a recycled row.
        if (selected == position) {
            holder.itemView.setBackgroundResource(R.drawable.drawable_colorPrimary);
            areaViewHolder.tv_area.setTextColor(context.getResources().getColor(R.color.white_background));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.drawable_lightergray);
            areaViewHolder.tv_area.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<AreaBean> getList() {
        return list;
    }

    /**
     * Accepts any position without a range check. notifyDataSetChanged repaints every row because
     * the previously highlighted position is not kept, so that row could not be refreshed on its
     * own.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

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

    /**
     * tv_area is filled during ButterKnife.bind by the matching _ViewBinding class.
     */
    class AreaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_area)
        TextView tv_area;

        AreaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
