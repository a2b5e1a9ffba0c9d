/*
 * Binder plumbing for the pay call. Stub is the service side, which turns transaction code 1 into
 * a call of pay. Proxy is the client side, which packs the same three arguments into a Parcel.
 * asInterface hands back the service object itself when it lives in the caller's process, and a
 * Proxy around the binder otherwise. Both sides must keep the same field order: the interface
 * token, two strings and a Bundle going in, then an exception header, an int flag and a string
 * coming back.
 */
package com.a.a.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The platform pay service that ServiceProxy finds in ServiceManager. Code 1 is pay: order info,
 * out trade no and the parameter Bundle in; whether it was paid and a message out.
 */
public interface IPayService extends IInterface {
    String DESCRIPTOR = "com.a.a.ipc.IPayService";

    ServiceResult pay(String orderInfo, String outTradeNo, Bundle param) throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayService ? (IPayService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes fall to Binder's default handling, which covers the framework's own
            // transactions such as the interface query.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the caller's token is not this DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            ServiceResult result = pay(data.readString(), data.readString(), data.readBundle());
            reply.writeNoException();
            reply.writeInt(result.isConnected() ? 1 : 0);
            reply.writeString(result.getMessage());
            return true;
        }
    }

    final class Proxy implements IPayService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public ServiceResult pay(String orderInfo, String outTradeNo, Bundle param) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(orderInfo);
                data.writeString(outTradeNo);
                data.writeBundle(param);
                remote.transact(1, data, reply, 0);
                // readException rethrows any exception that the service side wrote into the reply,
                // before the result fields are read.
                reply.readException();
                // Any nonzero int counts as true, which matches the 1 or 0 that Stub writes.
                return new ServiceResult(reply.readInt() != 0, reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
