/*
 * Connects the views of a product-entry screen to fields of an AddProductActivity instance, and
 * later disconnects them. The constructor looks up each view by resource id inside the given root
 * view, casts it to the expected widget class and assigns it to the matching field on the target.
 * The unbind method sets those same fields to null and drops the target. Calls must come in order:
 * construct once, then unbind once. The target reference is the only state the two share.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Generic over T so that subclasses of AddProductActivity can use the same binding; the bound
 * fields are written directly rather than through setters, so they must be accessible from this
 * package.
 */
public class AddProductActivity_ViewBinding<T extends AddProductActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it is non-null from construction until unbind,
   * and null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the layout holding all these ids has been inflated into
   * source, or the lookups fail.
   */
  @UiThread
  public AddProductActivity_ViewBinding(T target, View source) {
    // Stored first so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup is independent: Utils.findRequiredViewAsType finds the view with that id under
    // source and throws IllegalStateException naming the quoted field if no view is found or the
    // view cannot be cast to the given class. A failure part-way leaves the fields assigned before
    // it set and the rest untouched, with no cleanup.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_openorclosemore = Utils.findRequiredViewAsType(source, R.id.tv_openorclosemore, "field 'tv_openorclosemore'", TextView.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.s_category = Utils.findRequiredViewAsType(source, R.id.s_category, "field 's_category'", Spinner.class);
    target.ib_addcategory = Utils.findRequiredViewAsType(source, R.id.ib_addcategory, "field 'ib_addcategory'", ImageButton.class);
    target.et_productname = Utils.findRequiredViewAsType(source, R.id.et_productname, "field 'et_productname'", EditText.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_randomgenerate = Utils.findRequiredViewAsType(source, R.id.b_randomgenerate, "field 'b_randomgenerate'", Button.class);
    target.et_retailprice = Utils.findRequiredViewAsType(source, R.id.et_retailprice, "field 'et_retailprice'", EditText.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    target.et_itemno = Utils.findRequiredViewAsType(source, R.id.et_itemno, "field 'et_itemno'", EditText.class);
    target.s_supplier = Utils.findRequiredViewAsType(source, R.id.s_supplier, "field 's_supplier'", Spinner.class);
    target.et_inwareprice = Utils.findRequiredViewAsType(source, R.id.et_inwareprice, "field 'et_inwareprice'", EditText.class);
    target.et_stock = Utils.findRequiredViewAsType(source, R.id.et_stock, "field 'et_stock'", EditText.class);
    target.et_vipprice = Utils.findRequiredViewAsType(source, R.id.et_vipprice, "field 'et_vipprice'", EditText.class);
    target.et_wholesaleprice = Utils.findRequiredViewAsType(source, R.id.et_wholesaleprice, "field 'et_wholesaleprice'", EditText.class);
    target.s_brand = Utils.findRequiredViewAsType(source, R.id.s_brand, "field 's_brand'", Spinner.class);
    // Bound as Switch, so the widgets with these ids must be Switch instances or subclasses for
    // the cast to pass.
    target.s_enablediscount = Utils.findRequiredViewAsType(source, R.id.s_enablediscount, "field 's_enablediscount'", Switch.class);
    target.s_customerdiscountway = Utils.findRequiredViewAsType(source, R.id.s_customerdiscountway, "field 's_customerdiscountway'", Spinner.class);
    target.s_commissionway = Utils.findRequiredViewAsType(source, R.id.s_commissionway, "field 's_commissionway'", Spinner.class);
    target.s_enablepoint = Utils.findRequiredViewAsType(source, R.id.s_enablepoint, "field 's_enablepoint'", Switch.class);
    target.et_howmanypointsforoneyuan = Utils.findRequiredViewAsType(source, R.id.et_howmanypointsforoneyuan, "field 'et_howmanypointsforoneyuan'", EditText.class);
    target.et_pointforexchange = Utils.findRequiredViewAsType(source, R.id.et_pointforexchange, "field 'et_pointforexchange'", EditText.class);
    target.s_enablegift = Utils.findRequiredViewAsType(source, R.id.s_enablegift, "field 's_enablegift'", Switch.class);
    target.s_enablepointexchange = Utils.findRequiredViewAsType(source, R.id.s_enablepointexchange, "field 's_enablepointexchange'", Switch.class);
    target.et_spec = Utils.findRequiredViewAsType(source, R.id.et_spec, "field 'et_spec'", EditText.class);
    target.et_materials = Utils.findRequiredViewAsType(source, R.id.et_materials, "field 'et_materials'", EditText.class);
    target.et_producedfrom = Utils.findRequiredViewAsType(source, R.id.et_producedfrom, "field 'et_producedfrom'", EditText.class);
    target.et_stockmax = Utils.findRequiredViewAsType(source, R.id.et_stockmax, "field 'et_stockmax'", EditText.class);
    target.et_stockmin = Utils.findRequiredViewAsType(source, R.id.et_stockmin, "field 'et_stockmin'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // The custom-property containers and their label and input views are looked up one by one, so
    // the layout has to contain all five label/input pairs and their containers; none of them is
    // optional.
    target.ll_custprops1_2 = Utils.findRequiredViewAsType(source, R.id.ll_custprops1_2, "field 'll_custprops1_2'", LinearLayout.class);
    target.ll_custprops1 = Utils.findRequiredViewAsType(source, R.id.ll_custprops1, "field 'll_custprops1'", LinearLayout.class);
    target.ll_custprops2 = Utils.findRequiredViewAsType(source, R.id.ll_custprops2, "field 'll_custprops2'", LinearLayout.class);
    target.ll_custprops3_4 = Utils.findRequiredViewAsType(source, R.id.ll_custprops3_4, "field 'll_custprops3_4'", LinearLayout.class);
    target.ll_custprops3 = Utils.findRequiredViewAsType(source, R.id.ll_custprops3, "field 'll_custprops3'", LinearLayout.class);
    target.ll_custprops4 = Utils.findRequiredViewAsType(source, R.id.ll_custprops4, "field 'll_custprops4'", LinearLayout.class);
    target.ll_custprops5 = Utils.findRequiredViewAsType(source, R.id.ll_custprops5, "field 'll_custprops5'", LinearLayout.class);
    target.tv_custprops1 = Utils.findRequiredViewAsType(source, R.id.tv_custprops1, "field 'tv_custprops1'", TextView.class);
    target.tv_custprops2 = Utils.findRequiredViewAsType(source, R.id.tv_custprops2, "field 'tv_custprops2'", TextView.class);
    target.tv_custprops3 = Utils.findRequiredViewAsType(source, R.id.tv_custprops3, "field 'tv_custprops3'", TextView.class);
    target.tv_custprops4 = Utils.findRequiredViewAsType(source, R.id.tv_custprops4, "field 'tv_custprops4'", TextView.class);
    target.tv_custprops5 = Utils.findRequiredViewAsType(source, R.id.tv_custprops5, "field 'tv_custprops5'", TextView.class);
    target.et_custprops1 = Utils.findRequiredViewAsType(source, R.id.et_custprops1, "field 'et_custprops1'", EditText.class);
    target.et_custprops2 = Utils.findRequiredViewAsType(source, R.id.et_custprops2, "field 'et_custprops2'", EditText.class);
    target.et_custprops3 = Utils.findRequiredViewAsType(source, R.id.et_custprops3, "field 'et_custprops3'", EditText.class);
    target.et_custprops4 = Utils.findRequiredViewAsType(source, R.id.et_custprops4, "field 'et_custprops4'", EditText.class);
    target.et_custprops5 = Utils.findRequiredViewAsType(source, R.id.et_custprops5, "field 'et_custprops5'", EditText.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'et_description'", EditText.class);
    target.ib_addsupplier = Utils.findRequiredViewAsType(source, R.id.ib_addsupplier, "field 'ib_addsupplier'", ImageButton.class);
    target.ib_addbrand = Utils.findRequiredViewAsType(source, R.id.ib_addbrand, "field 'ib_addbrand'", ImageButton.class);
    target.et_commissionway1 = Utils.findRequiredViewAsType(source, R.id.et_commissionway1, "field 'et_commissionway1'", EditText.class);
    target.et_commissionway2 = Utils.findRequiredViewAsType(source, R.id.et_commissionway2, "field 'et_commissionway2'", EditText.class);
    target.ll_commissionway2 = Utils.findRequiredViewAsType(source, R.id.ll_commissionway2, "field 'll_commissionway2'", LinearLayout.class);
    target.ll_savedays = Utils.findRequiredViewAsType(source, R.id.ll_savedays, "field 'll_savedays'", LinearLayout.class);
    // Cast to TextView rather than Button, so the activity field must have a type that a TextView
    // can be assigned to.
    target.b_productiondate = Utils.findRequiredViewAsType(source, R.id.b_productiondate, "field 'b_productiondate'", TextView.class);
    target.et_savedays = Utils.findRequiredViewAsType(source, R.id.et_savedays, "field 'et_savedays'", EditText.class);
    target.b_usedby = Utils.findRequiredViewAsType(source, R.id.b_usedby, "field 'b_usedby'", TextView.class);
    target.s_enable = Utils.findRequiredViewAsType(source, R.id.s_enable, "field 's_enable'", Switch.class);
    // This is the last lookup. If every lookup succeeds, all the listed fields on target are
    // non-null when the constructor returns.
    target.ll_priceway = Utils.findRequiredViewAsType(source, R.id.ll_priceway, "field 'll_priceway'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the null check and the field clearing work on one reference.
    T target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view objects. After this, any
    // code reading these fields gets null, so such code must not run after unbind.
    target.iv_back = null;
    target.tv_openorclosemore = null;
    target.ll_more = null;
    target.b_save = null;
    target.s_category = null;
    target.ib_addcategory = null;
    target.et_productname = null;
    target.et_barcode = null;
    target.b_randomgenerate = null;
    target.et_retailprice = null;
    target.et_unit = null;
    target.et_itemno = null;
    target.s_supplier = null;
    target.et_inwareprice = null;
    target.et_stock = null;
    target.et_vipprice = null;
    target.et_wholesaleprice = null;
    target.s_brand = null;
    target.s_enablediscount = null;
    target.s_customerdiscountway = null;
    target.s_commissionway = null;
    target.s_enablepoint = null;
    target.et_howmanypointsforoneyuan = null;
    target.et_pointforexchange = null;
    target.s_enablegift = null;
    target.s_enablepointexchange = null;
    target.et_spec = null;
    target.et_materials = null;
    target.et_producedfrom = null;
    target.et_stockmax = null;
    target.et_stockmin = null;
    target.et_remark = null;
    target.ll_custprops1_2 = null;
    target.ll_custprops1 = null;
    target.ll_custprops2 = null;
    target.ll_custprops3_4 = null;
    target.ll_custprops3 = null;
    target.ll_custprops4 = null;
    target.ll_custprops5 = null;
    target.tv_custprops1 = null;
    target.tv_custprops2 = null;
    target.tv_custprops3 = null;
    target.tv_custprops4 = null;
    target.tv_custprops5 = null;
    target.et_custprops1 = null;
    target.et_custprops2 = null;
    target.et_custprops3 = null;
    target.et_custprops4 = null;
    target.et_custprops5 = null;
    target.et_description = null;
    target.ib_addsupplier = null;
    target.ib_addbrand = null;
    target.et_commissionway1 = null;
    target.et_commissionway2 = null;
    target.ll_commissionway2 = null;
    target.ll_savedays = null;
    target.b_productiondate = null;
    target.et_savedays = null;
    target.b_usedby = null;
    target.s_enable = null;
    target.ll_priceway = null;

    // Clearing the reference last arms the guard above for any later call, and stops this binding
    // object from referencing the activity.
    this.target = null;
  }
}
