/*
 * Edits the stock quantity and item number of each colour/size combination in the list given to
 * updateData. Each holder keeps the bean it currently shows, and its text watchers copy every
 * change back into that bean. getColorandSizeBeans returns that same list, so reading it after
 * editing gives the typed values without a separate collect step.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.ColorandSizeBean;

import java.util.List;

/**
 * Colour/size combinations being edited: each row takes a stock quantity and an item number,
 * written straight into its ColorandSizeBean.
 */
public class AddProduct_ColorandSizeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ColorandSizeBean> list;

    public AddProduct_ColorandSizeAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<ColorandSizeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_colorandsize, parent, false);
        return new ColorandSizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ColorandSizeViewHolder viewHolder = (ColorandSizeViewHolder) holder;
        // The holder's bean is switched before setText, so the watchers write into this row's bean.
        viewHolder.bean = list.get(position);
        ColorandSizeBean bean = viewHolder.bean;
        // "颜色/尺码", or only the one that is set
        String colorandsize = "";
        // Example: colour "red" with size "L" gives "red/L". With neither set, the label stays
        // empty.
        if (bean.getColor() != null && bean.getSize() != null) {
            colorandsize = bean.getColor().getVal() + "/" + bean.getSize().getVal();
        } else if (bean.getColor() != null) {
            colorandsize = bean.getColor().getVal();
        } else if (bean.getSize() != null) {
            colorandsize = bean.getSize().getVal();
        }
        viewHolder.tv_colorsizename.setText(colorandsize);
        // setText also fires the watchers, which write the shown text back into the bean assigned
        // above. After binding, the bean holds exactly what the fields show.
        viewHolder.et_stockqty.setText(bean.getStock_qty());
        viewHolder.et_itemno.setText(bean.getItem_no());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the very list passed to updateData, holding the edits, or null before the first
     * call.
     */
    public List<ColorandSizeBean> getColorandSizeBeans() {
        return list;
    }

    class ColorandSizeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_colorsizename;
        EditText et_stockqty;
        EditText et_itemno;
        /**
         * The bean shown now. It is null until the first bind, and the watchers first fire during
         * a bind's setText, after this field is set.
         */
        ColorandSizeBean bean;

        ColorandSizeViewHolder(View view) {
            super(view);
            tv_colorsizename = (TextView) view.findViewById(R.id.tv_colorsizename);
            et_stockqty = (EditText) view.findViewById(R.id.et_stockqty);
            et_itemno = (EditText) view.findViewById(R.id.et_itemno);
            // One watcher per holder, so a recycled row never writes into the bean it showed
            // before.
            et_stockqty.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setStock_qty(s.toString());
                }
            });
            et_itemno.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setItem_no(s.toString());
                }
            });
        }
    }

    /**
     * Keeps the two unused TextWatcher callbacks empty, so each watcher overrides only
     * afterTextChanged.
     */
    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
