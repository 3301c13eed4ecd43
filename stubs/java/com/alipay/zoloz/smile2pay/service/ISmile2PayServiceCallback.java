// Stand-in for com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback, the AIDL callback
// interface of Alipay's face-pay service app (com.alipay.zoloz.smile, a terminal device app), in
// the form the aidl tool generates.
package com.alipay.zoloz.smile2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the face-pay service's answer to a verify call.
 */
public interface ISmile2PayServiceCallback extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ISmile2PayServiceCallback {

        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback";

        static final int TRANSACTION_smile2PayResponse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISmile2PayServiceCallback interface, generating a proxy
         * if needed.
         */
        public static ISmile2PayServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayServiceCallback) {
                return (ISmile2PayServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_smile2PayResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    this.smile2PayResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISmile2PayServiceCallback {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void smile2PayResponse(Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    mRemote.transact(TRANSACTION_smile2PayResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void smile2PayResponse(Map map) throws RemoteException;
}
