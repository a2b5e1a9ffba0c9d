/*
 * Defines a binder callback that returns the result of an achievement signature request. A proxy
 * runs in the caller's process, a Stub runs in the implementer's, and asInterface chooses between
 * them. Code 1 carries the signature bytes to onSuccess. Code 2 carries a nullable profile, an
 * error code and a reason to onFailure.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.accounts.StoreProfile;

/**
 *
 * Callback interface for requesting an achievement signature.
 *
 */
public interface IAchievementSignatureListener extends IInterface {
    public abstract static class Stub extends Binder implements IAchievementSignatureListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IAchievementSignatureListener";
        /**
         * onSuccess has no named code and uses the literal 1 on both the sending and receiving
         * sides.
         */
        static final int TRANSACTION_onFailure = 2;

        private static class SignatureListenerProxy implements IAchievementSignatureListener {
            private IBinder remote;

            SignatureListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * writeByteArray writes the length ahead of the bytes, so createByteArray in case 1
             * can rebuild the array.
             */
            public void onSuccess(byte[] sigBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(sigBytes);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The profile uses the 1-or-0 presence marker. The profile, code, reason order must
             * match the reads in case TRANSACTION_onFailure.
             */
            public void onFailure(StoreProfile profile, int code, String reason) throws RemoteException {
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
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process returns the local stub, so
         * calls skip parceling; any other binder is wrapped in a proxy.
         */
        public static IAchievementSignatureListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAchievementSignatureListener)) {
                return new SignatureListenerProxy(obj);
            }
            return (IAchievementSignatureListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token before reading any argument. Unknown codes fall
         * through to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            StoreProfile profile;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    onFailure(profile, data.readInt(), data.readString());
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

    void onFailure(StoreProfile profile, int code, String reason) throws RemoteException;

    void onSuccess(byte[] sigBytes) throws RemoteException;
}
