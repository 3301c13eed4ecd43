/*
 * Connects a Settings_ViceScreenAdFragment to its layout. The constructor looks up the switch, the
 * three text fields and the save button in the root view and assigns them straight onto the
 * fragment's fields. unbind sets each of those fields and the held target back to null, so the
 * fragment keeps no view after it is unbound.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_ViceScreenAdFragment; unbind() clears them.
 */
public class Settings_ViceScreenAdFragment_ViewBinding<T extends Settings_ViceScreenAdFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_ViceScreenAdFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and the quoted field name appears in that error.
        target.s_adenabled = Utils.findRequiredViewAsType(source, R.id.s_adenabled, "field 's_adenabled'", Switch.class);
        target.et_welcomeword = Utils.findRequiredViewAsType(source, R.id.et_welcomeword, "field 'et_welcomeword'", EditText.class);
        target.et_adtime = Utils.findRequiredViewAsType(source, R.id.et_adtime, "field 'et_adtime'", EditText.class);
        target.et_freetime = Utils.findRequiredViewAsType(source, R.id.et_freetime, "field 'et_freetime'", EditText.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.s_adenabled = null;
        target.et_welcomeword = null;
        target.et_adtime = null;
        target.et_freetime = null;
        target.b_save = null;

        // Dropping the target is what marks the binding as cleared for the check above.
        this.target = null;
    }
}
