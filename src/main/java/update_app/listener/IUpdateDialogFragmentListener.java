/*
 * A single callback carrying the bean of the update the user declined.
 */
package update_app.listener;

import update_app.UpdateAppBean;

/**
 * Told when the user turns down the update of updateAppBean.
 */
public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean);
}
