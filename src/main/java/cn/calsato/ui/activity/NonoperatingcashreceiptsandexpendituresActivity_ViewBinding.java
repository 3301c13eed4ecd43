/*
 * The constructor fills the activity's ten view fields from source, and unbind empties the same
 * ten, so both lists must change together when a view is added or removed. Being generic over T
 * lets a binding for a subclass of the activity reuse this one.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of NonoperatingcashreceiptsandexpendituresActivity into its fields by id.
 * A binding instance serves one target and becomes unusable once unbind has run.
 */
public class NonoperatingcashreceiptsandexpendituresActivity_ViewBinding<T extends NonoperatingcashreceiptsandexpendituresActivity> implements Unbinder {
  /**
   * Protected so a subclass binding can reach the target; it is null once unbind has finished.
   */
  protected T target;

  @UiThread
  public NonoperatingcashreceiptsandexpendituresActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing from source or the view is not of
    // the given class, so the layout must contain all ten views with these types.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rb_receipt = Utils.findRequiredViewAsType(source, R.id.rb_receipt, "field 'rb_receipt'", RadioButton.class);
    target.rb_expenditure = Utils.findRequiredViewAsType(source, R.id.rb_expenditure, "field 'rb_expenditure'", RadioButton.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.b_register = Utils.findRequiredViewAsType(source, R.id.b_register, "field 'b_register'", Button.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_records = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'rv_records'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rb_receipt = null;
    target.rb_expenditure = null;
    target.et_amount = null;
    target.et_remark = null;
    target.b_register = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_search = null;
    target.rv_records = null;

    // Here the target is dropped only after the fields are cleared; the state after return is the
    // same either way.
    this.target = null;
  }
}
