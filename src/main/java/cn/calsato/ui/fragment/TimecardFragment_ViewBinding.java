/*
 * Connects a TimecardFragment to its layout. The constructor finds the TabLayout tl_timecard in
 * the root view and sets it on the fragment. unbind nulls that field and the target, so the
 * fragment holds no view afterwards; a second unbind throws IllegalStateException.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of TimecardFragment onto its fields and clears them again on unbind.
 */
public class TimecardFragment_ViewBinding<T extends TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_timecard = Utils.findRequiredViewAsType(source, R.id.tl_timecard, "field 'tl_timecard'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_timecard = null;

    this.target = null;
  }
}
