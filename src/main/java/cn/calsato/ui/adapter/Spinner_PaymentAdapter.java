/*
 * Maps each payment code in mList to its label through the DictionaryConstants.payment lookup when
 * the row is drawn, so the list itself holds only codes. getItem and getmList return the raw
 * codes, so a selected position turns back into its code; for example position 0 of ["CASH"] gives
 * "CASH".
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;

import java.util.List;

/**
 * Spinner over payment codes such as "CASH", each shown by its display name. Row i is mList item
 * i, and a null list gives no rows.
 */
public class Spinner_PaymentAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;

    public Spinner_PaymentAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        // Recycled rows bring their holder back from the tag; new rows create one and store it
        // there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shown text is the map's value for the code; the code string itself is never put on
        // screen.
        holder.tv_categoryname.setText(DictionaryConstants.payment.get(getItem(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    public List<String> getmList() {
        return mList;
    }
}
