/*
 * Connects the views of a settings layout to fields of a Settings_DisplayFragment. The constructor
 * looks up five views in the given root view and stores them on the target, and unbind later sets
 * those same fields back to null. The binding keeps the target reference so that unbind can reach
 * it.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_DisplayFragment_ViewBinding<T extends Settings_DisplayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_DisplayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has a
    // different type, so no null or miscast view is stored.
    target.s_show_status_bar = Utils.findRequiredViewAsType(source, R.id.s_show_status_bar, "field 's_show_status_bar'", Switch.class);
    target.rg_settings_shopwindow_enabledisable = Utils.findRequiredViewAsType(source, R.id.rg_settings_shopwindow_enabledisable, "field 'rg_settings_shopwindow_enabledisable'", RadioGroup.class);
    target.rb_shopwindow_enabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_enabled, "field 'rb_shopwindow_enabled'", RadioButton.class);
    target.rb_shopwindow_disabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_disabled, "field 'rb_shopwindow_disabled'", RadioButton.class);
    target.layout_color = Utils.findRequiredViewAsType(source, R.id.layout_color, "field 'layout_color'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared before the binding's own reference is dropped.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.s_show_status_bar = null;
    target.rg_settings_shopwindow_enabledisable = null;
    target.rb_shopwindow_enabled = null;
    target.rb_shopwindow_disabled = null;
    target.layout_color = null;

    // Clearing the reference last makes the check above reject any second call to unbind.
    this.target = null;
  }
}
