/*
 * Fills the five table checkboxes and the sync button of a Settings_DataSyncFragment from its view
 * tree, all in the constructor, and nulls them again in unbind. The fragment must not touch these
 * fields after unbind, and calling unbind twice throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_DataSyncFragment; unbind() clears them.
 */
public class Settings_DataSyncFragment_ViewBinding<T extends Settings_DataSyncFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_DataSyncFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent or the view is not the CheckBox or Button
        // stated, and the quoted field name goes into the message.
        target.cb_products = Utils.findRequiredViewAsType(source, R.id.cb_products, "field 'cb_products'", CheckBox.class);
        target.cb_stocks = Utils.findRequiredViewAsType(source, R.id.cb_stocks, "field 'cb_stocks'", CheckBox.class);
        target.cb_customers = Utils.findRequiredViewAsType(source, R.id.cb_customers, "field 'cb_customers'", CheckBox.class);
        target.cb_employees = Utils.findRequiredViewAsType(source, R.id.cb_employees, "field 'cb_employees'", CheckBox.class);
        target.cb_users = Utils.findRequiredViewAsType(source, R.id.cb_users, "field 'cb_users'", CheckBox.class);
        target.b_datasync = Utils.findRequiredViewAsType(source, R.id.b_datasync, "field 'b_datasync'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so this throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cb_products = null;
        target.cb_stocks = null;
        target.cb_customers = null;
        target.cb_employees = null;
        target.cb_users = null;
        target.b_datasync = null;

        this.target = null;
    }
}
