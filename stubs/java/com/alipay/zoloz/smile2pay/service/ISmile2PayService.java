// Stand-in for com.alipay.zoloz.smile2pay.service.ISmile2PayService, the AIDL interface of
// Alipay's face-pay service app (com.alipay.zoloz.smile, a terminal device app) that Zoloz binds
// to, in the form the aidl tool generates.
package com.alipay.zoloz.smile2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The face-pay service: merchant install and uninstall, terminal meta info, and face
 * verification, whose result comes back through a registered callback.
 */
public interface ISmile2PayService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ISmile2PayService {

        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.service.ISmile2PayService";

        static final int TRANSACTION_zolozInstall = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_zolozUninstall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_zolozGetMetaInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_zolozGetMeta = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_zolozVerify = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_zolozAddCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_zolozRemoveCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISmile2PayService interface, generating a proxy if
         * needed.
         */
        public static ISmile2PayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayService) {
                return (ISmile2PayService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ClassLoader cl = getClass().getClassLoader();
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_zolozInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    this.zolozInstall(data.readHashMap(cl));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    this.zolozUninstall();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozGetMetaInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.zolozGetMetaInfo(data.readHashMap(cl));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozGetMeta: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.zolozGetMeta();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Map _arg1 = data.readHashMap(cl);
                    this.zolozVerify(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozAddCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.zolozAddCallback(ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozRemoveCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.zolozRemoveCallback(ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISmile2PayService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void zolozInstall(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    mRemote.transact(TRANSACTION_zolozInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozUninstall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_zolozUninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String zolozGetMetaInfo(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    mRemote.transact(TRANSACTION_zolozGetMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String zolozGetMeta() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_zolozGetMeta, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozVerify(String zimId, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    mRemote.transact(TRANSACTION_zolozVerify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozAddCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_zolozAddCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_zolozRemoveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void zolozInstall(Map info) throws RemoteException;

    void zolozUninstall() throws RemoteException;

    String zolozGetMetaInfo(Map info) throws RemoteException;

    String zolozGetMeta() throws RemoteException;

    void zolozVerify(String zimId, Map params) throws RemoteException;

    void zolozAddCallback(ISmile2PayServiceCallback callback) throws RemoteException;

    void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws RemoteException;
}
