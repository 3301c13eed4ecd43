/*
 * Lists the recharge grades from the settings model. Each grade is formatted into one text through
 * a string resource, with pay, gift and point rounded to two places. getItem already applies the
 * one-row shift and returns null for the leading row, so getView only branches on null, and a
 * selected grade can be read straight from getItem(position).
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Spinner over the recharge grades. Row 0 is "no grade", so row i shows grade i - 1 of mList; a
 * null list gives no rows.
 */
public class Spinner_RechargeSetsAdapter extends BaseAdapter {
    private List<GetSettingModel.DataBean.RechargeGradeBean> mList;
    private Context mContext;

    public Spinner_RechargeSetsAdapter(Context mContext, List<GetSettingModel.DataBean.RechargeGradeBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Unlike the brand and supplier spinners, a null list hides the no-grade row too, giving
        // zero rows; an empty list gives just that row.
        return mList == null ? 0 : mList.size() + 1;
    }

    /**
     * The grade shown in row position, null for row 0.
     */
    @Override
    public GetSettingModel.DataBean.RechargeGradeBean getItem(int position) {
        return position == 0 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are spinner positions, so 0 is the no-grade row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse through the tag keeps the lookup by id to once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_category_addproduct, null);
            holder.tv_categoryname = (TextView) convertView.findViewById(R.id.tv_categoryname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = getItem(position);
        // Row 0 lands here. So would a null entry in mList, which also shows the no-grade text.
        if (rechargeGradeBean == null) {
            holder.tv_categoryname.setText(R.string.rechargesets_none);
        } else {
            // For example pay 100, gift 20 and point 10 show as "充100.00送20.00，赠10积分".
            holder.tv_categoryname.setText(mContext.getString(R.string.rechargesets_item,
                    NumberUtils.round2half_up(rechargeGradeBean.getPay()),
                    NumberUtils.round2half_up(rechargeGradeBean.getGift()),
                    NumberUtils.round2half_up(rechargeGradeBean.getPoint())));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_categoryname;
    }

    public List<GetSettingModel.DataBean.RechargeGradeBean> getmList() {
        return mList;
    }
}
