/*
 * Lists areas as tappable cells and remembers one selected position. A tap stores the cell's
 * position and redraws every cell, so only the selected one gets the primary-colour background and
 * white text; then the listener is told. updateView swaps the list but keeps selected, so the same
 * position stays highlighted in the new list.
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

import java.util.List;

/**
 * Areas of the desk dialogs; the tapped area becomes the selected one and is highlighted. The
 * first area is selected at the start, as the dialogs show its desks first.
 */
public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AreaBean> list;
    private Context context;
    /**
     * An adapter position. A value outside 0 to size-1 leaves every cell grey.
     */
    private int selected = 0;
    private OnItemClickListener mOnItemClickListener;

    public AreaAdapter(Context context, List<AreaBean> list) {
        this.context = context;
        this.list = list;
    }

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
        // The position is read from the holder at tap time, not from the position captured at
        // bind.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The selection moves before the listener runs, so getSelected already gives the
                // tapped area inside the callback.
                setSelection(holder.getLayoutPosition());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                }
            }
        });
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        areaViewHolder.tv_area.setText(list.get(position).getArea());
        // Both branches set the background and the text colour, because a recycled view keeps the
        // look of the cell it showed before.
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
     * Redraws every cell so the previously highlighted one turns grey again.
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

    /**
     * 将item点击事件暴露出去
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position);
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_area)
        TextView tv_area;

        AreaViewHolder(View itemView) {
            super(itemView);
            // ButterKnife finds AreaAdapter$AreaViewHolder_ViewBinding by the holder's class name,
            // and it fills tv_area.
            ButterKnife.bind(this, itemView);
        }
    }
}
