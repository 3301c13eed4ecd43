/*
 * ButterKnife binding for AddProduct_ColorandSizeFragment. The constructor finds nine views in the
 * inflated layout by id, casts each one to its declared type and writes it into the fragment's
 * package-visible field. unbind() later clears those fields. The target reference also records
 * whether the binding is active, so the fields must not be used after unbind().
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProduct_ColorandSizeFragment_ViewBinding<T extends AddProduct_ColorandSizeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AddProduct_ColorandSizeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if a view is missing or has
        // another type, so the layout must contain every id below.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
        target.ll_size = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'll_size'", LinearLayout.class);
        target.rv_colorandsize = Utils.findRequiredViewAsType(source, R.id.rv_colorandsize, "field 'rv_colorandsize'", RecyclerView.class);
        target.fl_colorandsize = Utils.findRequiredViewAsType(source, R.id.fl_colorandsize, "field 'fl_colorandsize'", FrameLayout.class);
        target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
        target.b_ruleitemno = Utils.findRequiredViewAsType(source, R.id.b_ruleitemno, "field 'b_ruleitemno'", Button.class);
        target.tv_itemno = Utils.findRequiredViewAsType(source, R.id.tv_itemno, "field 'tv_itemno'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() has already run, so a second call throws rather than
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.tv_title = null;
        target.ll_color = null;
        target.ll_size = null;
        target.rv_colorandsize = null;
        target.fl_colorandsize = null;
        target.b_savethenback = null;
        target.b_ruleitemno = null;
        target.tv_itemno = null;

        // Dropping the target is what marks this binding as cleared.
        this.target = null;
    }
}
