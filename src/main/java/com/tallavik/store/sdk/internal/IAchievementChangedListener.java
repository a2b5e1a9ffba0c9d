/*
 * Defines a binder callback for achievement changes, with a Stub that receives calls in the
 * implementing process and a proxy that sends them from a caller in another process. asInterface
 * returns the local object when the binder lives in the same process and wraps it in the proxy
 * otherwise. Each proxy method writes the interface token and its arguments, then sends a numbered
 * transaction. onTransact reads them back in the same order and calls the matching method. Codes
 * 1, 2 and 3 carry onCompleted, onIncremented and onError.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.accounts.StoreProfile;

public interface IAchievementChangedListener extends IInterface {
    public abstract static class Stub extends Binder implements IAchievementChangedListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IAchievementChangedListener";
        /**
         * Only onError has a named code. onCompleted and onIncremented use the literals 1 and 2 in
         * both the proxy and onTransact, so a renumbering must change both places.
         */
        static final int TRANSACTION_onError = 3;

        /**
         * Turns each call into a synchronous transaction (flags 0) on the remote binder and waits
         * for its reply.
         */
        private static class ChangedListenerProxy implements IAchievementChangedListener {
            private IBinder remote;

            ChangedListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * A profile is preceded by a 1 marker, or replaced by a single 0 when null, so the
             * receiver knows whether to unparcel one. readException rethrows an exception that the
             * receiving side reported. Both parcels are recycled in finally, even when transact
             * throws.
             */
            public void onCompleted(StoreProfile profile) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (profile != null) {
                        _data.writeInt(1);
                        profile.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * newValue is written after the profile, which matches the order case 2 reads them.
             */
            public void onIncremented(StoreProfile profile, int newValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (profile != null) {
                        _data.writeInt(1);
                        profile.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(newValue);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * code and reason follow the profile in the order that case TRANSACTION_onError reads
             * them.
             */
            public void onError(StoreProfile profile, int code, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (profile != null) {
                        _data.writeInt(1);
                        profile.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(code);
                    _data.writeString(reason);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it for
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process is cast and called directly
         * without parceling; any other binder gets a proxy.
         */
        public static IAchievementChangedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAchievementChangedListener)) {
                return new ChangedListenerProxy(obj);
            }
            return (IAchievementChangedListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * enforceInterface rejects a parcel whose token does not match the descriptor. Arguments
         * are read inline in call order: onIncremented(profile, data.readInt()) reads the int
         * after the profile. INTERFACE_TRANSACTION answers with the descriptor, and unknown codes
         * go to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            StoreProfile profile;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    onCompleted(profile);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    onIncremented(profile, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    onError(profile, data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onCompleted(StoreProfile profile) throws RemoteException;

    void onError(StoreProfile profile, int code, String reason) throws RemoteException;

    void onIncremented(StoreProfile profile, int newValue) throws RemoteException;
}
