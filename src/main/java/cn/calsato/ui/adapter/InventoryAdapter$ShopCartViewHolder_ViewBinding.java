/*
 * Connects an inventory row holder to its views with ButterKnife: the constructor finds ten views
 * by id in the row view and stores each on the matching holder field, and unbind sets all ten
 * fields to null and then drops the holder, so a second unbind fails at the check for a cleared
 * target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class InventoryAdapter$ShopCartViewHolder_ViewBinding<T extends InventoryAdapter.ShopCartViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public InventoryAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType casts each view to the stated class; the quoted field name is
        // what ButterKnife reports when an id is missing from the row layout.
        target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
        target.tv_originalstock = Utils.findRequiredViewAsType(source, R.id.tv_originalstock, "field 'tv_originalstock'", TextView.class);
        target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
        target.rl_change = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rl_change'", RelativeLayout.class);
        // et_change and both step buttons are bound as TextView, matching the holder's declared
        // field types.
        target.et_change = Utils.findRequiredViewAsType(source, R.id.et_change, "field 'et_change'", TextView.class);
        target.b_subchange = Utils.findRequiredViewAsType(source, R.id.b_subchange, "field 'b_subchange'", TextView.class);
        target.b_addchange = Utils.findRequiredViewAsType(source, R.id.b_addchange, "field 'b_addchange'", TextView.class);
        target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
        target.tv_colorsize = Utils.findRequiredViewAsType(source, R.id.tv_colorsize, "field 'tv_colorsize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_barcode = null;
        target.tv_productname = null;
        target.tv_originalstock = null;
        target.tv_change = null;
        target.rl_change = null;
        target.et_change = null;
        target.b_subchange = null;
        target.b_addchange = null;
        target.tv_categoryname = null;
        target.tv_colorsize = null;

        this.target = null;
    }
}
