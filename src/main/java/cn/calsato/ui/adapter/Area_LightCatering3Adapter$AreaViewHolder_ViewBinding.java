/*
 * Binds the tv_area text view of an Area_LightCatering3Adapter row holder by id, and nulls it
 * again on unbind. ButterKnife.bind in the holder's constructor is what creates this binding.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Area_LightCatering3Adapter$AreaViewHolder_ViewBinding implements Unbinder {
  private Area_LightCatering3Adapter.AreaViewHolder target;

  @UiThread
  public Area_LightCatering3Adapter$AreaViewHolder_ViewBinding(Area_LightCatering3Adapter.AreaViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row view lacks R.id.tv_area or that view is not a
    // TextView; the quoted field name is only used in that error message.
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Area_LightCatering3Adapter.AreaViewHolder target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_area = null;
  }
}
