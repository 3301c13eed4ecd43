/*
 * Connects the goods-barcode print settings layout to its fragment. The constructor looks up
 * twenty widgets by id and assigns each to a field of the fragment. They include the interface and
 * template rows, the move buttons with two seek bars and their progress labels, and a
 * reverse-printing switch. unbind sets every one of those fields back to null and drops the
 * target, so it must follow construction and can run only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintGoodsBarCodeFragment_ViewBinding<T extends Settings_PrintGoodsBarCodeFragment> implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * Must run on the UI thread, with the inflated root view as source. Each findRequiredViewAsType
   * call throws, naming the quoted field, when the id is missing from the layout or the view is
   * not of the stated class. So a layout change that drops or retypes any of these ids fails here
   * rather than at first use.
   */
  @UiThread
  public Settings_PrintGoodsBarCodeFragment_ViewBinding(T target, View source)
  {
    this.target = target;

    target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
    target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
    target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.ll_template = Utils.findRequiredViewAsType(source, R.id.ll_template, "field 'll_template'", LinearLayout.class);
    // Each seek bar is bound between its two move buttons: left and right for the horizontal bar,
    // up and down for the vertical one. Their progress labels are bound separately after them.
    target.b_settings_printgoodsbarcode_leftmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_leftmove, "field 'b_settings_printgoodsbarcode_leftmove'", Button.class);
    target.sb_settings_printgoodsbarcode_leftrightmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_leftrightmove, "field 'sb_settings_printgoodsbarcode_leftrightmove'", SeekBar.class);
    target.b_settings_printgoodsbarcode_rightmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_rightmove, "field 'b_settings_printgoodsbarcode_rightmove'", Button.class);
    target.b_settings_printgoodsbarcode_upmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_upmove, "field 'b_settings_printgoodsbarcode_upmove'", Button.class);
    target.sb_settings_printgoodsbarcode_updownmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_updownmove, "field 'sb_settings_printgoodsbarcode_updownmove'", SeekBar.class);
    target.b_settings_printgoodsbarcode_downmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_downmove, "field 'b_settings_printgoodsbarcode_downmove'", Button.class);
    target.tv_progress_leftrightmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_leftrightmove, "field 'tv_progress_leftrightmove'", TextView.class);
    target.tv_progress_updownmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_updownmove, "field 'tv_progress_updownmove'", TextView.class);
    target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
    target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
    target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
    target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
    target.tv_templatevalue = Utils.findRequiredViewAsType(source, R.id.tv_templatevalue, "field 'tv_templatevalue'", TextView.class);
    target.s_reverse_printing = Utils.findRequiredViewAsType(source, R.id.s_reverse_printing, "field 's_reverse_printing'", Switch.class);
  }

  /**
   * Subclasses overriding this must still call it. It throws IllegalStateException if the bindings
   * were already cleared. Otherwise it nulls all twenty fields in the order they were bound, so
   * the fragment no longer references the views.
   */
  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_interfacetype = null;
    target.ll_usb = null;
    target.ll_ethernet = null;
    target.b_save = null;
    target.ll_bt = null;
    target.ll_template = null;
    target.b_settings_printgoodsbarcode_leftmove = null;
    target.sb_settings_printgoodsbarcode_leftrightmove = null;
    target.b_settings_printgoodsbarcode_rightmove = null;
    target.b_settings_printgoodsbarcode_upmove = null;
    target.sb_settings_printgoodsbarcode_updownmove = null;
    target.b_settings_printgoodsbarcode_downmove = null;
    target.tv_progress_leftrightmove = null;
    target.tv_progress_updownmove = null;
    target.b_printtest = null;
    target.tv_usbvalue = null;
    target.tv_ethernetvalue = null;
    target.tv_btvalue = null;
    target.tv_templatevalue = null;
    target.s_reverse_printing = null;

    // Dropping the target is what makes a second unbind fail at the check above.
    this.target = null;
  }
}
