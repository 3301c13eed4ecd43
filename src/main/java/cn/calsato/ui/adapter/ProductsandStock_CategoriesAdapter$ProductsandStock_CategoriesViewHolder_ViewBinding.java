/*
 * Looks up the category name and stock quantity text views in a category row and stores them on
 * the holder. unbind sets them back to null and then drops target, so a second unbind fails.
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
 * Binds the views of one ProductsandStock_CategoriesAdapter row onto its holder.
 */
public class ProductsandStock_CategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding<T extends ProductsandStock_CategoriesAdapter.ProductsandStock_CategoriesViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ProductsandStock_CategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required: a row layout without either id makes the constructor throw
        // rather than leave the field null.
        target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
        target.tv_stockquantity = Utils.findRequiredViewAsType(source, R.id.tv_stockquantity, "field 'tv_stockquantity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_categoryname = null;
        target.tv_stockquantity = null;

        // target is cleared last, after the fields, so the null check above is what marks the
        // binding as used up.
        this.target = null;
    }
}
