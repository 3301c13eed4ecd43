/*
 * Edits any number of taste groups for a product. Each bind points the holder at its row's
 * TastesBean before filling the fields, and the watchers set up once per holder copy every edit
 * into that bean. The list from getList therefore holds the typed texts. A delete removes the
 * group from the same list and redraws all rows.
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
import android.widget.ImageButton;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbered taste groups: a group name and its tastes as one comma-separated text ("微辣,中辣").
 * Edits are written straight into the TastesBean objects; the delete button removes a group.
 */
public class AddProducts_AddTastesAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts as an empty list so getList returns a list before updateData is called.
     */
    private List<TastesBean> list = new ArrayList<>();

    public AddProducts_AddTastesAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<TastesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addtastes, parent, false);
        return new TastesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TastesViewHolder viewHolder = (TastesViewHolder) holder;
        // This is assigned before setText, which fires the watchers, so the bound texts go into
        // this row's bean and not the one shown before.
        viewHolder.bean = list.get(position);
        // "口味组*" becomes "口味组1*" for the first row
        viewHolder.tv_tastetitle.setText(StringUtils.getString(R.string.addproduct_tastegroup).replace("*", (position + 1) + "*"));
        viewHolder.et_tastegroup.setText(viewHolder.bean.getTag());
        // The comma-separated text is stored whole and is never split here.
        viewHolder.et_tastes.setText(viewHolder.bean.getValues());
        viewHolder.b_deletetaste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Later rows shift up by one, and the full redraw renumbers them: deleting group 1
                // of 3 turns groups 2 and 3 into 1 and 2, each with a delete button holding its
                // new position.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<TastesBean> getList() {
        return list;
    }

    class TastesViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tastetitle;
        EditText et_tastegroup;
        EditText et_tastes;
        ImageButton b_deletetaste;
        /**
         * The bean shown now, which is null until the first bind.
         */
        TastesBean bean;

        TastesViewHolder(View view) {
            super(view);
            tv_tastetitle = (TextView) view.findViewById(R.id.tv_tastetitle);
            et_tastegroup = (EditText) view.findViewById(R.id.et_tastegroup);
            et_tastes = (EditText) view.findViewById(R.id.et_tastes);
            b_deletetaste = (ImageButton) view.findViewById(R.id.b_deletetaste);
            // One watcher per field and holder; each writes into the bean the holder shows now.
            et_tastegroup.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setTag(s.toString());
                }
            });
            et_tastes.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setValues(s.toString());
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
