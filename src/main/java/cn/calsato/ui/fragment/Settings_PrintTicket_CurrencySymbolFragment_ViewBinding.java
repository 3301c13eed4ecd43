/*
 * Looks up the back button, the list of currency symbols and the input field of the currency
 * symbol sub-page and stores them in the target fragment; unbind() nulls them and forgets the
 * target, and a second unbind() throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_PrintTicket_CurrencySymbolFragment; unbind() clears them.
 */
public class Settings_PrintTicket_CurrencySymbolFragment_ViewBinding<T extends Settings_PrintTicket_CurrencySymbolFragment> implements Unbinder {
    protected T target;

    @UiThread
    public Settings_PrintTicket_CurrencySymbolFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the layout or the view is of another
        // class.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rv_currencysymbol = Utils.findRequiredViewAsType(source, R.id.rv_currencysymbol, "field 'rv_currencysymbol'", RecyclerView.class);
        target.et_currencysymbol = Utils.findRequiredViewAsType(source, R.id.et_currencysymbol, "field 'et_currencysymbol'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.rv_currencysymbol = null;
        target.et_currencysymbol = null;

        this.target = null;
    }
}
