/*
 * Feeds a brand chooser on the add-product screen from a list of brand records. getView shifts
 * every position above 0 down by one before calling getItem. getmList hands back the same list, so
 * a chosen position p above 0 maps to getmList().get(p - 1).
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetBrandListModel;

import java.util.List;

/**
 * Brand spinner. Row 0 is a fixed "none" entry, and row n shows mList item n-1, so the count is
 * one more than the list size.
 */
public class Spinner_AddProducts_BrandAdapter extends BaseAdapter {
    private List<GetBrandListModel.DataBean> mList;
    private Context mContext;

    public Spinner_AddProducts_BrandAdapter(Context mContext, List<GetBrandListModel.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // Even with a null list the "none" row stays, giving a count of 1.
        return mList != null ? mList.size() + 1 : 1;
    }

    @Override
    public GetBrandListModel.DataBean getItem(int position) {
        // Takes an index into mList, not a spinner position. Spinner positions must have 1
        // subtracted first.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The spinner position is returned unchanged, so ids count the none row too.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled. A new row view gets a holder stored as its tag, and a reused row gets
        // its holder back from the tag, so the lookup by id runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with brands [A, B] the count is 3, and position 2 reads item 1 and shows B's
        // name.
        if (position == 0) {
            holder.tv_categoryname.setText(R.string.none);
        } else {//第0行是"无"，mList中的内容从position 1开始
            holder.tv_categoryname.setText(getItem(position - 1).getBrand_name());
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    public List<GetBrandListModel.DataBean> getmList() {
        return mList;
    }
}
