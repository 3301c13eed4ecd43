/*
 * Spinner adapter for choosing a parent category, where position 0 stands for the root level and
 * the rest are existing categories. Each category is indented with one full-width space per level
 * below the top level. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetCategoryListModel;

import java.util.List;

public class Spinner_AddProducts_ChooseParentCategoryAdapter extends BaseAdapter {
    private List<GetCategoryListModel.DataBean> mList;
    private Context mContext;

    public Spinner_AddProducts_ChooseParentCategoryAdapter(Context mContext, List<GetCategoryListModel.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // The extra row is the root-level choice, so the count is list size plus one, or 1 when
        // the list is null.
        return mList != null ? mList.size() + 1 : 1;
    }

    @Override
    public GetCategoryListModel.DataBean getItem(int position) {
        // Expects a list index: spinner position p corresponds to getItem(p - 1), since position 0
        // is the root-level row.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            // The root-level label comes from the addproduct_rootlevel string and needs no list
            // entry.
            holder.tv_categoryname.setText(R.string.addproduct_rootlevel);
        } else {
            GetCategoryListModel.DataBean mObj = getItem(position - 1);
            if (mObj != null) {
                String category_name_tvshow = mObj.getCategory_name();
                // Example: a level 2 category named "Drinks" is shown with one full-width space in
                // front. Levels of 1 or below show the name unindented.
                for (int i = 0; i < mObj.getCategory_level() - 1; i++) {//如果此类别是二级类别，就多加一个全角空格，依此类推
                    category_name_tvshow = "　" + category_name_tvshow;
                }
                holder.tv_categoryname.setText(category_name_tvshow);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    /**
     * Same list the adapter reads; callers must subtract one from the spinner position to index
     * it.
     */
    public List<GetCategoryListModel.DataBean> getmList() {
        return mList;
    }
}
