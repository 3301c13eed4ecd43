/*
 * Drives a filter spinner whose rows show one of three product names, picked once by the type
 * passed to the constructor. Row 0 shows the all text. Every other position is shifted down by one
 * into mList, so the product at getItem(p - 1) supplies the name. Unlike the brand and supplier
 * spinners, it has no getter for mList.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;

import java.util.List;

/**
 * Filter spinner of the goods search, fed with one product per category (type 1), supplier (type
 * 2) or brand (type 3), and showing that name. Row 0 is a fixed "all" entry and row n shows mList
 * item n-1, so the count is one more than the list size.
 */
public class Spinner_CategoryAdapter extends BaseAdapter {
    private List<PRODUCTS> mList;
    private Context mContext;
    /**
     * 1 picks the category name, 2 the supplier name and 3 the brand name; it is set only in the
     * constructor.
     */
    private int type;

    public Spinner_CategoryAdapter(Context mContext, List<PRODUCTS> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list still yields the single all row.
        return mList != null ? mList.size() + 1 : 1;
    }

    @Override
    public PRODUCTS getItem(int position) {
        // Takes an index into mList, not a spinner position. Spinner positions must have 1
        // subtracted first.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal spinner positions, including the all row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.tv_categoryname.setText(R.string.all);
        } else {
            PRODUCTS product = getItem(position - 1);
            // Example: type 3 and mList [p0, p1] give three rows: all, then p0's brand name, then
            // p1's brand name.
            switch (type) {
                case 1:
                    holder.tv_categoryname.setText(product.getCategory_name());
                    break;
                case 2:
                    holder.tv_categoryname.setText(product.getSupplier_name());
                    break;
                case 3:
                    holder.tv_categoryname.setText(product.getBrand_name());
                    break;
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }
}
