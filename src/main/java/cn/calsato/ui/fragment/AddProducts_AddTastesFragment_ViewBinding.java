/*
 * Fills six fields of AddProducts_AddTastesFragment from the given view: the taste list, back
 * icon, save-then-back and add buttons, title, and a RelativeLayout. unbind clears them all. T is
 * generic and target protected, so subclasses of the fragment share this binding. The fields are
 * written directly and cannot be private.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the AddProducts_AddTastesFragment layout onto its fields and clears them again on unbind.
 */
public class AddProducts_AddTastesFragment_ViewBinding<T extends AddProducts_AddTastesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddTastesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_addtastes = Utils.findRequiredViewAsType(source, R.id.rv_addtastes, "field 'rv_addtastes'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    // Like the other lookups, this one throws if the id is missing or the view is not a
    // RelativeLayout.
    target.rl_tastenameinputrule = Utils.findRequiredViewAsType(source, R.id.rl_tastenameinputrule, "field 'rl_tastenameinputrule'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fields are cleared before target, and a second unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_addtastes = null;
    target.iv_back = null;
    target.b_savethenback = null;
    target.tv_title = null;
    target.b_add = null;
    target.rl_tastenameinputrule = null;

    this.target = null;
  }
}
