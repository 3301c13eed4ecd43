/*
 * Binds the payment settings fragment's eleven views from its inflated layout into the fragment's
 * package-visible fields, and clears them again. The constructor assigns each field through a
 * required, typed lookup. unbind nulls the same eleven fields and drops the target, and a second
 * unbind throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_SmliePayFragment_ViewBinding<T extends Settings_SmliePayFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. Any id missing from source, or a view of another class, makes
   * ButterKnife's Utils throw with the quoted field description, so a mismatched layout fails at
   * bind time.
   */
  @UiThread
  public Settings_SmliePayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_zfb_implements_number = Utils.findRequiredViewAsType(source, R.id.ll_zfb_implements_number, "field 'll_zfb_implements_number'", LinearLayout.class);
    target.tv_zfb_implements_number = Utils.findRequiredViewAsType(source, R.id.tv_zfb_implements_number, "field 'tv_zfb_implements_number'", TextView.class);
    target.ll_wx_device_number = Utils.findRequiredViewAsType(source, R.id.ll_wx_device_number, "field 'll_wx_device_number'", LinearLayout.class);
    target.tv_wx_device_number = Utils.findRequiredViewAsType(source, R.id.tv_wx_device_number, "field 'tv_wx_device_number'", TextView.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    target.select_layout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'select_layout'", LinearLayout.class);
    target.tv_list_title = Utils.findRequiredViewAsType(source, R.id.tv_list_title, "field 'tv_list_title'", TextView.class);
    target.et_data = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'et_data'", EditText.class);
    target.iv_list_back = Utils.findRequiredViewAsType(source, R.id.iv_list_back, "field 'iv_list_back'", ImageView.class);
    target.s_all_in_one_mode = Utils.findRequiredViewAsType(source, R.id.s_all_in_one_mode, "field 's_all_in_one_mode'", Switch.class);
  }

  /**
   * Overrides must call super. Clearing these references stops the fragment from holding views of
   * a destroyed layout.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Thrown when unbind has already run on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_zfb_implements_number = null;
    target.tv_zfb_implements_number = null;
    target.ll_wx_device_number = null;
    target.tv_wx_device_number = null;
    target.b_save = null;
    target.edit_layout = null;
    target.select_layout = null;
    target.tv_list_title = null;
    target.et_data = null;
    target.iv_list_back = null;
    target.s_all_in_one_mode = null;

    // Nulled last, so the guard above detects a repeated call.
    this.target = null;
  }
}
