/*
 * Binds the petty cash settings page's switch by looking its id up in the inflated view and
 * storing it in the fragment's field. unbind() nulls that field and the kept target. Bindings must
 * be cleared once only.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the switch of a Settings_PettyCashFragment; unbind() clears it.
 */
public class Settings_PettyCashFragment_ViewBinding<T extends Settings_PettyCashFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_PettyCashFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a Switch, so a
        // layout without this switch fails here rather than later.
        target.s_show_dialog = Utils.findRequiredViewAsType(source, R.id.s_show_dialog, "field 's_show_dialog'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind(), so a second call always lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.s_show_dialog = null;

        this.target = null;
    }
}
