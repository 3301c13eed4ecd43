// Stand-in for the callback of the WeChat face-pay SDK (a terminal device service this machine
// lacks).
package cn.calsato.wxpayface;

import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the answer of a WxPayFace call; "return_code" is "SUCCESS" when it worked, and
 * "return_msg" tells why when it did not.
 */
public interface IWxPayfaceCallback {

    void response(Map response) throws RemoteException;
}
