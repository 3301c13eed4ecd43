/*
 * Fills the twelve view fields of a ProductsandStock_ProductsAdapter row from the inflated row,
 * with one required lookup per field, and unbind undoes this field by field. The constructor must
 * run on the row view before the holder's fields are read. unbind may run only once, because it
 * clears target and the next call then throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of one ProductsandStock_ProductsAdapter row onto its holder.
 */
public class ProductsandStock_ProductsAdapter$ProductsandStock_ProductsViewHolder_ViewBinding<T extends ProductsandStock_ProductsAdapter.ProductsandStock_ProductsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ProductsandStock_ProductsAdapter$ProductsandStock_ProductsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup casts to the class given last, so findRequiredViewAsType throws on a missing
        // id and also on an id that belongs to a view of another class.
        target.cb_products = Utils.findRequiredViewAsType(source, R.id.cb_products, "field 'cb_products'", CheckBox.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
        target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_colorsize = Utils.findRequiredViewAsType(source, R.id.tv_colorsize, "field 'tv_colorsize'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
        target.iv_isweighgood = Utils.findRequiredViewAsType(source, R.id.iv_isweighgood, "field 'iv_isweighgood'", ImageView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        // No click handlers are attached in this class; binding only assigns the fields, the
        // button and the layout included.
        target.b_printquantity = Utils.findRequiredViewAsType(source, R.id.b_printquantity, "field 'b_printquantity'", Button.class);
        target.iv_stockdetail = Utils.findRequiredViewAsType(source, R.id.iv_stockdetail, "field 'iv_stockdetail'", ImageView.class);
        target.ll_stockdetail = Utils.findRequiredViewAsType(source, R.id.ll_stockdetail, "field 'll_stockdetail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the row's views be collected even while the holder object is
        // kept.
        target.cb_products = null;
        target.tv_number = null;
        target.tv_productname = null;
        target.tv_barcode = null;
        target.tv_colorsize = null;
        target.tv_unit = null;
        target.tv_stock = null;
        target.iv_isweighgood = null;
        target.tv_price = null;
        target.b_printquantity = null;
        target.iv_stockdetail = null;
        target.ll_stockdetail = null;

        // Cleared after the fields so they are reached through the reference still held; from here
        // on unbind throws.
        this.target = null;
    }
}
