/*
 * Returns from the currency symbol page to the page beneath it by popping the fragment back stack.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_PrintTicket_CurrencySymbolFragment;

/**
 * Presenter of a sub-page of the receipt printer settings.
 */
public class Settings_PrintTicket_CurrencySymbolPresenter extends XPresent<Settings_PrintTicket_CurrencySymbolFragment> {

    /**
     * Closes the sub-page and returns to the receipt printer settings that opened it.
     */
    public void goback() {
        // popBackStack is asynchronous: the pop is queued and happens after this call returns.
        getV().getFragmentManager().popBackStack();
    }
}
