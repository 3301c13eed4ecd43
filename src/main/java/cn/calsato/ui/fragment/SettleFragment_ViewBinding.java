/*
 * Looks up the views of a settlement screen under a given root view and stores them in the
 * matching fields of a SettleFragment, then clears those fields again. The constructor does every
 * lookup in one pass, so the fragment's fields are ready as soon as it returns. unbind reverses
 * this by writing null into the same fields and dropping the stored target. The two calls must
 * come in that order, once each, and adding a view to the fragment means adding both a lookup here
 * and a matching null in unbind.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.VirtualKeyboardView_all;

/**
 * The type parameter lets the binding serve SettleFragment or any subclass while writing fields
 * declared in SettleFragment, so those fields cannot be private.
 */
public class SettleFragment_ViewBinding<T extends SettleFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind and is null afterwards; unbind checks that
   * null to detect a repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread, as annotated. Source should be the root view of the fragment's
   * layout, since every id below is searched for under it.
   */
  @UiThread
  public SettleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view by id under source. If the id is absent, or
    // the view cannot be cast to the given class, it throws an IllegalStateException quoting the
    // description string, such as "field 'll_cash'". A layout change that drops or retypes a view
    // therefore fails here at bind time.
    target.ll_cash = Utils.findRequiredViewAsType(source, R.id.ll_cash, "field 'll_cash'", LinearLayout.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.ll_customercard = Utils.findRequiredViewAsType(source, R.id.ll_customercard, "field 'll_customercard'", LinearLayout.class);
    target.ll_alipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
    target.ll_wechatpay = Utils.findRequiredViewAsType(source, R.id.ll_wechatpay, "field 'll_wechatpay'", LinearLayout.class);
    target.et_cash = Utils.findRequiredViewAsType(source, R.id.et_cash, "field 'et_cash'", EditText.class);
    target.et_card = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'et_card'", EditText.class);
    target.et_coupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'et_coupon'", EditText.class);
    target.et_customercard = Utils.findRequiredViewAsType(source, R.id.et_customercard, "field 'et_customercard'", EditText.class);
    target.et_alipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'et_alipay'", EditText.class);
    target.et_wechatpay = Utils.findRequiredViewAsType(source, R.id.et_wechatpay, "field 'et_wechatpay'", EditText.class);
    target.b_close = Utils.findRequiredViewAsType(source, R.id.b_close, "field 'b_close'", Button.class);
    target.rv_payment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rv_payment'", RecyclerView.class);
    target.sb_combinepay = Utils.findRequiredViewAsType(source, R.id.sb_combinepay, "field 'sb_combinepay'", Switch.class);
    // Despite the et_ prefix, et_receivable and et_oddchange are bound as plain TextView, so the
    // fragment can treat them only as TextView, not EditText.
    target.et_receivable = Utils.findRequiredViewAsType(source, R.id.et_receivable, "field 'et_receivable'", TextView.class);
    target.et_oddchange = Utils.findRequiredViewAsType(source, R.id.et_oddchange, "field 'et_oddchange'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_customercard = Utils.findRequiredViewAsType(source, R.id.tv_customercard, "field 'tv_customercard'", TextView.class);
    target.b_checkout = Utils.findRequiredViewAsType(source, R.id.b_checkout, "field 'b_checkout'", Button.class);
    target.b_pay10 = Utils.findRequiredViewAsType(source, R.id.b_pay10, "field 'b_pay10'", Button.class);
    target.b_pay20 = Utils.findRequiredViewAsType(source, R.id.b_pay20, "field 'b_pay20'", Button.class);
    target.b_pay50 = Utils.findRequiredViewAsType(source, R.id.b_pay50, "field 'b_pay50'", Button.class);
    target.b_pay100 = Utils.findRequiredViewAsType(source, R.id.b_pay100, "field 'b_pay100'", Button.class);
    target.vkv_all = Utils.findRequiredViewAsType(source, R.id.vkv_all, "field 'vkv_all'", VirtualKeyboardView_all.class);
    target.s_printreceipte = Utils.findRequiredViewAsType(source, R.id.s_printreceipte, "field 's_printreceipte'", Switch.class);
    target.ll_quickcashpayment = Utils.findRequiredViewAsType(source, R.id.ll_quickcashpayment, "field 'll_quickcashpayment'", LinearLayout.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.s_printreceiptekitchenaftersettle = Utils.findRequiredViewAsType(source, R.id.s_printreceiptekitchenaftersettle, "field 's_printreceiptekitchenaftersettle'", Switch.class);
    target.s_printlabelaftersettle = Utils.findRequiredViewAsType(source, R.id.s_printlabelaftersettle, "field 's_printlabelaftersettle'", Switch.class);
    target.ll_printlabel = Utils.findRequiredViewAsType(source, R.id.ll_printlabel, "field 'll_printlabel'", LinearLayout.class);
    target.ll_printkitchen = Utils.findRequiredViewAsType(source, R.id.ll_printkitchen, "field 'll_printkitchen'", LinearLayout.class);
    target.ll_customer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    target.tv_customernameandcode = Utils.findRequiredViewAsType(source, R.id.tv_customernameandcode, "field 'tv_customernameandcode'", TextView.class);
    target.tv_customerbalance = Utils.findRequiredViewAsType(source, R.id.tv_customerbalance, "field 'tv_customerbalance'", TextView.class);
    target.tv_customerpoint = Utils.findRequiredViewAsType(source, R.id.tv_customerpoint, "field 'tv_customerpoint'", TextView.class);
    target.tv_printrcp = Utils.findRequiredViewAsType(source, R.id.tv_printrcp, "field 'tv_printrcp'", TextView.class);
    target.b_50 = Utils.findRequiredViewAsType(source, R.id.b_50, "field 'b_50'", Button.class);
    target.b_80 = Utils.findRequiredViewAsType(source, R.id.b_80, "field 'b_80'", Button.class);
    target.b_88 = Utils.findRequiredViewAsType(source, R.id.b_88, "field 'b_88'", Button.class);
    target.b_90 = Utils.findRequiredViewAsType(source, R.id.b_90, "field 'b_90'", Button.class);
    target.et_alldiscount = Utils.findRequiredViewAsType(source, R.id.et_alldiscount, "field 'et_alldiscount'", EditText.class);
    target.et_directlydiscount = Utils.findRequiredViewAsType(source, R.id.et_directlydiscount, "field 'et_directlydiscount'", EditText.class);
    // Here the field name and the layout id differ (bt_editremark and bt_edit_remark). The
    // description string names the field, not the id, so renaming either side means updating this
    // line by hand.
    target.bt_editremark = Utils.findRequiredViewAsType(source, R.id.bt_edit_remark, "field 'bt_editremark'", Button.class);
    target.bt_shoe_discount = Utils.findRequiredViewAsType(source, R.id.bt_shoe_discount, "field 'bt_shoe_discount'", Button.class);
    target.layout_discount = Utils.findRequiredViewAsType(source, R.id.layout_discount, "field 'layout_discount'", LinearLayout.class);
    target.et_amountcollected = Utils.findRequiredViewAsType(source, R.id.et_amountcollected, "field 'et_amountcollected'", EditText.class);
    target.et_fulldiscounts = Utils.findRequiredViewAsType(source, R.id.et_fulldiscounts, "field 'et_fulldiscounts'", EditText.class);
    target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
    target.tv_full_discount = Utils.findRequiredViewAsType(source, R.id.tv_full_discount, "field 'tv_full_discount'", TextView.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    // layout_discounts is a RelativeLayout, while layout_discount above is a LinearLayout; the two
    // similar names are different views of different types.
    target.layout_discounts = Utils.findRequiredViewAsType(source, R.id.layout_discounts, "field 'layout_discounts'", RelativeLayout.class);
    target.layout_btn_buttom = Utils.findRequiredViewAsType(source, R.id.layout_btn_buttom, "field 'layout_btn_buttom'", LinearLayout.class);
  }

  /**
   * Clears every view field set by the constructor, so the fragment stops referencing views of a
   * torn-down hierarchy. Subclasses that override this method must call it too, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order of clearing carries no meaning, but the list must cover every field set in the
    // constructor, or that field keeps its view alive.
    target.ll_cash = null;
    target.ll_card = null;
    target.ll_coupon = null;
    target.ll_customercard = null;
    target.ll_alipay = null;
    target.ll_wechatpay = null;
    target.et_cash = null;
    target.et_card = null;
    target.et_coupon = null;
    target.et_customercard = null;
    target.et_alipay = null;
    target.et_wechatpay = null;
    target.b_close = null;
    target.rv_payment = null;
    target.sb_combinepay = null;
    target.et_receivable = null;
    target.et_oddchange = null;
    target.et_remark = null;
    target.tv_customercard = null;
    target.b_checkout = null;
    target.b_pay10 = null;
    target.b_pay20 = null;
    target.b_pay50 = null;
    target.b_pay100 = null;
    target.vkv_all = null;
    target.s_printreceipte = null;
    target.ll_quickcashpayment = null;
    target.iv_close = null;
    target.s_printreceiptekitchenaftersettle = null;
    target.s_printlabelaftersettle = null;
    target.ll_printlabel = null;
    target.ll_printkitchen = null;
    target.ll_customer = null;
    target.tv_customernameandcode = null;
    target.tv_customerbalance = null;
    target.tv_customerpoint = null;
    target.tv_printrcp = null;
    target.b_50 = null;
    target.b_80 = null;
    target.b_88 = null;
    target.b_90 = null;
    target.et_alldiscount = null;
    target.et_directlydiscount = null;
    target.bt_editremark = null;
    target.bt_shoe_discount = null;
    target.layout_discount = null;
    target.et_amountcollected = null;
    target.et_fulldiscounts = null;
    target.tv_all_money = null;
    target.tv_full_discount = null;
    target.et_num = null;
    target.layout_discounts = null;
    target.layout_btn_buttom = null;

    // Dropping the reference last releases the fragment and arms the null check above for any
    // later call.
    this.target = null;
  }
}
