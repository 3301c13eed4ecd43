/*
 * Puts the four views of the online-shop order screen into the activity's fields, taking them from
 * the root view. It throws on the first id that is missing or of the wrong view class. unbind
 * nulls the fields again and works only once per instance.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of ShoporderActivity into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class ShoporderActivity_ViewBinding<T extends ShoporderActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public ShoporderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the IllegalStateException thrown when the view cannot be
    // found or cast.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_shopordercount = Utils.findRequiredViewAsType(source, R.id.tv_shopordercount, "field 'tv_shopordercount'", TextView.class);
    target.b_refresh = Utils.findRequiredViewAsType(source, R.id.b_refresh, "field 'b_refresh'", Button.class);
    target.rv_shoporders = Utils.findRequiredViewAsType(source, R.id.rv_shoporders, "field 'rv_shoporders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_shopordercount = null;
    target.b_refresh = null;
    target.rv_shoporders = null;

    this.target = null;
  }
}
