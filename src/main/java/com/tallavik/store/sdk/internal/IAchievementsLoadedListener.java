/*
 * Defines the two results of an achievements load, onLoaded and onError, and the Binder plumbing
 * that carries them between processes. The receiving side subclasses Stub, whose onTransact checks
 * the interface token, reads the arguments in the order the proxy wrote them and calls the method.
 * The sending side gets a proxy from asInterface, and each proxy call waits for the reply before
 * returning, rethrowing an exception reported in it.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback sent across processes when the achievements service has loaded a player's achievements
 * of a package: the nested Stub decodes incoming calls and the proxy encodes outgoing ones, so the
 * two must keep the same codes and field order.
 */
public interface IAchievementsLoadedListener extends IInterface {

    abstract class Stub extends Binder implements IAchievementsLoadedListener {
        /**
         * Written first in every request and checked by enforceInterface on arrival; both sides
         * must use the same text or calls are rejected.
         */
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IAchievementsLoadedListener";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and count up; proxy and stub must agree on each
         * number.
         */
        static final int TRANSACTION_onLoaded = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * asInterface in the same process returns the stub itself rather than a proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAchievementsLoadedListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of this type is used directly with no parceling; a remote binder gets
            // wrapped in a proxy.
            if (((iin != null) && (iin instanceof IAchievementsLoadedListener))) {
                return ((IAchievementsLoadedListener) iin);
            }
            return new LoadedListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String packageName = data.readString();
                    this.onLoaded(internalId, packageName);
                    reply.writeNoException();
                    return true;
                }
                // The int error code sits between the package name and the reason, matching the
                // proxy's write order.
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String packageName = data.readString();
                    int errorCode = data.readInt();
                    String reason = data.readString();
                    this.onError(internalId, packageName, errorCode, reason);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class LoadedListenerProxy implements IAchievementsLoadedListener {
            private IBinder binder;

            LoadedListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onLoaded(String internalId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(packageName);
                call(TRANSACTION_onLoaded, data);
            }

            @Override
            public void onError(String internalId, String packageName, int code, String reason) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(packageName);
                data.writeInt(code);
                data.writeString(reason);
                call(TRANSACTION_onError, data);
            }

            /**
             * Flag 0 makes the transaction wait for the reply; both parcels are recycled in
             * finally, so callers must not touch data after this returns or throws.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    this.binder.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onLoaded(String internalId, String packageName) throws RemoteException;

    void onError(String internalId, String packageName, int code, String reason) throws RemoteException;
}
