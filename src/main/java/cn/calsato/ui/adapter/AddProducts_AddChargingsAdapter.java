/*
 * Shows one editable row per additive, each with a numbered title, a name field and a price field,
 * and writes edits straight back into the bound AdditivesBean. updateData replaces the list and
 * reveals the ll_chargings container on the AddProducts_AddChargingsFragment instance when there
 * are rows. Each bind replaces the holder's two text watchers with new ones tied to the current
 * bean. Taps and long presses on a row are passed, with the holder and position, to listeners set
 * by the caller.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.ui.fragment.AddProducts_AddChargingsFragment;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddChargingsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty rather than null. updateData and setList can still store null, which
     * getItemCount treats as no rows.
     */
    private List<AdditivesBean> list=new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;//OnItemClickListener对象
    private OnItemLongClickListener mOnItemLongClickListener;//OnItemLongClickListener对象
    /**
     * -1 means nothing is selected. The value is stored for callers and is not read during
     * binding.
     */
    private int selected = -1;

    public AddProducts_AddChargingsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<AdditivesBean> list) {
        this.list = list;
        // This only ever makes the container visible; a null or empty list leaves its visibility
        // unchanged. It requires the fragment instance to exist.
        if (list != null && list.size() > 0) {
            AddProducts_AddChargingsFragment.getInstance().ll_chargings.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addchargings, parent, false);
        SettingsInterfaceViewHolder holder = new SettingsInterfaceViewHolder(v);
        return holder;
    }


    /**
     * Listeners are created again on every bind and capture this position and bean, so they act on
     * the row as it was when last bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //为item中的元素设置点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null)//判断接口对象是不是为空
                    mOnItemClickListener.onNoDoubleClick(holder, position);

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

        final AdditivesBean additivesBean = list.get(position);

        // Each * in the string resource gets the 1-based row number put in front of it, so
        // position 2 turns each * into 3*.
        settingsInterfaceViewHolder.tv_chargingstitle.setText(StringUtils.getString(R.string.addproduct_chargingsdishes).replace("*",(position+1)+"*"));
        settingsInterfaceViewHolder.et_chargingsdishes.removeTextChangedListener(settingsInterfaceViewHolder.nameWatcher);
        settingsInterfaceViewHolder.et_chargingsprice.removeTextChangedListener(settingsInterfaceViewHolder.priceWatcher);
        settingsInterfaceViewHolder.et_chargingsdishes.setText(additivesBean.getName());
        settingsInterfaceViewHolder.et_chargingsprice.setText(additivesBean.getPrice());
        // The previous binding's watchers are removed before setText, so each row writes only
        // into its own bean.
        settingsInterfaceViewHolder.et_chargingsdishes.addTextChangedListener(settingsInterfaceViewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is saved as typed, on every keystroke.
                additivesBean.setName(s.toString());
            }
        });
        settingsInterfaceViewHolder.et_chargingsprice.addTextChangedListener(settingsInterfaceViewHolder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price is stored as the empty string. Any other text goes through
                // NumberUtils.round2half_up first, so the bean holds the converted form while the
                // field keeps what was typed.
                if (TextUtils.isEmpty(s.toString())) {
                    additivesBean.setPrice(s.toString());
                } else {
                    additivesBean.setPrice(NumberUtils.round2half_up(s.toString()));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public List<AdditivesBean> getList() {
        return list;
    }

    /**
     * Swaps the list without redrawing or changing the container's visibility, so call
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<AdditivesBean> list) {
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
     * Unlike the other two adapters, this redraws at once instead of after a delay.
     */
    public void setSelection(final int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selected;
    }

    public void setSelectionwithoutnotify(final int selected){
        this.selected = selected;
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chargingstitle)
        TextView tv_chargingstitle;
        @BindView(R.id.et_chargingsdishes)
        AutoCompleteTextView et_chargingsdishes;
        @BindView(R.id.et_chargingsprice)
        EditText et_chargingsprice;
        @BindView(R.id.b_deletechargings)
        ImageButton b_deletechargings;
        /**
         * Both watchers are kept on the holder so the next bind can detach them.
         */
        TextWatcher nameWatcher;
        TextWatcher priceWatcher;
        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
