/*
 * Shows the ranking in list order. The rank column comes only from the position, so the order of
 * the list passed in is the ranking. Quantity is shown with up to three decimals and money with
 * exactly two.
 */
package cn.calsato.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.CommodityRankingBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of a product ranking: place, product name, quantity sold and sales money.
 */
public class CommodityRankingAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount reads its size without a check.
     */
    private List<CommodityRankingBean> list;

    public CommodityRankingAdapter(List<CommodityRankingBean> list) {
        this.list = list;
    }

    /**
     * Replaces the rows with list.
     */
    public void updateView(List<CommodityRankingBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, since this adapter holds no Context of its
        // own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_ranking, parent, false);
        return new CommodityRankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommodityRankingViewHolder commodityRankingViewHolder = (CommodityRankingViewHolder) holder;
        CommodityRankingBean bean = list.get(position);
        // Position 0 shows 1, position 1 shows 2, and so on.
        commodityRankingViewHolder.tv_rank.setText(String.valueOf(position + 1));
        commodityRankingViewHolder.tv_name.setText(bean.getName());
        // "0.###" keeps up to three decimals and drops trailing zeros, e.g. 2.5 shows 2.5 and 3
        // shows 3. "0.00" always gives two decimals, e.g. 12.3 shows 12.30. DecimalFormat rounds
        // half-even by default.
        commodityRankingViewHolder.tv_qty.setText(new DecimalFormat("0.###").format(bean.getQty()));
        commodityRankingViewHolder.tv_money.setText(new DecimalFormat("0.00").format(bean.getMoney()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CommodityRankingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_qty)
        TextView tv_qty;
        @BindView(R.id.tv_money)
        TextView tv_money;

        CommodityRankingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
