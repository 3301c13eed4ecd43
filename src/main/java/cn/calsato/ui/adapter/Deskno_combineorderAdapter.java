/*
 * Shows the desk names of an area as cells using the same item_deskno layout as DesknoAdapter.
 * Each bind first sets the highlighted or plain cover by comparing the name with
 * App.getInstance().getDeskno(). It then passes the name and holder to
 * SALEORDERSDBUtils.judgeifused after that background is set. Taps send the holder and its current
 * layout position to the listener, which decides the combining.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Desks of one area whose order may be combined into the current one; the current desk is
 * highlighted.
 */
public class Deskno_combineorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as given. A null list shows no cells.
     */
    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public Deskno_combineorderAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list and rebinds all cells, so cover and judgeifused run again per name.
     */
    public void updateView(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deskno, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    // Uses the layout position at tap time, not the bind-time position, so the
                    // reported index matches the visible row even after rows have shifted.
                    mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                }
            }
        });
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        goodsViewHolder.tv_goodname.setText(list.get(position));
        // The null check keeps a missing current desk from throwing; all cells then get the plain
        // cover. Matching is by string equality of desk names.
        if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(list.get(position))) {
            goodsViewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
        } else {
            // Reset on every bind because holders are recycled; a previously highlighted cell
            // would otherwise keep the selected background.
            goodsViewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_cover);
        }
        // Only opened desks can be chosen; free and pre-order desks lose their click.
        SALEORDERSDBUtils.getInstance().judgeifused(list.get(position), goodsViewHolder);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list.
        return list == null ? 0 : list.size();
    }

    /**
     * The same instance the cells read from, so it can be indexed by the position passed to the
     * listener.
     */
    public List<String> getList() {
        return list;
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

    /**
     * Public with a public ll_cover so code outside this package that receives the holder can
     * restyle the cell. tv_goodname remains package-private.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_goodname)
        TextView tv_goodname;
        @BindView(R.id.ll_cover)
        public LinearLayout ll_cover;

        GoodsViewHolder(View itemView) {
            super(itemView);
            // Fills both fields from itemView; they are null before this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
