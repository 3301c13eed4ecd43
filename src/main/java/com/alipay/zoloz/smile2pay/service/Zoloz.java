/*
 * Binds to an external Android service, chosen by action and package, and forwards verification,
 * meta info, install and uninstall requests to it through its remote interface. One shared
 * instance keeps the binding, a busy flag and the caller still waiting for an answer. Any entry
 * point that finds the flag set re-posts itself on the main looper every LOOP_TIME ms; verify and
 * the meta info call with a map also wait while a caller is pending. When no binding exists, a
 * call starts binding and a worker thread waits on mLock until onServiceConnected signals or 15 s
 * pass, then makes the remote call. Failures reach callers as a code, the same subCode and, for
 * known codes, a message from the table.
 */
package com.alipay.zoloz.smile2pay.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Zoloz {
    /**
     * The remote interface, null until onServiceConnected sets it and reset to null on disconnect;
     * every request method tests it to choose between calling the service directly and binding
     * first.
     */
    private ISmile2PayService mISmile2PayService = null;
    /**
     * Monitor shared by the worker threads, which wait on it, and onServiceConnected, which
     * notifies it.
     */
    private Object mLock = new Object();

    /**
     * Holds the string returned by the latest meta info call; each such call overwrites it.
     */
    private String mMetaInfo = "";
    /**
     * Bound to the main looper, so busy calls are retried on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set just before a worker thread starts and cleared in its finally block, so it stays true
     * while binding is awaited and the remote call runs.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);
    public static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    public static final String SMILE2PAY_SERVICE = "com.alipay.zoloz.smile2pay.service.Smile2PayService";
    /**
     * Merchant info saved by zolozInstall and sent to the service by onServiceConnected on every
     * new connection; it is null there if no install call came first.
     */
    private Map mSmile2PayMerchantInfo;

    public static final int LOOP_TIME = 100;
    /**
     * Upper bound, in ms, on a worker's wait for the binding; after it the worker goes on and
     * checks mISmile2PayService itself.
     */
    public static final int LOCK_WAIT_TIME = 15*1000;
    private static final String TAG = "zolozTime";

    /**
     * Error codes that callback puts into both code and subCode of the response.
     */
    private static String DISCONNECT_ERROR = "Z1070";
    private static String SMILE_APP_ERROR = "Z1071";
    private static String SMILE_SERVICE_ERROR = "Z1072";
    private static String VERIFY_ERROR = "Z1073";
    private static String VERIFY_ERROR2 = "Z1074";
    private static String GET_METAINFO_ERROR = "Z1075";
    private static String GET_METAINFO_ERROR2 = "Z1076";

    /**
     * Code-to-message table read by getMessage, and by callback to decide whether a response gets
     * a msg entry.
     */
    private static Map map =new HashMap(){
        {
            put(DISCONNECT_ERROR, "刷脸服务断开连接");
            put(SMILE_APP_ERROR, "调用刷脸app出错，请检查是否安装刷脸app");
            put(SMILE_SERVICE_ERROR, "刷脸服务异常");
            put(VERIFY_ERROR, "调用刷脸异常");
            put(VERIFY_ERROR2, "调用刷脸异常了");
            put(GET_METAINFO_ERROR, "获取metainfo异常");
            put(GET_METAINFO_ERROR2, "获取metainfo异常了");
        }
    } ;

    /**
     * Puts the code in parentheses after its message; for example "Z1072" gives the table entry
     * followed by "(Z1072)". A code missing from the table yields null from map.get, so the text
     * starts with "null".
     */
    public static String getMessage(String code) {
        return String.format("%s(%s)",map.get(code),code);
    }

    /**
     * Only a non-null callback gets a response. Clearing the pending callback after delivery lets
     * queued verify and meta info calls go on, since they retry while it is set.
     */
    private void callback(ZolozCallback callback,String code){
        if(callback!=null){
             Map response = new HashMap();
             response.put("code", code);
             response.put("subCode", code);
             if(map.containsKey(code)) {
                 response.put("msg", getMessage(code));
             }
             callback.response(response);
             this.mZolozVerifyCallback = null;
        }else{
            Log.e(TAG, "callback is null");
        }

    }
    private Zoloz(Context context){
        this.mContext = context;
    }
    private Zoloz(Activity activityContext){
        this.mActivityContext = activityContext;
    }
    /**
     * Exactly one of these two is set by a constructor; bindZolozService tries mContext first.
     */
    private Context mContext;
    private Activity mActivityContext;
    private static Zoloz sInstance;

    /**
     * Lazy singleton with a double check under the class lock; only the context from the first
     * call is kept and later arguments are ignored.
     */
    public static Zoloz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Zoloz.class) {
                if (sInstance == null) {
                    sInstance = new Zoloz(context);
                    Log.i(TAG, "zoloz getInstance");
                }
            }
        }
        return sInstance;
    }

    /**
     * Caller still waiting for a verify or meta info result. It is cleared by callback, by
     * smile2PayResponse, by the meta info success paths and by onServiceDisconnected.
     */
    private ZolozCallback mZolozVerifyCallback;

    /**
     * The verification result does not come back from this method; the service later delivers it
     * through mISmile2PayServiceCallback, which passes it to the stored callback.
     */
    public void zolozVerify(final String zimId, final Map params, final ZolozCallback zolozCallback){
        // another call is still in progress, or a verification still awaits its answer, retry shortly
        if(mRunning.get() || mZolozVerifyCallback != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozVerify(zimId,params,zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        // This check runs after the busy check, so bad arguments given while busy only throw when
        // the retry runs from the handler on the main thread.
        if(TextUtils.isEmpty(zimId) || zolozCallback==null){
            Log.e(TAG,"zimId or zolozVerifyCallback is null, fail!");
            mRunning.set(false);
            throw new IllegalArgumentException("zimId or zolozVerifyCallback is null");

        }
        // Stored so a disconnect or the service callback can report to the caller; later verify
        // and meta info calls wait until it is answered.
        this.mZolozVerifyCallback = zolozCallback;
        Log.i(TAG,"zolozVerify");
        try{
            // Without a binding, bindZolozService returning false means the service could not be
            // bound, so the caller gets SMILE_APP_ERROR at once.
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    mRunning.set(false);
                    callback(zolozCallback,SMILE_APP_ERROR);
                }else{
                    // Set before the thread starts so calls made during the binding wait are
                    // queued instead of binding again.
                    mRunning.set(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // wait until onServiceConnected signals the binding (or timeout)
                                synchronized (mLock) {
                                    mLock.wait(LOCK_WAIT_TIME);
                                }
                                // The callback is registered before zolozVerify so the service's
                                // answer can reach smile2PayResponse.
                                if(mISmile2PayService != null) {
                                    Log.i(TAG, "zolozAddCallback");
                                    mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                                    mISmile2PayService.zolozVerify(zimId, params);
                                    Log.i(TAG, "zolozVerify end");
                                } else {
                                    mRunning.set(false);
                                    callback(zolozCallback,SMILE_SERVICE_ERROR);
                                }
                            } catch (Throwable e) {
                                // Any throwable here, including InterruptedException from the wait
                                // or a remote failure, is reported as VERIFY_ERROR; the finally
                                // block clears mRunning on every path.
                                Log.e(TAG, "zolozVerify fail:" + e);
                                mRunning.set(false);
                                callback(zolozCallback,VERIFY_ERROR);
                            }finally {
                                mRunning.set(false);
                            }
                        }
                    }).start();
                }
            }else{
                // Already bound: both remote calls run on the caller's thread, and a failure
                // reaches the outer catch and becomes VERIFY_ERROR2.
                Log.i(TAG, "zolozAddCallback");
                mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                mISmile2PayService.zolozVerify(zimId, params);
                Log.i(TAG, "zolozVerify end");
            }
        } catch (Throwable e){
            Log.e(TAG, "zolozVerify fail:" + e);
            mRunning.set(false);
            callback(zolozCallback,VERIFY_ERROR2);
        }
    }

    /**
     * Binder stub the service calls with its result. It forwards the map unchanged to the pending
     * caller, then unregisters itself, so each verification registers it again first.
     */
    private ISmile2PayServiceCallback mISmile2PayServiceCallback = new ISmile2PayServiceCallback.Stub() {
        @Override
        public void smile2PayResponse(Map map) {
            if(mZolozVerifyCallback!=null)
            {
                mZolozVerifyCallback.response(map);
                mZolozVerifyCallback = null;
            }
            try{
                Log.i(TAG,"zolozRemoveCallback");
                mISmile2PayService.zolozRemoveCallback(mISmile2PayServiceCallback);
            }catch(Throwable e){
                Log.e(TAG, "zolozRemoveCallback except:" + e);
            }
        }
    };

    /**
     * Same gating and binding path as zolozVerify, but the service returns the meta info directly,
     * and success is wrapped as code "1000" with a metainfo entry. Storing the callback as pending
     * lets a disconnect report DISCONNECT_ERROR to it.
     */
    public void zolozGetMetaInfo(final Map info, final ZolozCallback zolozCallback){
        if(mRunning.get() || mZolozVerifyCallback != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozGetMetaInfo(info,zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        if(zolozCallback==null){
            Log.e(TAG,"zolozCallback is null, fail!");
            mRunning.set(false);
            throw new IllegalArgumentException("zolozGetMetaInfo zolozCallback null");
        }
        this.mZolozVerifyCallback = zolozCallback;
        Log.i(TAG,"zolozGetMetaInfo");
        try {
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    mRunning.set(false);
                    callback(zolozCallback,SMILE_APP_ERROR);
                }else {
                    mRunning.set(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (mLock) {
                                    mLock.wait(LOCK_WAIT_TIME);
                                }
                                if(mISmile2PayService != null) {
                                    // The wait may end by timeout, so the binding is checked again
                                    // before use.
                                    mMetaInfo = mISmile2PayService.zolozGetMetaInfo(info);
                                    Map map = new HashMap();
                                    map.put("code", "1000");
                                    map.put("metainfo", mMetaInfo);
                                    zolozCallback.response(map);
                                    // Cleared so a later disconnect does not report an error to a
                                    // caller that has already been answered, and later calls go on.
                                    mZolozVerifyCallback = null;
                                    Log.i(TAG, "zolozGetMetaInfo end");
                                } else {
                                    mRunning.set(false);
                                    callback(zolozCallback,SMILE_SERVICE_ERROR);
                                }
                            } catch (Throwable e) {
                                Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                                mRunning.set(false);
                                // Exceptions from the remote call or from the caller's own
                                // response method both end here as GET_METAINFO_ERROR.
                                callback(zolozCallback,GET_METAINFO_ERROR);
                            }finally {
                                mRunning.set(false);
                            }
                        }
                    }).start();
                }
            }else{
                // Bound path: runs on the caller's thread; any throwable becomes
                // GET_METAINFO_ERROR2 through the outer catch.
                mMetaInfo = mISmile2PayService.zolozGetMetaInfo(info);
                Map map = new HashMap();
                map.put("code", "1000");
                map.put("metainfo", mMetaInfo);
                zolozCallback.response(map);
                mZolozVerifyCallback = null;
                Log.i(TAG, "zolozGetMetaInfo end");
            }
        } catch (Throwable e){
            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
            mRunning.set(false);
            callback(zolozCallback,GET_METAINFO_ERROR2);
        }
    }

    /**
     * This overload waits only on mRunning, not on a pending callback, so it can run while a
     * verification awaits its answer. It never stores the callback as pending and sends no error
     * response: bind failures, timeouts and exceptions are only logged.
     */
    public void zolozGetMetaInfo(final ZolozCallback zolozCallback){
        if(mRunning.get()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozGetMetaInfo(zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        if(zolozCallback==null){
            Log.e(TAG,"zolozCallback is null, fail!");
            mRunning.set(false);
            return;
        }
        Log.i(TAG,"zolozGetMetaInfo");
        try {
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    mRunning.set(false);
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if(mISmile2PayService != null) {
                                // Uses the service's parameterless meta call, unlike the overload
                                // above.
                                mMetaInfo = mISmile2PayService.zolozGetMeta();
                                Map map = new HashMap();
                                map.put("code", "1000");
                                map.put("metainfo", mMetaInfo);
                                zolozCallback.response(map);
                                Log.i(TAG, "zolozGetMetaInfo end");
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                        }finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            }else{
                mMetaInfo = mISmile2PayService.zolozGetMeta();
                Map map = new HashMap();
                map.put("code", "1000");
                map.put("metainfo", mMetaInfo);
                zolozCallback.response(map);
                Log.i(TAG, "zolozGetMetaInfo end");
            }
        } catch (Throwable e){
            mRunning.set(false);
            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
        }
    }

    /**
     * The info is stored for onServiceConnected, which sends it to the service when a new binding
     * completes. The worker thread here only waits, keeping mRunning set during the binding so
     * other calls queue behind it.
     */
    public void zolozInstall(final Map info){
        if(mRunning.get()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozInstall(info);
                }
            }, LOOP_TIME);
            return;
        }
        Log.i(TAG,"zolozInstall");
        // Saved before binding because onServiceConnected reads this field.
        mSmile2PayMerchantInfo = info;
        try {
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            Log.i(TAG, "zolozInstall end");
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozInstall fail:" + e);
                        }finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozInstall end");
            }
        } catch (Throwable e){
            mRunning.set(false);
            Log.e(TAG, "zolozInstall fail:" + e);
        }
    }

    /**
     * Returns false only when binding fails; a busy call, which is re-posted, or an exception
     * still returns true.
     */
    public boolean zolozInstall(final Map info, String instanceName){
        if(mRunning.get()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozInstall(info);
                }
            }, LOOP_TIME);
            return true;
        }
        Log.i(TAG,"zolozInstall");
        mSmile2PayMerchantInfo = info;
        try {
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    return false;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            // After the wait the binding may still be missing on timeout, so the
                            // install call is skipped then.
                            if(mISmile2PayService != null) {
                                mISmile2PayService.zolozInstall(info);
                            }
                            Log.i(TAG, "zolozInstall end");
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozInstall fail:" + e);
                        }finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozInstall end");
            }
        } catch (Throwable e){
            mRunning.set(false);
            Log.e(TAG, "zolozInstall fail:" + e);
        }
        return true;
    }

    /**
     * When no binding exists, binding first makes onServiceConnected send the saved merchant info
     * before this worker calls zolozUninstall.
     */
    public void zolozUninstall(){
        if(mRunning.get()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozUninstall();
                }
            }, LOOP_TIME);
            return;
        }
        Log.i(TAG,"zolozUninstall");
        try {
            if(mISmile2PayService == null) {
                boolean bind =bindZolozService();
                if(!bind){
                    Log.e(TAG,"bind service fail!");
                    return ;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if(mISmile2PayService != null) {
                                mISmile2PayService.zolozUninstall();
                            }
                            Log.i(TAG, "zolozUninstall end");
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozUninstall fail:" + e);
                        }finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozUninstall end");
            }
        } catch (Throwable e){
            mRunning.set(false);
            Log.e(TAG, "zolozUninstall fail:" + e);
        }
    }

    /**
     * Builds an intent from action and package and binds with BIND_AUTO_CREATE, using the
     * activity's application context when only an activity was given. It returns false when
     * neither context is set or bindService fails.
     */
    boolean bindZolozService(){
        Intent intent = new Intent();
        intent.setAction(SMILE2PAY_SERVICE);
        intent.setPackage(SMILE2PAY_PACKAGE);
        boolean bind = false;
        if(mContext != null ) {
            bind = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else if(mActivityContext !=null) {
            Context applicationContext = mActivityContext.getApplicationContext();
            bind = applicationContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        Log.i(TAG, "bindZolozService:" + bind);
        return bind;
    }

    /**
     * Android delivers these callbacks on the main thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Reports to a pending caller, if any, before resetting state. Clearing the interface
            // makes the next request bind again, and clearing mRunning releases queued calls.
            callback(mZolozVerifyCallback, DISCONNECT_ERROR);
            mZolozVerifyCallback =null;
            mRunning.set(false);
            mISmile2PayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before notify so the woken worker finds it non-null.
            mISmile2PayService = ISmile2PayService.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected");
            // Sends the saved merchant info on each connection; a failure is only logged, so the
            // waiting worker is still woken below.
            try {
                mISmile2PayService.zolozInstall(mSmile2PayMerchantInfo);
            } catch (Throwable e){
                Log.e(TAG, "onServiceConnected:" + e);
            }
            // wake up the thread waiting for the binding
            synchronized (mLock) {
                // notify wakes a single thread waiting on mLock.
                mLock.notify();
            }
        }
    };
}
