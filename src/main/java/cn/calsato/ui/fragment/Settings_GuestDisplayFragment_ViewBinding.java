/*
 * Fills the switches, grids and save button of a Settings_GuestDisplayFragment from its view tree,
 * and nulls them again in unbind. The fragment must not use these fields after unbind, and calling
 * it twice throws.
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
 * Binds the views of a Settings_GuestDisplayFragment; unbind() clears them.
 */
public class Settings_GuestDisplayFragment_ViewBinding<T extends Settings_GuestDisplayFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_GuestDisplayFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at once if the id is absent or the view is not the stated type, and the quoted
        // field name goes into the error.
        target.s_cdenabled = Utils.findRequiredViewAsType(source, R.id.s_cdenabled, "field 's_cdenabled'", Switch.class);
        target.rv_portname = Utils.findRequiredViewAsType(source, R.id.rv_portname, "field 'rv_portname'", RecyclerView.class);
        target.rv_baudrate = Utils.findRequiredViewAsType(source, R.id.rv_baudrate, "field 'rv_baudrate'", RecyclerView.class);
        target.s_ifclearguestshow = Utils.findRequiredViewAsType(source, R.id.s_ifclearguestshow, "field 's_ifclearguestshow'", Switch.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.s_cdenabled = null;
        target.rv_portname = null;
        target.rv_baudrate = null;
        target.s_ifclearguestshow = null;
        target.b_save = null;

        this.target = null;
    }
}
