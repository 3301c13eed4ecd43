/*
 * Binds the shop-window settings fragment's views from an inflated layout into its fields, and
 * later clears them. The constructor looks up seventeen views by resource id and stores each one,
 * typed, in the matching field of the target. unbind sets the same seventeen fields to null and
 * drops the target reference. On one instance, the constructor runs first and unbind at most once
 * after it. The fields are assigned directly, so they must be visible from this package.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_ShopWindowFragment_ViewBinding<T extends Settings_ShopWindowFragment> implements Unbinder {
  /**
   * Holds the fragment being bound; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread, with source being the root of the inflated layout. Every lookup is
   * required: ButterKnife's Utils throws an exception carrying the quoted field description when
   * the id is absent from source or the view is not of the given class. A layout lacking any of
   * these ids therefore fails here rather than later with a null field.
   */
  @UiThread
  public Settings_ShopWindowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The view must be an instance of the support-library RecyclerView, since the cast uses that
    // class.
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.iv_up = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'iv_up'", ImageView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    target.b_settings_shopwindow_add = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_add, "field 'b_settings_shopwindow_add'", Button.class);
    target.rg_settings_shopwindow_enabledisable = Utils.findRequiredViewAsType(source, R.id.rg_settings_shopwindow_enabledisable, "field 'rg_settings_shopwindow_enabledisable'", RadioGroup.class);
    target.cb_settings_shopwindow_highcontrastdisplay = Utils.findRequiredViewAsType(source, R.id.cb_settings_shopwindow_highcontrastdisplay, "field 'cb_settings_shopwindow_highcontrastdisplay'", CheckBox.class);
    target.rg_settings_shopwindow_textimage = Utils.findRequiredViewAsType(source, R.id.rg_settings_shopwindow_textimage, "field 'rg_settings_shopwindow_textimage'", RadioGroup.class);
    target.cb_settings_shopwindow_enablesaleshopwindow = Utils.findRequiredViewAsType(source, R.id.cb_settings_shopwindow_enablesaleshopwindow, "field 'cb_settings_shopwindow_enablesaleshopwindow'", CheckBox.class);
    // The four radio buttons are bound in addition to their two groups, so the fragment holds
    // direct references to each choice.
    target.rb_shopwindow_enabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_enabled, "field 'rb_shopwindow_enabled'", RadioButton.class);
    target.rb_shopwindow_disabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_disabled, "field 'rb_shopwindow_disabled'", RadioButton.class);
    target.rb_shopwindow_text = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_text, "field 'rb_shopwindow_text'", RadioButton.class);
    target.rb_shopwindow_image = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_image, "field 'rb_shopwindow_image'", RadioButton.class);
    target.b_settings_shopwindow_savesettings = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_savesettings, "field 'b_settings_shopwindow_savesettings'", Button.class);
    target.b_settings_shopwindow_clear = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_clear, "field 'b_settings_shopwindow_clear'", Button.class);
    target.b_settings_shopwindow_restoresettings = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_restoresettings, "field 'b_settings_shopwindow_restoresettings'", Button.class);
    target.ll_updown = Utils.findRequiredViewAsType(source, R.id.ll_updown, "field 'll_updown'", LinearLayout.class);
    target.b_settings_shopwindow_onekeygenerate = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_onekeygenerate, "field 'b_settings_shopwindow_onekeygenerate'", Button.class);
  }

  /**
   * Nulls every field the constructor filled, so the fragment stops holding views from a layout
   * that is being torn down. Subclasses overriding this must call super, as CallSuper marks.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_category = null;
    target.iv_up = null;
    target.iv_down = null;
    target.b_settings_shopwindow_add = null;
    target.rg_settings_shopwindow_enabledisable = null;
    target.cb_settings_shopwindow_highcontrastdisplay = null;
    target.rg_settings_shopwindow_textimage = null;
    target.cb_settings_shopwindow_enablesaleshopwindow = null;
    target.rb_shopwindow_enabled = null;
    target.rb_shopwindow_disabled = null;
    target.rb_shopwindow_text = null;
    target.rb_shopwindow_image = null;
    target.b_settings_shopwindow_savesettings = null;
    target.b_settings_shopwindow_clear = null;
    target.b_settings_shopwindow_restoresettings = null;
    target.ll_updown = null;
    target.b_settings_shopwindow_onekeygenerate = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
