/*
 * Finds the icon and name views of one function row and stores them in the holder. unbind sets
 * both fields back to null so the holder no longer refers to the views.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AllFunctionsAdapter$AllFunctionsViewHolder_ViewBinding implements Unbinder {
  private AllFunctionsAdapter.AllFunctionsViewHolder target;

  @UiThread
  public AllFunctionsAdapter$AllFunctionsViewHolder_ViewBinding(AllFunctionsAdapter.AllFunctionsViewHolder target, View source) {
    this.target = target;

    // Throws when the holder is created if the layout lacks either id or has another view type
    // under it.
    target.iv_function = Utils.findRequiredViewAsType(source, R.id.iv_function, "field 'iv_function'", ImageView.class);
    target.tv_functionname = Utils.findRequiredViewAsType(source, R.id.tv_functionname, "field 'tv_functionname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFunctionsAdapter.AllFunctionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so calling unbind again throws instead of
    // running twice.
    this.target = null;

    target.iv_function = null;
    target.tv_functionname = null;
  }
}
