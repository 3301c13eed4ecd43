/*
 * Assigns the barcode field, add button and mailing list of MailingFragment from the given view,
 * and nulls them on unbind. Generic T and a protected target let subclasses share it. The fields
 * are set directly, so they cannot be private.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the MailingFragment layout onto its fields and clears them again on unbind.
 */
public class MailingFragment_ViewBinding<T extends MailingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MailingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if source lacks the id or the view has another type, naming the field.
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.lv_mailing = Utils.findRequiredViewAsType(source, R.id.lv_mailing, "field 'lv_mailing'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The three fields are cleared before target, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_barcode = null;
    target.b_add = null;
    target.lv_mailing = null;

    this.target = null;
  }
}
