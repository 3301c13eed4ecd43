/*
 * Finds each view of a charge row in its layout and stores it in the matching holder field, and
 * unbind clears those fields again. findRequiredViewAsType throws when the holder is created if an
 * id is missing from the layout or names a view of another type. A layout change therefore fails
 * at once, not later as a null field.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of one AddProducts_AddChargingsAdapter row onto its holder.
 */
public class AddProducts_AddChargingsAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProducts_AddChargingsAdapter.SettingsInterfaceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddProducts_AddChargingsAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text only names the field in the error message thrown when the view cannot be
        // found.
        target.tv_chargingstitle = Utils.findRequiredViewAsType(source, R.id.tv_chargingstitle, "field 'tv_chargingstitle'", TextView.class);
        target.et_chargingsdishes = Utils.findRequiredViewAsType(source, R.id.et_chargingsdishes, "field 'et_chargingsdishes'", AutoCompleteTextView.class);
        target.et_chargingsprice = Utils.findRequiredViewAsType(source, R.id.et_chargingsprice, "field 'et_chargingsprice'", EditText.class);
        target.b_deletechargings = Utils.findRequiredViewAsType(source, R.id.b_deletechargings, "field 'b_deletechargings'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_chargingstitle = null;
        target.et_chargingsdishes = null;
        target.et_chargingsprice = null;
        target.b_deletechargings = null;

        // Dropping the reference is what makes a repeated unbind fail instead of clearing the
        // fields twice.
        this.target = null;
    }
}
