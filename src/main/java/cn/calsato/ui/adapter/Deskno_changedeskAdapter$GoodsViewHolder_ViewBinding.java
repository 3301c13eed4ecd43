/*
 * Assigns ten views of one desk cell from source to the holder: an ImageView, two LinearLayouts
 * and seven TextViews, each to the field with the same name. unbind removes the stored target
 * first, so only one unbind succeeds, and then nulls every field. Fields are usable only between
 * construction and that unbind.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Deskno_changedeskAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind begins.
   */
  private Deskno_changedeskAdapter.GoodsViewHolder target;

  @UiThread
  public Deskno_changedeskAdapter$GoodsViewHolder_ViewBinding(Deskno_changedeskAdapter.GoodsViewHolder target, View source) {
    this.target = target;

    // Every required lookup throws, naming the quoted field, if the id is absent or the view is of
    // another type. All ten ids must exist in the inflated cell. A mismatch midway leaves earlier
    // fields filled and later ones untouched, and no binding is returned.
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.tv_goodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tv_goodname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.ll_cover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'll_cover'", LinearLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_passedtime = Utils.findRequiredViewAsType(source, R.id.tv_passedtime, "field 'tv_passedtime'", TextView.class);
    target.tv_peopleamount = Utils.findRequiredViewAsType(source, R.id.tv_peopleamount, "field 'tv_peopleamount'", TextView.class);
    target.tv_opendesktime = Utils.findRequiredViewAsType(source, R.id.tv_opendesktime, "field 'tv_opendesktime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Deskno_changedeskAdapter.GoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a second unbind fails at the null check.
    this.target = null;

    // Nulls all ten fields so the holder stops referencing the cell's views.
    target.iv_good = null;
    target.tv_goodname = null;
    target.tv_barcode = null;
    target.tv_price = null;
    target.tv_total = null;
    target.ll_cover = null;
    target.ll_bg = null;
    target.tv_passedtime = null;
    target.tv_peopleamount = null;
    target.tv_opendesktime = null;
  }
}
