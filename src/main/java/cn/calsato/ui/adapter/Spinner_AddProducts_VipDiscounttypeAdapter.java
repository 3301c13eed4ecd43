/*
 * Spinner adapter showing a plain list of strings, one per row, in the shared category-item
 * layout. Row views are reused through a ViewHolder stored as the view's tag.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;

import java.util.List;

public class Spinner_AddProducts_VipDiscounttypeAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;

    public Spinner_AddProducts_VipDiscounttypeAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // A null list gives an empty spinner, not an exception.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        // Position equals list index, since this adapter has no leading placeholder row.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the spinner applies its own layout params to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String mObj = getItem(position);
        // A null string leaves the recycled row's previous text in place.
        if (mObj != null) {
            holder.tv_categoryname.setText(mObj);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    public List<String> getmList() {
        return mList;
    }
}
