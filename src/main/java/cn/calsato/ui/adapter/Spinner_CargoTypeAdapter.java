/*
 * Turns a list of stock change type codes into a spinner whose rows show readable names. Positions
 * map one to one onto mList. getmList lets a selected position be turned back into its code, so
 * position 1 of ["all", "8001"] gives "8001".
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

/**
 * Stock change type spinner. mList holds type codes ("all", "8001", "8006", "8011", "8012"); each
 * row shows the type's name.
 */
public class Spinner_CargoTypeAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;

    public Spinner_CargoTypeAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty spinner rather than an error.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Reuses the holder kept in a recycled row's tag, so the text view is found only once per
        // row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Codes are compared as strings; for example "8006" selects the Allocationandwarehousing
        // text.
        switch (getItem(position)) {
            case "all":
                holder.tv_categoryname.setText(R.string.all);
                break;
            case "8001":
                holder.tv_categoryname.setText(R.string.Purchaseandwarehousing);
                break;
            case "8006":
                holder.tv_categoryname.setText(R.string.Allocationandwarehousing);
                break;
            case "8011":
                holder.tv_categoryname.setText(R.string.Requestlistbranchonly);
                break;
            case "8012":
                holder.tv_categoryname.setText(R.string.Distributionwarehousingbranchonly);
                break;
            // Any code outside the listed ones is shown as the raw code itself, so such a row
            // still shows text instead of staying blank.
            default:
                holder.tv_categoryname.setText(getItem(position));
                break;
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
