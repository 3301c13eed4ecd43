// Stand-in for WxPayFace of the WeChat face-pay SDK, which talks to the face-pay service of a
// WeChat face-pay terminal (a device this machine lacks).
package cn.calsato.wxpayface;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the face-pay service. No face-pay service is present here, so every call answers its
 * callback with return_code "ERROR" and a message saying so.
 */
public class WxPayFace {

    private static final String TAG = "WxPayFace";
    private static WxPayFace instance;

    private WxPayFace() {
    }

    public static synchronized WxPayFace getInstance() {
        if (instance == null) {
            instance = new WxPayFace();
        }
        return instance;
    }

    public void initWxpayface(Context context, Map info, IWxPayfaceCallback callback) {
        answerNoDevice(callback);
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        answerNoDevice(callback);
    }

    public void getWxpayfaceCode(Map info, IWxPayfaceCallback callback) {
        answerNoDevice(callback);
    }

    private void answerNoDevice(IWxPayfaceCallback callback) {
        Map response = new HashMap();
        response.put("return_code", "ERROR");
        response.put("return_msg", "未找到微信刷脸服务");
        try {
            callback.response(response);
        } catch (RemoteException e) {
            Log.e(TAG, "response failed", e);
        }
    }
}
