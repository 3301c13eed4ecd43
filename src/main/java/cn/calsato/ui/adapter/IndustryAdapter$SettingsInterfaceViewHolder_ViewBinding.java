/*
 * Connects an industry row holder to its views with ButterKnife: the constructor finds the payment
 * button and the check image by id in the row view and stores them on the holder, and unbind
 * clears both fields and then drops the holder.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class IndustryAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends IndustryAdapter.SettingsInterfaceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public IndustryAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
        target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because the held target is set to null at the end, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.b_payment = null;
        target.iv_checked = null;

        this.target = null;
    }
}
