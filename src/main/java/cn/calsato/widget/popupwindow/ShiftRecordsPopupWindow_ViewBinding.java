/*
 * Binds the views of ShiftRecordsPopupWindow into its fields by resource id and releases them
 * again. The constructor runs on the UI thread with the activity as target and its root view as
 * source. Each lookup both checks that the view exists and casts it to the field's type. unbind
 * nulls every field and then the target itself, and the null target is what makes a second unbind
 * fail. Each @BindView field in the activity needs one line here and one line in unbind.
 */
package cn.calsato.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of ShiftRecordsPopupWindow into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class ShiftRecordsPopupWindow_ViewBinding<T extends ShiftRecordsPopupWindow> implements Unbinder {
  /**
   * The target is held until unbind runs. A null target means the bindings have already been
   * cleared.
   */
  protected T target;

  @UiThread
  public ShiftRecordsPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // source, or if the view is not of the given class. A layout change therefore fails here
    // rather than later.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_starttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tv_starttime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    // The total views are bound in the same order as the fields are declared, so a new field goes
    // in the same place here and in unbind.
    target.tv_shiftrecords_totalcash = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_totalcash, "field 'tv_shiftrecords_totalcash'", TextView.class);
    target.tv_shiftrecords_saleamount = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_saleamount, "field 'tv_shiftrecords_saleamount'", TextView.class);
    target.tv_shiftrecords_vendition = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_vendition, "field 'tv_shiftrecords_vendition'", TextView.class);
    target.tv_shiftrecords_cashregistertotal = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_cashregistertotal, "field 'tv_shiftrecords_cashregistertotal'", TextView.class);
    target.tv_shiftrecords_backupcash = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_backupcash, "field 'tv_shiftrecords_backupcash'", TextView.class);
    target.tv_shiftrecords_nonoperatingrevenueandexpenditure = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure, "field 'tv_shiftrecords_nonoperatingrevenueandexpenditure'", TextView.class);
    target.tv_shiftrecords_cash = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_cash, "field 'tv_shiftrecords_cash'", TextView.class);
    target.tv_shiftrecords_card = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_card, "field 'tv_shiftrecords_card'", TextView.class);
    target.tv_shiftrecords_coupon = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_coupon, "field 'tv_shiftrecords_coupon'", TextView.class);
    target.tv_shiftrecords_customercard = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_customercard, "field 'tv_shiftrecords_customercard'", TextView.class);
    target.tv_shiftrecords_alipay = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_alipay, "field 'tv_shiftrecords_alipay'", TextView.class);
    target.tv_shiftrecords_wechatpay = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_wechatpay, "field 'tv_shiftrecords_wechatpay'", TextView.class);
    target.tv_shiftrecords_cashrecharge = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_cashrecharge, "field 'tv_shiftrecords_cashrecharge'", TextView.class);
    target.tv_shiftrecords_cardrecharge = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_cardrecharge, "field 'tv_shiftrecords_cardrecharge'", TextView.class);
    target.tv_shiftrecords_alipayrecharge = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_alipayrecharge, "field 'tv_shiftrecords_alipayrecharge'", TextView.class);
    target.tv_shiftrecords_wechatpayrecharge = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_wechatpayrecharge, "field 'tv_shiftrecords_wechatpayrecharge'", TextView.class);
    target.tv_shiftrecords_customerrechargeamount = Utils.findRequiredViewAsType(source, R.id.tv_shiftrecords_customerrechargeamount, "field 'tv_shiftrecords_customerrechargeamount'", TextView.class);
    // s_ifprint must be a Switch in the layout, because shift() reads isChecked from it.
    target.s_ifprint = Utils.findRequiredViewAsType(source, R.id.s_ifprint, "field 's_ifprint'", Switch.class);
    // b_shift is the button whose listener initData sets, so the binding must run before initData.
    target.b_shift = Utils.findRequiredViewAsType(source, R.id.b_shift, "field 'b_shift'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the rest of unbind work on the target while
    // this.target is cleared at the end.
    T target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field removes the target's references to the view tree after unbind.
    target.iv_back = null;
    target.tv_starttime = null;
    target.tv_endtime = null;
    target.tv_shiftrecords_totalcash = null;
    target.tv_shiftrecords_saleamount = null;
    target.tv_shiftrecords_vendition = null;
    target.tv_shiftrecords_cashregistertotal = null;
    target.tv_shiftrecords_backupcash = null;
    target.tv_shiftrecords_nonoperatingrevenueandexpenditure = null;
    target.tv_shiftrecords_cash = null;
    target.tv_shiftrecords_card = null;
    target.tv_shiftrecords_coupon = null;
    target.tv_shiftrecords_customercard = null;
    target.tv_shiftrecords_alipay = null;
    target.tv_shiftrecords_wechatpay = null;
    target.tv_shiftrecords_cashrecharge = null;
    target.tv_shiftrecords_cardrecharge = null;
    target.tv_shiftrecords_alipayrecharge = null;
    target.tv_shiftrecords_wechatpayrecharge = null;
    target.tv_shiftrecords_customerrechargeamount = null;
    target.s_ifprint = null;
    target.b_shift = null;

    // Clearing target last is what lets the check above catch a repeated unbind.
    this.target = null;
  }
}
