/*
 * Carries achievement results across a Binder connection as two callbacks: one for a loaded result
 * and one for an error. The sending side holds a proxy that writes an interface token, then a
 * profile and an achievement (or a profile, an error code and a message), into a Parcel and sends
 * it under a transaction code. On the receiving side, the Stub's onTransact reads the same fields
 * in the same order and calls the onLoaded or onError that a subclass implements. asInterface
 * decides which side a caller gets: a binder in the same process returns the local object, and any
 * other binder is wrapped in a proxy. For each code, the proxy's write order and the Stub's read
 * order must stay in step.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.accounts.StoreProfile;
import com.tallavik.store.sdk.achievements.Achievement;

public interface IGetAchievementListener extends IInterface {

    /**
     * Receiving side. A subclass supplies onLoaded and onError, and the instance itself is the
     * binder handed to the other process.
     */
    abstract class Stub extends Binder implements IGetAchievementListener {
        /**
         * Token written at the start of every request and checked by enforceInterface before any
         * field is read. If the two sides use different strings, the call is rejected with an
         * exception.
         */
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IGetAchievementListener";

        /**
         * The codes follow position: onLoaded is FIRST_CALL_TRANSACTION and onError is the next
         * value. Renumbering either one breaks peers that still use the other numbering.
         */
        static final int TRANSACTION_onLoaded = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // The registration under DESCRIPTOR is what lets queryLocalInterface in asInterface
            // find this object when caller and implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGetAchievementListener interface, generating
         * a proxy if needed.
         *
         * @param obj the binder to convert to the interface
         * @return the interface instance
         */
        public static IGetAchievementListener asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same-process case the Stub itself is returned, and calls run as direct method
            // calls with no parceling.
            if (((iin != null) && (iin instanceof IGetAchievementListener))) {
                return ((IGetAchievementListener) iin);
            }
            return new AchievementListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                // This answers the framework's descriptor query, so it runs without an interface
                // token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    StoreProfile profile;
                    // Each nullable Parcelable is preceded by an int flag: 0 means null, and any
                    // other value means the object follows. This matches the 1 or 0 that the proxy
                    // writes.
                    if ((0 != data.readInt())) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    Achievement achievement;
                    if ((0 != data.readInt())) {
                        achievement = Achievement.CREATOR.createFromParcel(data);
                    } else {
                        achievement = null;
                    }
                    this.onLoaded(profile, achievement);
                    // This is written only after the implementation returns, so the proxy's
                    // readException then returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    StoreProfile profile;
                    if ((0 != data.readInt())) {
                        profile = StoreProfile.CREATOR.createFromParcel(data);
                    } else {
                        profile = null;
                    }
                    // The error fields are read in the proxy's write order: the profile flag and
                    // profile, then the int code, then the message string.
                    int error = data.readInt();
                    String message = data.readString();
                    this.onError(profile, error, message);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the ones above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Native binder proxy class.
         */
        private static class AchievementListenerProxy implements IGetAchievementListener {
            /**
             * The remote binder that every call is sent through. It is set once, in the
             * constructor.
             */
            private IBinder binder;

            AchievementListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onLoaded(StoreProfile profile, Achievement achievement) throws
                    RemoteException {
                // Both Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((profile != null)) {
                        data.writeInt(1);
                        profile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((achievement != null)) {
                        data.writeInt(1);
                        achievement.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: the caller blocks until the other side's
                    // onTransact returns. readException then rethrows any exception that side
                    // wrote into the reply.
                    this.binder.transact(TRANSACTION_onLoaded, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(StoreProfile profile, int error, String message) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((profile != null)) {
                        data.writeInt(1);
                        profile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(error);
                    data.writeString(message);
                    this.binder.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onLoaded(StoreProfile profile, Achievement achievement) throws RemoteException;

    void onError(StoreProfile profile, int error, String message) throws RemoteException;
}
