/*
 * Connects MainActivity's view fields to the views of an inflated layout and lets them go again.
 * The constructor finds each view under its resource id inside the given source view and stores it
 * in the matching field of the target. Later, unbind sets every one of those fields back to null
 * and forgets the target. The two methods must stay in step: a field added to the constructor
 * needs a matching null in unbind. unbind may be called only once per binding, after construction
 * has succeeded.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Implements Butter Knife's Unbinder, so whoever creates the binding keeps it and calls unbind
 * when the activity's views should no longer be reachable through its fields. Unlike the other
 * bindings here, it is not generic and is tied to MainActivity itself.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind and null afterwards,
   * which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Must run on the main thread, as the UiThread annotation marks, because it reads the view
   * hierarchy; every lookup searches inside source only.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
    // id is absent from source, or when the view found is not of the given class. Lookups run top
    // to bottom, so if one throws, the fields above it are already written and the rest stay
    // untouched.
    target.tv_outletname = Utils.findRequiredViewAsType(source, R.id.tv_outletname, "field 'tv_outletname'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_networkstatus = Utils.findRequiredViewAsType(source, R.id.tv_networkstatus, "field 'tv_networkstatus'", TextView.class);
    target.tv_deskno_value = Utils.findRequiredViewAsType(source, R.id.tv_deskno_value, "field 'tv_deskno_value'", TextView.class);
    // Views under b_ ids are bound as Button, so each of those layout elements must be a Button or
    // a subclass of it; a plain TextView there would fail the type check.
    target.b_peopleamount = Utils.findRequiredViewAsType(source, R.id.b_peopleamount, "field 'b_peopleamount'", Button.class);
    target.b_desks = Utils.findRequiredViewAsType(source, R.id.b_desks, "field 'b_desks'", Button.class);
    target.b_stockchanges = Utils.findRequiredViewAsType(source, R.id.b_stockchanges, "field 'b_stockchanges'", Button.class);
    target.tv_stockchangescount = Utils.findRequiredViewAsType(source, R.id.tv_stockchangescount, "field 'tv_stockchangescount'", TextView.class);
    target.fl_shoporder = Utils.findRequiredViewAsType(source, R.id.fl_shoporder, "field 'fl_shoporder'", FrameLayout.class);
    target.b_shoporder = Utils.findRequiredViewAsType(source, R.id.b_shoporder, "field 'b_shoporder'", Button.class);
    target.tv_shopordercount = Utils.findRequiredViewAsType(source, R.id.tv_shopordercount, "field 'tv_shopordercount'", TextView.class);
    target.b_help = Utils.findRequiredViewAsType(source, R.id.b_help, "field 'b_help'", Button.class);
    target.fl_customerheadimage = Utils.findRequiredViewAsType(source, R.id.fl_customerheadimage, "field 'fl_customerheadimage'", FrameLayout.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customerbalance = Utils.findRequiredViewAsType(source, R.id.tv_customerbalance, "field 'tv_customerbalance'", TextView.class);
    target.b_clearcustomer = Utils.findRequiredViewAsType(source, R.id.b_clearcustomer, "field 'b_clearcustomer'", Button.class);
    target.b_customer = Utils.findRequiredViewAsType(source, R.id.b_customer, "field 'b_customer'", Button.class);
    target.b_addcustomer = Utils.findRequiredViewAsType(source, R.id.b_addcustomer, "field 'b_addcustomer'", Button.class);
    target.tv_employeename = Utils.findRequiredViewAsType(source, R.id.tv_employeename, "field 'tv_employeename'", TextView.class);
    target.b_clearemployee = Utils.findRequiredViewAsType(source, R.id.b_clearemployee, "field 'b_clearemployee'", Button.class);
    // et_barcode is bound as EditText and iv_scanbarcode as ImageView; changing either element's
    // type in the layout requires the class argument here to change to match.
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.iv_scanbarcode = Utils.findRequiredViewAsType(source, R.id.iv_scanbarcode, "field 'iv_scanbarcode'", ImageView.class);
    target.ll_menuinfo = Utils.findRequiredViewAsType(source, R.id.ll_menuinfo, "field 'll_menuinfo'", LinearLayout.class);
    target.iv_back_menu = Utils.findRequiredViewAsType(source, R.id.iv_back_menu, "field 'iv_back_menu'", ImageView.class);
    target.b_changedesk = Utils.findRequiredViewAsType(source, R.id.b_changedesk, "field 'b_changedesk'", Button.class);
    target.b_combineorder = Utils.findRequiredViewAsType(source, R.id.b_combineorder, "field 'b_combineorder'", Button.class);
    target.b_turndishes = Utils.findRequiredViewAsType(source, R.id.b_turndishes, "field 'b_turndishes'", Button.class);
    // rv_shopcart_Menu and rv_deskno are checked against the support library RecyclerView imported
    // above, so the layout must use that class.
    target.rv_shopcart_Menu = Utils.findRequiredViewAsType(source, R.id.rv_shopcart_Menu, "field 'rv_shopcart_Menu'", RecyclerView.class);
    target.tv_totalqty = Utils.findRequiredViewAsType(source, R.id.tv_totalqty, "field 'tv_totalqty'", TextView.class);
    target.tv_savemoney = Utils.findRequiredViewAsType(source, R.id.tv_savemoney, "field 'tv_savemoney'", TextView.class);
    target.tv_subtotalamount = Utils.findRequiredViewAsType(source, R.id.tv_subtotalamount, "field 'tv_subtotalamount'", TextView.class);
    target.b_register = Utils.findRequiredViewAsType(source, R.id.b_register, "field 'b_register'", Button.class);
    target.b_withdrawal = Utils.findRequiredViewAsType(source, R.id.b_withdrawal, "field 'b_withdrawal'", Button.class);
    target.tv_withdrawalcount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawalcount, "field 'tv_withdrawalcount'", TextView.class);
    target.b_alldiscount = Utils.findRequiredViewAsType(source, R.id.b_alldiscount, "field 'b_alldiscount'", Button.class);
    target.b_clearshoppingcart = Utils.findRequiredViewAsType(source, R.id.b_clearshoppingcart, "field 'b_clearshoppingcart'", Button.class);
    target.b_settle = Utils.findRequiredViewAsType(source, R.id.b_settle, "field 'b_settle'", Button.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.ll_categories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'll_categories'", LinearLayout.class);
    target.ll_deskno = Utils.findRequiredViewAsType(source, R.id.ll_deskno, "field 'll_deskno'", LinearLayout.class);
    target.ll_areas = Utils.findRequiredViewAsType(source, R.id.ll_areas, "field 'll_areas'", LinearLayout.class);
    target.b_addarea = Utils.findRequiredViewAsType(source, R.id.b_addarea, "field 'b_addarea'", Button.class);
    target.b_adddeskno = Utils.findRequiredViewAsType(source, R.id.b_adddeskno, "field 'b_adddeskno'", Button.class);
    target.rv_deskno = Utils.findRequiredViewAsType(source, R.id.rv_deskno, "field 'rv_deskno'", RecyclerView.class);
    // Like every field here, these two FrameLayouts are required, so a layout without them cannot
    // be bound at all.
    target.fl_secondwindow = Utils.findRequiredViewAsType(source, R.id.fl_secondwindow, "field 'fl_secondwindow'", FrameLayout.class);
    target.fl_secondwindow_menu = Utils.findRequiredViewAsType(source, R.id.fl_secondwindow_menu, "field 'fl_secondwindow_menu'", FrameLayout.class);
    target.b_allfunctions = Utils.findRequiredViewAsType(source, R.id.b_allfunctions, "field 'b_allfunctions'", Button.class);
    target.b_history = Utils.findRequiredViewAsType(source, R.id.b_history, "field 'b_history'", Button.class);
    target.b_refund = Utils.findRequiredViewAsType(source, R.id.b_refund, "field 'b_refund'", Button.class);
    target.b_settings = Utils.findRequiredViewAsType(source, R.id.b_settings, "field 'b_settings'", Button.class);
    target.b_background = Utils.findRequiredViewAsType(source, R.id.b_background, "field 'b_background'", Button.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, so the fields
   * declared on MainActivity are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local first, so its fields can still be reached after the binding's
    // own reference is dropped on the next lines.
    MainActivity target = this.target;
    // A second call finds target already null and fails here instead of doing nothing, so callers
    // must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the activity before clearing its fields, so a binding kept around
    // afterwards no longer holds the activity.
    this.target = null;

    // Each field set in the constructor is set back to null here, dropping the activity's
    // references to the views. Any code in MainActivity that touches these fields after unbind
    // sees null.
    target.tv_outletname = null;
    target.tv_username = null;
    target.tv_networkstatus = null;
    target.tv_deskno_value = null;
    target.b_peopleamount = null;
    target.b_desks = null;
    target.b_stockchanges = null;
    target.tv_stockchangescount = null;
    target.fl_shoporder = null;
    target.b_shoporder = null;
    target.tv_shopordercount = null;
    target.b_help = null;
    target.fl_customerheadimage = null;
    target.tv_customername = null;
    target.tv_customerbalance = null;
    target.b_clearcustomer = null;
    target.b_customer = null;
    target.b_addcustomer = null;
    target.tv_employeename = null;
    target.b_clearemployee = null;
    target.et_barcode = null;
    target.iv_scanbarcode = null;
    target.ll_menuinfo = null;
    target.iv_back_menu = null;
    target.b_changedesk = null;
    target.b_combineorder = null;
    target.b_turndishes = null;
    target.rv_shopcart_Menu = null;
    target.tv_totalqty = null;
    target.tv_savemoney = null;
    target.tv_subtotalamount = null;
    target.b_register = null;
    target.b_withdrawal = null;
    target.tv_withdrawalcount = null;
    target.b_alldiscount = null;
    target.b_clearshoppingcart = null;
    target.b_settle = null;
    target.ll_goods = null;
    target.ll_categories = null;
    target.ll_deskno = null;
    target.ll_areas = null;
    target.b_addarea = null;
    target.b_adddeskno = null;
    target.rv_deskno = null;
    target.fl_secondwindow = null;
    target.fl_secondwindow_menu = null;
    target.b_allfunctions = null;
    target.b_history = null;
    target.b_refund = null;
    target.b_settings = null;
    target.b_background = null;
  }
}
