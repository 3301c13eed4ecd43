/*
 * Binds the fields of an AddProduct_RetailActivity, or of a subclass, to views of a built layout,
 * and later releases them. The constructor looks up each view by resource id under the given root
 * view and stores it, typed, in the matching field of the activity. The unbind method sets every
 * one of those same fields back to null and then drops its own reference to the activity. The two
 * must run in that order, and unbind only once, because the held target reference also serves as
 * the flag that the bindings are live. Each lookup is required, so a layout that lacks any of
 * these ids, or holds a view of an incompatible class under one, makes construction throw instead
 * of leaving a field null.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and release every view with
 * the single unbind call. The type parameter lets the same binding fill the fields of
 * AddProduct_RetailActivity or of any subclass, since every assigned field is reached through T.
 */
public class AddProduct_RetailActivity_ViewBinding<T extends AddProduct_RetailActivity> implements Unbinder {
  /**
   * The activity whose fields were filled. It is non-null from construction until unbind, and
   * unbind treats null here as proof of an earlier call. Because it is protected, a subclass
   * binding can still reach it in its own unbind before calling super.
   */
  protected T target;

  /**
   * Does all the binding at once. The source is the root searched for each id, and the target
   * receives each result. Nothing is bound lazily, so when this returns every listed field is
   * non-null, or an exception has already been thrown. Marked for the UI thread because it reads
   * the view hierarchy.
   */
  @UiThread
  public AddProduct_RetailActivity_ViewBinding(T target, View source) {
    // Stored first so that unbind can later reach the same activity. If a lookup below throws,
    // this object is never handed back, so unbind can never run on a half-filled target.
    this.target = target;

    // Each call searches source for the id and casts the result to the given class. The quoted
    // string only names the field in the exception message when the id is missing or the view's
    // class does not match. Keep it in step with the field when renaming, or the message will
    // point at the wrong name.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_addchargings = Utils.findRequiredViewAsType(source, R.id.b_addchargings, "field 'b_addchargings'", ImageButton.class);
    target.ll_chargings = Utils.findRequiredViewAsType(source, R.id.ll_chargings, "field 'll_chargings'", LinearLayout.class);
    // RecyclerView fields are only located here. No adapter or layout manager is attached, so the
    // activity must supply those before these lists can show items.
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.b_addspec = Utils.findRequiredViewAsType(source, R.id.b_addspec, "field 'b_addspec'", ImageButton.class);
    target.ll_specs = Utils.findRequiredViewAsType(source, R.id.ll_specs, "field 'll_specs'", LinearLayout.class);
    target.rv_specs = Utils.findRequiredViewAsType(source, R.id.rv_specs, "field 'rv_specs'", RecyclerView.class);
    target.ll_spec_item = Utils.findRequiredViewAsType(source, R.id.ll_spec_item, "field 'll_spec_item'", LinearLayout.class);
    // No click or change listeners are attached anywhere in this class. All event handling for the
    // Switch, Button and ImageButton fields has to be wired by the activity after this constructor
    // returns.
    target.s_ifmultispec = Utils.findRequiredViewAsType(source, R.id.s_ifmultispec, "field 's_ifmultispec'", Switch.class);
    target.b_addtaste = Utils.findRequiredViewAsType(source, R.id.b_addtaste, "field 'b_addtaste'", ImageButton.class);
    target.ll_tastes = Utils.findRequiredViewAsType(source, R.id.ll_tastes, "field 'll_tastes'", LinearLayout.class);
    target.rv_tastes = Utils.findRequiredViewAsType(source, R.id.rv_tastes, "field 'rv_tastes'", RecyclerView.class);
    target.tv_openorclosemore = Utils.findRequiredViewAsType(source, R.id.tv_openorclosemore, "field 'tv_openorclosemore'", TextView.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.et_dishname = Utils.findRequiredViewAsType(source, R.id.et_dishname, "field 'et_dishname'", EditText.class);
    // Spinner fields are bound as plain references, and no adapter or selection is set here.
    target.s_dishcategory = Utils.findRequiredViewAsType(source, R.id.s_dishcategory, "field 's_dishcategory'", Spinner.class);
    target.et_dishunit = Utils.findRequiredViewAsType(source, R.id.et_dishunit, "field 'et_dishunit'", EditText.class);
    target.s_weighteddish = Utils.findRequiredViewAsType(source, R.id.s_weighteddish, "field 's_weighteddish'", Switch.class);
    target.et_materials = Utils.findRequiredViewAsType(source, R.id.et_materials, "field 'et_materials'", EditText.class);
    target.et_dishprice = Utils.findRequiredViewAsType(source, R.id.et_dishprice, "field 'et_dishprice'", EditText.class);
    target.et_vipprice = Utils.findRequiredViewAsType(source, R.id.et_vipprice, "field 'et_vipprice'", EditText.class);
    target.et_costprice = Utils.findRequiredViewAsType(source, R.id.et_costprice, "field 'et_costprice'", EditText.class);
    target.et_productcode = Utils.findRequiredViewAsType(source, R.id.et_productcode, "field 'et_productcode'", EditText.class);
    target.et_dishdescription = Utils.findRequiredViewAsType(source, R.id.et_dishdescription, "field 'et_dishdescription'", EditText.class);
    target.s_sellstatus = Utils.findRequiredViewAsType(source, R.id.s_sellstatus, "field 's_sellstatus'", Switch.class);
    target.s_ifneedkitchenprint = Utils.findRequiredViewAsType(source, R.id.s_ifneedkitchenprint, "field 's_ifneedkitchenprint'", Switch.class);
    target.et_sellnumfrom = Utils.findRequiredViewAsType(source, R.id.et_sellnumfrom, "field 'et_sellnumfrom'", EditText.class);
    target.et_dishnumber = Utils.findRequiredViewAsType(source, R.id.et_dishnumber, "field 'et_dishnumber'", EditText.class);
    target.b_productcoderandomgenerate = Utils.findRequiredViewAsType(source, R.id.b_productcoderandomgenerate, "field 'b_productcoderandomgenerate'", Button.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    // The three numbered containers are separate ids and each needs its own entry in the layout.
    // If any one is absent, the whole binding fails, not just that group.
    target.ll_multispecon1 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon1, "field 'll_multispecon1'", LinearLayout.class);
    target.ll_multispecon2 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon2, "field 'll_multispecon2'", LinearLayout.class);
    target.ll_multispecon3 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon3, "field 'll_multispecon3'", LinearLayout.class);
    target.b_adddishescategory = Utils.findRequiredViewAsType(source, R.id.b_adddishescategory, "field 'b_adddishescategory'", ImageButton.class);
    target.s_ifdiscount_enabled = Utils.findRequiredViewAsType(source, R.id.s_ifdiscount_enabled, "field 's_ifdiscount_enabled'", Switch.class);
    target.s_ifdishes = Utils.findRequiredViewAsType(source, R.id.s_ifdishes, "field 's_ifdishes'", Switch.class);
    target.ll_ifdisheson1 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson1, "field 'll_ifdisheson1'", LinearLayout.class);
    target.ll_ifdisheson2 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson2, "field 'll_ifdisheson2'", LinearLayout.class);
    target.ll_ifdisheson3 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson3, "field 'll_ifdisheson3'", LinearLayout.class);
    // EditText fields are handed over as is. Reading, parsing or checking their text, for example
    // numeric fields such as points or stock limits, happens outside this class.
    target.et_howmanypointsforoneyuan = Utils.findRequiredViewAsType(source, R.id.et_howmanypointsforoneyuan, "field 'et_howmanypointsforoneyuan'", EditText.class);
    target.et_pointforexchange = Utils.findRequiredViewAsType(source, R.id.et_pointforexchange, "field 'et_pointforexchange'", EditText.class);
    target.s_enablepoint = Utils.findRequiredViewAsType(source, R.id.s_enablepoint, "field 's_enablepoint'", Switch.class);
    target.s_enablepointexchange = Utils.findRequiredViewAsType(source, R.id.s_enablepointexchange, "field 's_enablepointexchange'", Switch.class);
    target.s_supplier = Utils.findRequiredViewAsType(source, R.id.s_supplier, "field 's_supplier'", Spinner.class);
    target.s_brand = Utils.findRequiredViewAsType(source, R.id.s_brand, "field 's_brand'", Spinner.class);
    target.ib_addsupplier = Utils.findRequiredViewAsType(source, R.id.ib_addsupplier, "field 'ib_addsupplier'", ImageButton.class);
    target.ib_addbrand = Utils.findRequiredViewAsType(source, R.id.ib_addbrand, "field 'ib_addbrand'", ImageButton.class);
    target.s_commissiontype = Utils.findRequiredViewAsType(source, R.id.s_commissiontype, "field 's_commissiontype'", Spinner.class);
    target.et_itemno = Utils.findRequiredViewAsType(source, R.id.et_itemno, "field 'et_itemno'", EditText.class);
    target.s_ifrecordstock = Utils.findRequiredViewAsType(source, R.id.s_ifrecordstock, "field 's_ifrecordstock'", Switch.class);
    // The RadioGroup and its two RadioButtons are bound as independent fields. Nothing here checks
    // that the buttons sit inside that group, so the layout alone decides whether Android treats
    // them as mutually exclusive.
    target.rg_vipdiscount = Utils.findRequiredViewAsType(source, R.id.rg_vipdiscount, "field 'rg_vipdiscount'", RadioGroup.class);
    target.rb_salepricemulbyvipdiscountrate = Utils.findRequiredViewAsType(source, R.id.rb_salepricemulbyvipdiscountrate, "field 'rb_salepricemulbyvipdiscountrate'", RadioButton.class);
    target.rb_vipprice = Utils.findRequiredViewAsType(source, R.id.rb_vipprice, "field 'rb_vipprice'", RadioButton.class);
    target.s_enablegift = Utils.findRequiredViewAsType(source, R.id.s_enablegift, "field 's_enablegift'", Switch.class);
    target.et_producedfrom = Utils.findRequiredViewAsType(source, R.id.et_producedfrom, "field 'et_producedfrom'", EditText.class);
    target.ll_recordstock = Utils.findRequiredViewAsType(source, R.id.ll_recordstock, "field 'll_recordstock'", LinearLayout.class);
    target.et_commissionway1 = Utils.findRequiredViewAsType(source, R.id.et_commissionway1, "field 'et_commissionway1'", EditText.class);
    target.et_commissionway2 = Utils.findRequiredViewAsType(source, R.id.et_commissionway2, "field 'et_commissionway2'", EditText.class);
    target.ll_commissionway2 = Utils.findRequiredViewAsType(source, R.id.ll_commissionway2, "field 'll_commissionway2'", LinearLayout.class);
    target.et_stockqty = Utils.findRequiredViewAsType(source, R.id.et_stockqty, "field 'et_stockqty'", EditText.class);
    target.et_stockmax = Utils.findRequiredViewAsType(source, R.id.et_stockmax, "field 'et_stockmax'", EditText.class);
    target.et_stockmin = Utils.findRequiredViewAsType(source, R.id.et_stockmin, "field 'et_stockmin'", EditText.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
    target.tv_brandname = Utils.findRequiredViewAsType(source, R.id.tv_brandname, "field 'tv_brandname'", TextView.class);
    target.tv_suppliername = Utils.findRequiredViewAsType(source, R.id.tv_suppliername, "field 'tv_suppliername'", TextView.class);
    target.ll_brand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'll_brand'", LinearLayout.class);
    target.ll_supplier = Utils.findRequiredViewAsType(source, R.id.ll_supplier, "field 'll_supplier'", LinearLayout.class);
    target.ll_enablepoint = Utils.findRequiredViewAsType(source, R.id.ll_enablepoint, "field 'll_enablepoint'", LinearLayout.class);
    target.ll_enablepointexchange = Utils.findRequiredViewAsType(source, R.id.ll_enablepointexchange, "field 'll_enablepointexchange'", LinearLayout.class);
    target.ll_commissiontype = Utils.findRequiredViewAsType(source, R.id.ll_commissiontype, "field 'll_commissiontype'", LinearLayout.class);
    target.tv_commissiontype = Utils.findRequiredViewAsType(source, R.id.tv_commissiontype, "field 'tv_commissiontype'", TextView.class);
    target.ll_commissiontypevalue = Utils.findRequiredViewAsType(source, R.id.ll_commissiontypevalue, "field 'll_commissiontypevalue'", LinearLayout.class);
    target.ll_vipdiscounttype = Utils.findRequiredViewAsType(source, R.id.ll_vipdiscounttype, "field 'll_vipdiscounttype'", LinearLayout.class);
    target.tv_vipdiscounttype = Utils.findRequiredViewAsType(source, R.id.tv_vipdiscounttype, "field 'tv_vipdiscounttype'", TextView.class);
    target.ll_chargingssetting = Utils.findRequiredViewAsType(source, R.id.ll_chargingssetting, "field 'll_chargingssetting'", LinearLayout.class);
    target.ll_tastessettings = Utils.findRequiredViewAsType(source, R.id.ll_tastessettings, "field 'll_tastessettings'", LinearLayout.class);
    target.b_addmultispec = Utils.findRequiredViewAsType(source, R.id.b_addmultispec, "field 'b_addmultispec'", Button.class);
    target.b_managemultispec = Utils.findRequiredViewAsType(source, R.id.b_managemultispec, "field 'b_managemultispec'", Button.class);
    // This ImageView is a separate id from tv_openorclosemore and ll_openorclosemore, so the
    // layout must provide all three views sharing that stem.
    target.iv_openorclosemore = Utils.findRequiredViewAsType(source, R.id.iv_openorclosemore, "field 'iv_openorclosemore'", ImageView.class);
    // The custom property rows are bound as numbered sets. There are seven LinearLayout ids (1_2,
    // 1, 2, 3_4, 3, 4 and 5), plus five TextView ids and five EditText ids, giving seventeen
    // lookups here. unbind needs seventeen matching nulls.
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
    target.et_wholesaleprice = Utils.findRequiredViewAsType(source, R.id.et_wholesaleprice, "field 'et_wholesaleprice'", EditText.class);
    target.ll_savedays = Utils.findRequiredViewAsType(source, R.id.ll_savedays, "field 'll_savedays'", LinearLayout.class);
    // b_productiondate and b_usedby are requested as TextView. The layout may therefore hold a
    // TextView or any subclass of it, such as Button, under these ids, and the cast still
    // succeeds.
    target.b_productiondate = Utils.findRequiredViewAsType(source, R.id.b_productiondate, "field 'b_productiondate'", TextView.class);
    target.et_savedays = Utils.findRequiredViewAsType(source, R.id.et_savedays, "field 'et_savedays'", EditText.class);
    target.b_usedby = Utils.findRequiredViewAsType(source, R.id.b_usedby, "field 'b_usedby'", TextView.class);
    target.et_spec = Utils.findRequiredViewAsType(source, R.id.et_spec, "field 'et_spec'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.ll_colorandsize = Utils.findRequiredViewAsType(source, R.id.ll_colorandsize, "field 'll_colorandsize'", LinearLayout.class);
    target.ll_calpriceway = Utils.findRequiredViewAsType(source, R.id.ll_calpriceway, "field 'll_calpriceway'", LinearLayout.class);
    target.tv_calpriceway = Utils.findRequiredViewAsType(source, R.id.tv_calpriceway, "field 'tv_calpriceway'", TextView.class);
    target.ll_stockqty = Utils.findRequiredViewAsType(source, R.id.ll_stockqty, "field 'll_stockqty'", LinearLayout.class);
    target.rv_colorandsize = Utils.findRequiredViewAsType(source, R.id.rv_colorandsize, "field 'rv_colorandsize'", RecyclerView.class);
    target.ll_labelsettings = Utils.findRequiredViewAsType(source, R.id.ll_labelsettings, "field 'll_labelsettings'", LinearLayout.class);
    target.rv_label = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rv_label'", RecyclerView.class);
    // The ScrollView that wraps the form is held so the activity can call its scroll methods. Like
    // every other field here, it is only a reference, and its content is not altered.
    target.sv_addproduct = Utils.findRequiredViewAsType(source, R.id.sv_addproduct, "field 'sv_addproduct'", ScrollView.class);
    target.ll_openorclosemore = Utils.findRequiredViewAsType(source, R.id.ll_openorclosemore, "field 'll_openorclosemore'", LinearLayout.class);
    target.ll_vipdiscount = Utils.findRequiredViewAsType(source, R.id.ll_vipdiscount, "field 'll_vipdiscount'", LinearLayout.class);
    target.ll_calpriceway_area = Utils.findRequiredViewAsType(source, R.id.ll_calpriceway_area, "field 'll_calpriceway_area'", LinearLayout.class);
    target.tv_itemno = Utils.findRequiredViewAsType(source, R.id.tv_itemno, "field 'tv_itemno'", TextView.class);
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    // Each lookup is independent of the others, so their order does not change the outcome. A new
    // field can go anywhere in this list, but it also needs a null assignment in unbind, or the
    // activity keeps referencing that view after release.
    target.ll_item_no = Utils.findRequiredViewAsType(source, R.id.ll_item_no, "field 'll_item_no'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read once into a local, so the check and every assignment below act on the same reference.
    T target = this.target;
    // A second call fails loudly with this message instead of silently doing nothing. The same
    // happens for any call after the reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the same order they were bound, which makes a field missing from either
    // list easy to spot when comparing them. The order itself has no effect on the result.
    target.iv_back = null;
    target.b_addchargings = null;
    target.ll_chargings = null;
    target.rv_chargings = null;
    target.b_addspec = null;
    target.ll_specs = null;
    target.rv_specs = null;
    target.ll_spec_item = null;
    target.s_ifmultispec = null;
    target.b_addtaste = null;
    target.ll_tastes = null;
    target.rv_tastes = null;
    target.tv_openorclosemore = null;
    target.ll_more = null;
    target.et_dishname = null;
    target.s_dishcategory = null;
    target.et_dishunit = null;
    target.s_weighteddish = null;
    target.et_materials = null;
    target.et_dishprice = null;
    target.et_vipprice = null;
    target.et_costprice = null;
    target.et_productcode = null;
    target.et_dishdescription = null;
    target.s_sellstatus = null;
    target.s_ifneedkitchenprint = null;
    target.et_sellnumfrom = null;
    target.et_dishnumber = null;
    target.b_productcoderandomgenerate = null;
    target.b_save = null;
    target.ll_multispecon1 = null;
    target.ll_multispecon2 = null;
    target.ll_multispecon3 = null;
    target.b_adddishescategory = null;
    target.s_ifdiscount_enabled = null;
    target.s_ifdishes = null;
    target.ll_ifdisheson1 = null;
    target.ll_ifdisheson2 = null;
    target.ll_ifdisheson3 = null;
    target.et_howmanypointsforoneyuan = null;
    target.et_pointforexchange = null;
    target.s_enablepoint = null;
    target.s_enablepointexchange = null;
    target.s_supplier = null;
    target.s_brand = null;
    target.ib_addsupplier = null;
    target.ib_addbrand = null;
    target.s_commissiontype = null;
    target.et_itemno = null;
    target.s_ifrecordstock = null;
    target.rg_vipdiscount = null;
    target.rb_salepricemulbyvipdiscountrate = null;
    target.rb_vipprice = null;
    target.s_enablegift = null;
    target.et_producedfrom = null;
    // Clearing a field only drops the activity's reference. The view is not detached from its
    // parent, hidden or otherwise changed.
    target.ll_recordstock = null;
    target.et_commissionway1 = null;
    target.et_commissionway2 = null;
    target.ll_commissionway2 = null;
    target.et_stockqty = null;
    target.et_stockmax = null;
    target.et_stockmin = null;
    target.ll_category = null;
    target.tv_categoryname = null;
    target.tv_brandname = null;
    target.tv_suppliername = null;
    target.ll_brand = null;
    target.ll_supplier = null;
    target.ll_enablepoint = null;
    target.ll_enablepointexchange = null;
    target.ll_commissiontype = null;
    target.tv_commissiontype = null;
    target.ll_commissiontypevalue = null;
    target.ll_vipdiscounttype = null;
    target.tv_vipdiscounttype = null;
    target.ll_chargingssetting = null;
    target.ll_tastessettings = null;
    target.b_addmultispec = null;
    target.b_managemultispec = null;
    target.iv_openorclosemore = null;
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
    target.et_wholesaleprice = null;
    target.ll_savedays = null;
    target.b_productiondate = null;
    target.et_savedays = null;
    target.b_usedby = null;
    target.et_spec = null;
    target.et_remark = null;
    target.ll_colorandsize = null;
    target.ll_calpriceway = null;
    target.tv_calpriceway = null;
    target.ll_stockqty = null;
    target.rv_colorandsize = null;
    target.ll_labelsettings = null;
    target.rv_label = null;
    target.sv_addproduct = null;
    target.ll_openorclosemore = null;
    target.ll_vipdiscount = null;
    target.ll_calpriceway_area = null;
    target.tv_itemno = null;
    target.tv_label = null;
    target.ll_item_no = null;

    // Cleared last, after all the fields, because this reference is what the guard above checks. A
    // repeat call then throws IllegalStateException instead of touching the activity again.
    this.target = null;
  }
}
