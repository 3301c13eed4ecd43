/*
 * Binds the kitchen-print settings screen's widgets to the fragment's fields by looking each one
 * up by resource id in an inflated view, and clears those same fields again on unbind. The
 * constructor must run first with the fragment's root view. After that, unbind may be called
 * exactly once, because it nulls the stored target and a second call throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_KitchenPrintFragment_ViewBinding<T extends Settings_KitchenPrintFragment> implements Unbinder {
    /**
     * The fragment whose fields get filled in. It is kept only until unbind and is null
     * afterwards, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Must run on the UI thread because it touches views. Each lookup searches source for the id
     * and casts the view to the given class. It fails with an exception naming the quoted field if
     * the view is absent or of another type, so the layout must contain all fifteen ids.
     */
    @UiThread
    public Settings_KitchenPrintFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
        target.rv_ticketspec = Utils.findRequiredViewAsType(source, R.id.rv_ticketspec, "field 'rv_ticketspec'", RecyclerView.class);
        target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
        target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
        target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
        target.s_settings_cutpaperafterprint = Utils.findRequiredViewAsType(source, R.id.s_settings_cutpaperafterprint, "field 's_settings_cutpaperafterprint'", Switch.class);
        target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
        target.ll_tickettemplate = Utils.findRequiredViewAsType(source, R.id.ll_tickettemplate, "field 'll_tickettemplate'", LinearLayout.class);
        target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
        target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
        target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
        target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
        target.s_settings_printticket_printafterbalance = Utils.findRequiredViewAsType(source, R.id.s_settings_printticket_printafterbalance, "field 's_settings_printticket_printafterbalance'", Switch.class);
        target.rv_printtime = Utils.findRequiredViewAsType(source, R.id.rv_printtime, "field 'rv_printtime'", RecyclerView.class);
    }

    /**
     * Subclasses that override this must call it. It nulls the same fifteen fields the constructor
     * set, so the fragment stops holding references to the views.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv_interfacetype = null;
        target.rv_ticketspec = null;
        target.ll_usb = null;
        target.ll_ethernet = null;
        target.b_save = null;
        target.s_enabled = null;
        target.s_settings_cutpaperafterprint = null;
        target.ll_bt = null;
        target.ll_tickettemplate = null;
        target.tv_usbvalue = null;
        target.tv_ethernetvalue = null;
        target.tv_btvalue = null;
        target.b_printtest = null;
        target.s_settings_printticket_printafterbalance = null;
        target.rv_printtime = null;

        // Clearing the target marks the binding as used up, and the null check above then makes
        // any later unbind throw.
        this.target = null;
    }
}
