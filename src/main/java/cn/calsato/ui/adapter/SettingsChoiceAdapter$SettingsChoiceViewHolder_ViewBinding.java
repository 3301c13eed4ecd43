/*
 * Looks up the name, symbol and check mark views of a currency choice row and stores them on the
 * holder; unbind sets them back to null and forgets the holder, so a second unbind throws
 * IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds tv_name, tv_symbol and iv_checked on a SettingsChoiceViewHolder.
 */
public class SettingsChoiceAdapter$SettingsChoiceViewHolder_ViewBinding<T extends SettingsChoiceAdapter.SettingsChoiceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsChoiceAdapter$SettingsChoiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
        // The check mark is bound as an ImageView; the cast fails at bind time if the layout holds
        // another view type under that id.
        target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_name = null;
        target.tv_symbol = null;
        target.iv_checked = null;

        this.target = null;
    }
}
