/*
 * Fills the icon and name fields of one function row from the row's view, and sets them back to
 * null on unbind.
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

public class AllNewFunctionsAdapter$AllFunctionsViewHolder_ViewBinding implements Unbinder {
  private AllNewFunctionsAdapter.AllFunctionsViewHolder target;

  @UiThread
  public AllNewFunctionsAdapter$AllFunctionsViewHolder_ViewBinding(AllNewFunctionsAdapter.AllFunctionsViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is of another type; the quoted
    // text only names the field in that error.
    target.iv_function = Utils.findRequiredViewAsType(source, R.id.iv_function, "field 'iv_function'", ImageView.class);
    target.tv_functionname = Utils.findRequiredViewAsType(source, R.id.tv_functionname, "field 'tv_functionname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllNewFunctionsAdapter.AllFunctionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the reference is dropped, a repeated unbind fails at the null check above.
    this.target = null;

    target.iv_function = null;
    target.tv_functionname = null;
  }
}
