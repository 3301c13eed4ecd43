/*
 * Binds the label fragment's seven views from an inflated layout and releases them again: the
 * constructor looks each id up in source and assigns the view straight to the fragment's field,
 * and unbind sets them all back to null.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProducts_LabelFragment_ViewBinding<T extends AddProducts_LabelFragment> implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    protected T target;

    @UiThread
    public AddProducts_LabelFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message; fields assigned before the failing one stay set.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rv_addtastes = Utils.findRequiredViewAsType(source, R.id.rv_addtastes, "field 'rv_addtastes'", RecyclerView.class);
        target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_searchcategory = Utils.findRequiredViewAsType(source, R.id.et_searchcategory, "field 'et_searchcategory'", EditText.class);
        target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
        target.b_adddishescategory = Utils.findRequiredViewAsType(source, R.id.b_adddishescategory, "field 'b_adddishescategory'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice fails fast, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.rv_addtastes = null;
        target.b_savethenback = null;
        target.tv_title = null;
        target.et_searchcategory = null;
        target.b_search = null;
        target.b_adddishescategory = null;

        this.target = null;
    }
}
