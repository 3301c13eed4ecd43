/*
 * Writes the back button and the page list of the inflated layout into the activity's fields,
 * throwing if either id is missing or has another type, and clears both on unbind. A second unbind
 * throws because target is already null.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the back button and the page list of a SettingsActivity.
 */
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rv_settings = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'rv_settings'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.rv_settings = null;

        // Cleared last, so the check above trips on any later call.
        this.target = null;
    }
}
