/*
 * Fills seven fields of AddProducts_AddChargingsFragment from the given view: a RecyclerView, back
 * icon, save-then-back button, an ImageButton and a plain Button for adding, the title, and a
 * LinearLayout. unbind clears them all. Generic T and a protected target let the fragment's
 * subclasses use the same binding. The fragment's fields are written directly, so they cannot be
 * private.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the AddProducts_AddChargingsFragment layout onto its fields and clears them again on unbind.
 */
public class AddProducts_AddChargingsFragment_ViewBinding<T extends AddProducts_AddChargingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddChargingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if source lacks the id or the view is of another type. The quoted field name goes
    // into the message.
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
    // b_addchargings is looked up as an ImageButton, while b_add below is a plain Button.
    target.b_addchargings = Utils.findRequiredViewAsType(source, R.id.b_addchargings, "field 'b_addchargings'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.ll_chargings = Utils.findRequiredViewAsType(source, R.id.ll_chargings, "field 'll_chargings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fields are emptied before target. Once target is null, any further unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_chargings = null;
    target.iv_back = null;
    target.b_savethenback = null;
    target.b_addchargings = null;
    target.tv_title = null;
    target.b_add = null;
    target.ll_chargings = null;

    this.target = null;
  }
}
