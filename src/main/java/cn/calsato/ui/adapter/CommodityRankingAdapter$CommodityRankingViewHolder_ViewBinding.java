/*
 * Binds the rank, name, quantity and money text views of a ranking row holder from its row view,
 * and nulls them on unbind. Because it is generic in T, the same binding also serves any subclass
 * of CommodityRankingViewHolder.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the four text views of a CommodityRankingViewHolder.
 */
public class CommodityRankingAdapter$CommodityRankingViewHolder_ViewBinding<T extends CommodityRankingAdapter.CommodityRankingViewHolder> implements Unbinder {
    /**
     * Protected, so a binding that extends this one can reach the holder.
     */
    protected T target;

    @UiThread
    public CommodityRankingAdapter$CommodityRankingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is not in the row view or is not a TextView.
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The fields are nulled before target is cleared; a second unbind still throws here
        // because target ends up null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_rank = null;
        target.tv_name = null;
        target.tv_qty = null;
        target.tv_money = null;

        this.target = null;
    }
}
