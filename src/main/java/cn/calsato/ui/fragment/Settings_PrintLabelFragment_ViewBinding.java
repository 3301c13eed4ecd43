/*
 * Looks up each view of the label printing settings page in the source view and stores it in the
 * field of the same name on the target fragment. unbind() sets all those fields back to null and
 * forgets the target. Each binding is built once, when the fragment's view exists, and may be
 * unbound only once, because a second unbind() throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of a Settings_PrintLabelFragment; unbind() clears them.
 */
public class Settings_PrintLabelFragment_ViewBinding<T extends Settings_PrintLabelFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. A null value means the bindings were already cleared,
     * and unbind() relies on that to reject a second call.
     */
    protected T target;

    @UiThread
    public Settings_PrintLabelFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is missing from source or the view is not
        // of the given class. The quoted field name only serves to make that error message
        // readable.
        target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
        target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
        target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
        target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
        target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
        target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
        target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
        target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
        target.rv_printtime = Utils.findRequiredViewAsType(source, R.id.rv_printtime, "field 'rv_printtime'", RecyclerView.class);
        target.et_labelwidth = Utils.findRequiredViewAsType(source, R.id.et_labelwidth, "field 'et_labelwidth'", EditText.class);
        target.et_labelheight = Utils.findRequiredViewAsType(source, R.id.et_labelheight, "field 'et_labelheight'", EditText.class);
        target.et_hoffset = Utils.findRequiredViewAsType(source, R.id.et_hoffset, "field 'et_hoffset'", EditText.class);
        target.et_voffset = Utils.findRequiredViewAsType(source, R.id.et_voffset, "field 'et_voffset'", EditText.class);
        target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejecting a repeated unbind() makes a double release show up as an error instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every view field lets the fragment outlive its view without holding the old view
        // tree, and any later use of a field shows up as a null dereference.
        target.rv_interfacetype = null;
        target.ll_usb = null;
        target.ll_ethernet = null;
        target.ll_bt = null;
        target.tv_usbvalue = null;
        target.tv_ethernetvalue = null;
        target.tv_btvalue = null;
        target.s_enabled = null;
        target.rv_printtime = null;
        target.et_labelwidth = null;
        target.et_labelheight = null;
        target.et_hoffset = null;
        target.et_voffset = null;
        target.b_printtest = null;
        target.b_save = null;

        // Dropping the target also releases the fragment itself and arms the check above.
        this.target = null;
    }
}
