// Stand-in for com.caption.netmonitorlibrary.netStateLib.NetChangeObserver of the net monitor
// library (not served by any registry).
package com.caption.netmonitorlibrary.netStateLib;

/**
 * Told by NetStateReceiver when the device's network connection comes or goes.
 */
public interface NetChangeObserver {

    void onNetConnected(NetUtils.NetType type);

    void onNetDisConnect();
}
