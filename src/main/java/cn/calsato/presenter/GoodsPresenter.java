/*
 * Hands the shop window query for one page to SETTINGSDBUtils, which reads local data and calls
 * back into the fragment.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.fragment.GoodsFragment;

/**
 * Presenter for one page of the shop window; it only forwards the query to SETTINGSDBUtils, which
 * hands the goods back to the fragment's updateGoods.
 */
public class GoodsPresenter extends XPresent<GoodsFragment> {

    /**
     * position is the index of the page's category in the quick keys.
     */
    public void getGoods(int position) {
        // Returns at once; the goods arrive later through the fragment passed here.
        SETTINGSDBUtils.getInstance().getShopWindowGoods(position, getV());
    }
}
