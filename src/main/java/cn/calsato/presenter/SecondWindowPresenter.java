/*
 * Relays the second-window fragment's cart saves and deletions to the SHOPPINGCARTSDBUtils
 * singleton, passing the fragment along. It also asks the hosting activity to close the window,
 * which requires the fragment to be attached to a MainActivity.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SecondWindowFragment;

public class SecondWindowPresenter extends XPresent<SecondWindowFragment> {
    SHOPPINGCARTSDBUtils shoppingcartsdbUtils = SHOPPINGCARTSDBUtils.getInstance();

    public void saveShoppingcarts(SHOPPINGCARTS shoppingcart, boolean shopwindowtype) {
        shoppingcartsdbUtils.saveShoppingcarts(shoppingcart, getV(), shopwindowtype);
    }
    public void closeSecondWindow(){
        ((MainActivity)getV().getActivity()).closeSecondWindow();
    }
    public void deleteShoppingcart(SHOPPINGCARTS shoppingcart) {
        shoppingcartsdbUtils.deleteShoppingcart(shoppingcart, getV());
    }
}
