/*
 * Shows one row per color/size combination, with its stock quantity and item number shown
 * read-only. updateData replaces the backing list and redraws. Each bind labels the row from the
 * bean's color and size values and attaches a watcher that writes stock-quantity edits back into
 * that bean. Whether the item number is visible follows the is_multiple flag read from the running
 * AddProduct_RetailActivity instance. Selection is only an index stored for callers.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.ColorandSizeBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class AddProduct_ColorandSizeListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference: the watcher writes into these same bean objects, so callers reading
     * getList or getColorandSizeBeans see the edited quantities.
     */
    private List<ColorandSizeBean> list;

    private OnItemClickListener mOnItemClickListener;//OnItemClickListener对象
    private OnItemLongClickListener mOnItemLongClickListener;//OnItemLongClickListener对象
    private int selected = 0;

    public AddProduct_ColorandSizeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as is. Null is accepted and shows zero rows through getItemCount.
     */
    public void updateData(List<ColorandSizeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_colorandsize, parent, false);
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
                // The listener, if set, gets the bound holder and position. Returning false
                // reports the long press as not consumed.
                return false;
            }
        });

        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;

        final ColorandSizeBean bean = list.get(position);
        if (bean != null) {
            // Label rule: color only gives its value, size only gives its value, and both give
            // color/size, e.g. Red and M become Red/M. With neither, the label is empty.
            String colorandsize="";
            if (bean.getColor() != null && bean.getSize() == null) {
                colorandsize=bean.getColor().getVal();
            } else if (bean.getSize() != null && bean.getColor() == null) {
                colorandsize=bean.getSize().getVal();
            } else if (bean.getColor() != null && bean.getSize() != null) {
                colorandsize=bean.getColor().getVal() + "/" + bean.getSize().getVal();
            }
            settingsInterfaceViewHolder.tv_colorsizename.setText(colorandsize);
        }
        // A holder on its first bind has no watcher yet, hence the null check.
        if (settingsInterfaceViewHolder.stockWatcher != null) {
            settingsInterfaceViewHolder.et_stockqty.removeTextChangedListener(settingsInterfaceViewHolder.stockWatcher);
        }
        settingsInterfaceViewHolder.et_stockqty.setText(bean.getStock_qty());
        // Enabled state and text color are reset on every bind so a recycled row never keeps
        // settings left by an earlier row.
        settingsInterfaceViewHolder.et_stockqty.setEnabled(false);
        settingsInterfaceViewHolder.et_stockqty.setTextColor(context.getResources().getColor(R.color.black));
        settingsInterfaceViewHolder.et_itemno.setText(bean.getItem_no());
        settingsInterfaceViewHolder.et_itemno.setEnabled(false);
        settingsInterfaceViewHolder.et_itemno.setTextColor(context.getResources().getColor(R.color.black));
        // An empty or 0 flag hides the item number and 1 shows it. Any other value leaves whatever
        // visibility the recycled row last had. This needs AddProduct_RetailActivity.getInstance()
        // and its options model to be loaded.
        if (TextUtils.isEmpty(AddProduct_RetailActivity.getInstance().getProductOptionsModel.getData().getIs_multiple())||AddProduct_RetailActivity.getInstance().getProductOptionsModel.getData().getIs_multiple().equals("0")) {
            settingsInterfaceViewHolder.et_itemno.setVisibility(View.GONE);
        }else if(AddProduct_RetailActivity.getInstance().getProductOptionsModel.getData().getIs_multiple().equals("1")){
            settingsInterfaceViewHolder.et_itemno.setVisibility(View.VISIBLE);
        }
        // The previous bind's watcher is removed before setText, so a recycled row only writes
        // into the bean it is currently bound to.
        settingsInterfaceViewHolder.stockWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text, including an empty string, without parsing it.
                bean.setStock_qty(s.toString());
            }
        };
        settingsInterfaceViewHolder.et_stockqty.addTextChangedListener(settingsInterfaceViewHolder.stockWatcher);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<ColorandSizeBean> getList() {
        return list;
    }

    /**
     * Unlike updateData, this swaps the list without notifying, so the rows stay as drawn until
     * something else triggers a redraw.
     */
    public void setList(List<ColorandSizeBean> list) {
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
     * The index is stored at once, but the redraw is posted 100 ms later on a Handler for the
     * calling thread's Looper. The caller must therefore be on a thread that has one, normally the
     * UI thread.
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

    /**
     * Stores the index without redrawing, for callers that refresh the list themselves.
     */
    public void setSelectionwithoutnotify(final int selected) {
        this.selected = selected;
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_colorsizename)
        public TextView tv_colorsizename;
        @BindView(R.id.et_stockqty)
        public EditText et_stockqty;
        @BindView(R.id.et_itemno)
        EditText et_itemno;
        /**
         * Kept on the holder so the next bind can detach it before the views are reused.
         */
        TextWatcher stockWatcher;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public List<ColorandSizeBean> getColorandSizeBeans(){return list;}
}
