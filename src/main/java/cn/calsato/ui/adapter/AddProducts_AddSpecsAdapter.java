/*
 * Lets the user enter any number of specifications for a product. updateData hands over the list,
 * and each bind points the holder at its row's bean before filling the fields. As a result, the
 * watchers added once per holder always write into the row now shown. Deleting removes the item
 * from that same list and redraws every row, which renumbers the titles and gives each delete
 * button its new position. getList returns the list with all edits applied.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.SpecsBean;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbered specification rows (name, sale price, product code); edits are written straight into
 * the SpecsBean objects of the list, and the delete button removes a row.
 */
public class AddProducts_AddSpecsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts as an empty list so getList returns a list before updateData is called.
     */
    private List<SpecsBean> list = new ArrayList<>();

    public AddProducts_AddSpecsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<SpecsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addspecs, parent, false);
        return new SpecsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SpecsViewHolder viewHolder = (SpecsViewHolder) holder;
        // This must come before the setText calls below, which fire the watchers. Otherwise this
        // row's values would be written into the bean the holder showed before.
        viewHolder.bean = list.get(position);
        // "规格*" becomes "规格1*" for the first row
        viewHolder.tv_spectitle.setText(StringUtils.getString(R.string.addproduct_spec).replace("*", (position + 1) + "*"));
        viewHolder.et_specname.setText(viewHolder.bean.getSpec_name());
        // setText runs the price watcher as well, so a bound price is written back through
        // NumberUtils.round2half_up.
        viewHolder.et_saleprice.setText(viewHolder.bean.getSale_price());
        viewHolder.et_productcode.setText(viewHolder.bean.getProduct_code());
        viewHolder.b_deletespec.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position was captured at bind time. notifyDataSetChanged rebinds every row, so
                // the remaining buttons hold their new positions before the next tap.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<SpecsBean> getList() {
        return list;
    }

    class SpecsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_spectitle;
        EditText et_specname;
        EditText et_saleprice;
        EditText et_productcode;
        ImageButton b_deletespec;
        /**
         * The bean shown now, which is null until the first bind.
         */
        SpecsBean bean;

        SpecsViewHolder(View view) {
            super(view);
            tv_spectitle = (TextView) view.findViewById(R.id.tv_spectitle);
            et_specname = (EditText) view.findViewById(R.id.et_specname);
            et_saleprice = (EditText) view.findViewById(R.id.et_saleprice);
            et_productcode = (EditText) view.findViewById(R.id.et_productcode);
            b_deletespec = (ImageButton) view.findViewById(R.id.b_deletespec);
            // One watcher per field and holder; each writes into the bean the holder shows now.
            et_specname.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setSpec_name(s.toString());
                }
            });
            et_saleprice.addTextChangedListener(new AfterTextWatcher() {
                // An empty text is stored as it is and never reaches NumberUtils.round2half_up.
                @Override
                public void afterTextChanged(Editable s) {
                    // The price is kept rounded to two places; the field keeps what was typed.
                    bean.setSale_price(TextUtils.isEmpty(s.toString()) ? s.toString() : NumberUtils.round2half_up(s.toString()));
                }
            });
            et_productcode.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setProduct_code(s.toString());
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
