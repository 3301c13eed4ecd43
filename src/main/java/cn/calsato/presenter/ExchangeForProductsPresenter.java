/*
 * Forwards a points-exchange query to PRODUCTSDBUtils, which reads the local products for the
 * given customer and delivers them to the fragment passed along.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;

/**
 * Finds the products a customer's points can be exchanged for.
 */
public class ExchangeForProductsPresenter extends XPresent<ExchangeForProductsFragment> {

    /**
     * search may be empty, which lists every exchangeable product within the customer's points.
     */
    public void getExchangeForProducts(CUSTOMERS customer, String search) {
        // The view goes along so the DB helper can hand its results back to the fragment directly.
        PRODUCTSDBUtils.getInstance().getExchangeForProducts(getV(), customer, search);
    }
}
