/*
 * Spinner adapter that shows each TagsBean's name in a single TextView row. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.TagsBean;

import java.util.List;

public class Spinner_AddProducts_AddLabelAdapter extends BaseAdapter {
    private List<TagsBean> mList;
    private Context mContext;

    public Spinner_AddProducts_AddLabelAdapter(Context mContext, List<TagsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never reached with a null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TagsBean getItem(int position) {
        // The position maps directly to the list index, with no placeholder row, unlike the
        // category spinners.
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
            // Inflated with a null parent, so layout params from the root of the item layout are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagsBean mObj = getItem(position);
        // A null entry leaves whatever text the recycled view already shows.
        if (mObj != null) {
            holder.tv_categoryname.setText(mObj.getName());
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    /**
     * Returns the same list the adapter reads, so changes made through it show up after the next
     * notifyDataSetChanged.
     */
    public List<TagsBean> getmList() {
        return mList;
    }
}
