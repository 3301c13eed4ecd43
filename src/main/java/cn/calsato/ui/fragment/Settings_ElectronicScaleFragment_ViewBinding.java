/*
 * Fills the two switches, the two grids and the save button of a Settings_ElectronicScaleFragment
 * from its view tree, and nulls them in unbind. The fields are usable only between these two
 * calls, and unbind may run once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_ElectronicScaleFragment; unbind() clears them.
 */
public class Settings_ElectronicScaleFragment_ViewBinding<T extends Settings_ElectronicScaleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_ElectronicScaleFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at once if the id is absent or the view is not the stated type, and the quoted
        // field name goes into the error.
        target.s_isopen = Utils.findRequiredViewAsType(source, R.id.s_isopen, "field 's_isopen'", Switch.class);
        target.rv_port = Utils.findRequiredViewAsType(source, R.id.rv_port, "field 'rv_port'", RecyclerView.class);
        target.rv_baudrate = Utils.findRequiredViewAsType(source, R.id.rv_baudrate, "field 'rv_baudrate'", RecyclerView.class);
        target.s_autoscale = Utils.findRequiredViewAsType(source, R.id.s_autoscale, "field 's_autoscale'", Switch.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.s_isopen = null;
        target.rv_port = null;
        target.rv_baudrate = null;
        target.s_autoscale = null;
        target.b_save = null;

        this.target = null;
    }
}
