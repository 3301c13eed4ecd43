/*
 * Fills the switch and button fields of a Settings_CashBoxFragment from its view tree and nulls
 * them again in unbind. A second unbind throws because target is already null.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_CashBoxFragment; unbind() clears them.
 */
public class Settings_CashBoxFragment_ViewBinding<T extends Settings_CashBoxFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_CashBoxFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at once if the id is absent or the view is of another type, and names the field in
        // the error.
        target.s_cashbox = Utils.findRequiredViewAsType(source, R.id.s_cashbox, "field 's_cashbox'", Switch.class);
        target.b_popcashbox = Utils.findRequiredViewAsType(source, R.id.b_popcashbox, "field 'b_popcashbox'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.s_cashbox = null;
        target.b_popcashbox = null;

        this.target = null;
    }
}
