/*
 * ButterKnife view binding for PaymentViewHolder: the constructor looks up the payment button and
 * the check icon in the row view and stores them in the holder's fields, and unbind sets those
 * fields to null.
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

public class PrintTicketTemplateAdapter$PaymentViewHolder_ViewBinding<T extends PrintTicketTemplateAdapter.PaymentViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PrintTicketTemplateAdapter$PaymentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
        target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.b_payment = null;
        target.iv_checked = null;

        this.target = null;
    }
}
