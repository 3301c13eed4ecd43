/*
 * Displays a list of strings as buttons, and keeps a title and two divider views outside the list
 * visible only while the list has entries. Both updateData and each button press recompute that
 * visibility. Pressing a button removes its string from the list in place, redraws, and then tells
 * the click listener which position was removed. A selected index is stored and exposed, long
 * presses are forwarded, and plain clicks on the row itself do nothing.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FlavorsAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount is zero before updateData is called; later it may
     * be set to null.
     */
    private List<String> list = new ArrayList<>();
    private Context context;
    private int selected = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * These views belong to the hosting layout. The adapter switches them between GONE and VISIBLE
     * to match whether the list has entries.
     */
    private TextView tv_flavors_title;
    private View v_flavors_bottom;
    private View v_flavors_top;

    public FlavorsAdapter(Context context,TextView tv_flavors_title,View v_flavors_bottom,View v_flavors_top) {
        this.context = context;
        this.tv_flavors_title = tv_flavors_title;
        this.v_flavors_bottom = v_flavors_bottom;
        this.v_flavors_top = v_flavors_top;
    }

    /**
     * The list is kept by reference, so removals made by button presses also change the caller's
     * list object, and that list must support remove.
     */
    public void updateData(List<String> list) {
        this.list = list;
        // A null list and an empty list both hide the header views; any list with entries shows
        // them.
        if (list==null||list.size()==0){
            tv_flavors_title.setVisibility(View.GONE);
            v_flavors_bottom.setVisibility(View.GONE);
            v_flavors_top.setVisibility(View.GONE);
        }else{
            if (list.size()>0){
                tv_flavors_title.setVisibility(View.VISIBLE);
                v_flavors_bottom.setVisibility(View.VISIBLE);
                v_flavors_top.setVisibility(View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flavors, parent, false);
        return new SettingsradioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // An empty handler: clicking the row outside the button has no effect.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });
        final SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        String paymentway = list.get(position);
        settingsradioViewHolder.b_payment.setText(paymentway);

        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Removes the item at the position captured at bind time. The notifyDataSetChanged
                // that follows rebinds all rows, so each button gets its new position. Example:
                // with [A, B, C], pressing B removes index 1, leaves [A, C], and the listener
                // receives 1.
                list.remove(position);
                if (list==null||list.size()==0){
                    tv_flavors_title.setVisibility(View.GONE);
                    v_flavors_bottom.setVisibility(View.GONE);
                    v_flavors_top.setVisibility(View.GONE);
                }else{
                    if (list.size()>0){
                        tv_flavors_title.setVisibility(View.VISIBLE);
                        v_flavors_bottom.setVisibility(View.VISIBLE);
                        v_flavors_top.setVisibility(View.VISIBLE);
                    }
                }
                // The outer class is named because a bare notifyDataSetChanged call inside this
                // anonymous listener would not compile; the listener class has no such method.
                FlavorsAdapter.this.notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // The listener runs after the item has been removed, so reading the list at
                    // the given position yields the next item, not the one that was pressed.
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * setSelection stores the index and redraws; setSelectionwithoutnotify stores it with no
     * redraw.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void setSelectionwithoutnotify(int position){
        this.selected=position;
    }

    public int getSelected() {
        return this.selected;
    }

    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
