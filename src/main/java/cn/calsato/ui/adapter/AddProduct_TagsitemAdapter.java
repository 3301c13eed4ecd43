/*
 * Shows tag values as buttons with a check icon. Checked state lives in a map from position to
 * boolean, which init fills from each bean's ifselected flag when updateData(list) is called.
 * Binding reads the map to set the icon and selected state. A button tap either unchecks the value
 * or checks only the tapped one and clears the rest, and it updates the map (and, when checking,
 * the beans) before redrawing. getSelectedList reads the map back into a list of values.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TagsBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_TagsitemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TagsBean.ValuesBean> list;

    private OnItemClickListener mOnItemClickListener;//OnItemClickListener对象
    private OnItemLongClickListener mOnItemLongClickListener;//OnItemLongClickListener对象
    private int selected = 0;

    public AddProduct_TagsitemAdapter(Context context) {
        this.context = context;
    }

    /**
     * init runs before the redraw so the map has an entry for every position. Binding unboxes the
     * value it looks up, so each position needs an entry.
     */
    public void updateData(List<TagsBean.ValuesBean> list) {
        this.list = list;
        init();
        notifyDataSetChanged();
    }

    public void updateData(List<TagsBean.ValuesBean> list, String s) {
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        SettingsInterfaceViewHolder holder = new SettingsInterfaceViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //为item中的元素设置点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

            }
        });
        //为item中的元素设置长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });

        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;

        settingsInterfaceViewHolder.b_payment.setGravity(Gravity.LEFT);
        final TagsBean.ValuesBean bean = list.get(position);
        if (bean != null) {
            settingsInterfaceViewHolder.b_payment.setText(bean.getValue());
        }
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Tapping a checked value clears only its map entry and redraws that row; the
                // bean's ifselected flag stays as it was. Tapping an unchecked value walks the
                // whole list. For example, with three values and a tap on index 1, the map becomes
                // 0 false, 1 true, 2 false, the beans' flags match, and then all rows redraw.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    notifyItemChanged(position);
                } else {
                    for(int i=0;i<list.size();i++){
                        if(i==position){
                            isSelected.put(position, true);
                            bean.setIfselected(true);
                        }else{
                            isSelected.put(i, false);
                            list.get(i).setIfselected(false);
                        }
                    }
                    notifyDataSetChanged();
                }

                // The listener is called after the map has changed, so it can read the new state
                // through getSelectedList.
                if (mOnItemClickListener != null)//判断接口对象是不是为空
                    mOnItemClickListener.onNoDoubleClick(holder, position);
            }
        });
        if (isSelected.get(position)) {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // The row and the button both follow the map, so their selected state matches the check
        // icon.
        holder.itemView.setSelected(isSelected.get(position));
        settingsInterfaceViewHolder.b_payment.setSelected(isSelected.get(position));

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<TagsBean.ValuesBean> getList() {
        return list;
    }

    public void setList(List<TagsBean.ValuesBean> list) {
        this.list = list;
    }

    //define interface
    public static interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public static interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);

    }

    /**
     * 为列表设置监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * The index is stored at once, and the redraw is posted 100 ms later on a Handler for the
     * calling thread's Looper. Binding does not read this index.
     */
    public void setSelection(final int selected) {
        this.selected = selected;
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged(); //刷新UI
            }
        };
        handler.postDelayed(run, 100);

    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(final int selected) {
        this.selected = selected;
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_checked)
        public ImageView iv_checked;
        @BindView(R.id.b_payment)
        public Button b_payment;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Keyed by list position, not by bean, so init must rebuild it whenever the list changes order
     * or size.
     */
    private Map<Integer, Boolean> isSelected;


    /**
     * Reuses any existing map and overwrites keys 0 to size-1. Keys beyond a shorter new list stay
     * in the map, but neither binding nor getSelectedList looks them up.
     */
    public void init() {
        if (isSelected == null) {
            isSelected = new HashMap<Integer, Boolean>();
        }
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getIfselected()){
                isSelected.put(i, true);
            }else{
                isSelected.put(i, false);
            }

        }
    }

    /**
     * Changes the map only, without touching the bean or redrawing. The caller must notify
     * afterwards for the row to update.
     */
    public void putIsselected(int position, boolean ifselected) {
        isSelected.put(position, ifselected);
    }


    /**
     * Builds a new list, in list order, from the positions marked true in the map, so it reflects
     * the map state and not the beans' flags.
     */
    public List<TagsBean.ValuesBean> getSelectedList() {
        List<TagsBean.ValuesBean> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i)) {
                list1.add(list.get(i));
            }
        }
        return list1;
    }


}
