/*
 * Looks up the back arrow and the tab bar of a ReportFormActivity by id when constructed. On
 * unbind it nulls both fields and then its own target.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the back button and the report tabs of a ReportFormActivity.
 */
public class ReportFormActivity_ViewBinding<T extends ReportFormActivity> implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public ReportFormActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // The layout must declare tl_reportform as a TabLayout, or the lookup throws naming the
        // field.
        target.tl_reportform = Utils.findRequiredViewAsType(source, R.id.tl_reportform, "field 'tl_reportform'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.tl_reportform = null;

        // Cleared only after both fields, so the check above holds for any later call.
        this.target = null;
    }
}
