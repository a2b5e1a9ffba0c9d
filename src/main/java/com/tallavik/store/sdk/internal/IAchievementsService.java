/*
 * Declares the store service's achievement calls and the Binder code that carries them across
 * processes. Apart from isAvailable, which returns a boolean in the reply, every call returns
 * nothing and hands its result to a listener binder passed as the last argument. The proxy writes
 * the token, then each argument in declaration order, then the listener. The stub's onTransact
 * reads them back in exactly that order before calling the implementation.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The store app's achievements service, called across processes: the nested Stub decodes incoming
 * calls and the proxy encodes outgoing ones, so the two must keep the same codes and field order.
 * A null internal id or package name stands for the signed-in player and the calling game.
 */
public interface IAchievementsService extends IInterface {

    abstract class Stub extends Binder implements IAchievementsService {
        /**
         * Sent as the interface token on each request and checked by enforceInterface, so it must
         * be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IAchievementsService";

        /**
         * Six consecutive codes from FIRST_CALL_TRANSACTION; reordering them would send a call to
         * the wrong method on the other side.
         */
        static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_loadAchievements = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAchievementInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSignatureString = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unlockAchievement = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_incrementAchievement = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Attaching under the descriptor makes asInterface in the same process return this object,
         * so local callers skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local implementation is returned as is, and anything else is
         * wrapped in a proxy.
         */
        public static IAchievementsService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAchievementsService))) {
                return ((IAchievementsService) iin);
            }
            return new AchievementsServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            // Each case answers one code and returns true to mark it handled.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean available = this.isAvailable();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, after the
                    // no-exception marker; the proxy reads it in that order.
                    reply.writeInt(available ? 1 : 0);
                    return true;
                }
                case TRANSACTION_loadAchievements: {
                    // enforceInterface runs before any argument is read, so a caller with another
                    // descriptor is refused before its data is parsed.
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    this.loadAchievements(internalId,
                            IAchievementsLoadedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // Here the package name comes between the internal id and the achievement id,
                // unlike loadAchievements, which carries only the id.
                case TRANSACTION_getAchievementInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String packageName = data.readString();
                    String achievementId = data.readString();
                    this.getAchievementInfo(internalId, packageName, achievementId,
                            IGetAchievementListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSignatureString: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String achievementId = data.readString();
                    int value = data.readInt();
                    this.getSignatureString(internalId, achievementId, value,
                            IAchievementSignatureListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unlockAchievement: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String achievementId = data.readString();
                    String signature = data.readString();
                    this.unlockAchievement(internalId, achievementId, signature,
                            IAchievementChangedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_incrementAchievement: {
                    data.enforceInterface(DESCRIPTOR);
                    String internalId = data.readString();
                    String achievementId = data.readString();
                    String signature = data.readString();
                    // The value is read after the signature, the order incrementAchievement's
                    // proxy writes them; getSignatureString has no signature and sends the value
                    // right after the achievement id.
                    int value = data.readInt();
                    this.incrementAchievement(internalId, achievementId, signature, value,
                            IAchievementChangedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the service: each method packs its arguments in the stub's read order and
         * sends them synchronously.
         */
        private static class AchievementsServiceProxy implements IAchievementsService {
            private IBinder binder;

            AchievementsServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isAvailable does its own send because it must read the result from the reply
                    // before recycling it, which call cannot do.
                    this.binder.transact(TRANSACTION_isAvailable, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadAchievements(String internalId, IAchievementsLoadedListener listener) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                // A null listener is sent as a null binder, which the stub turns back into a null
                // listener.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_loadAchievements, data);
            }

            @Override
            public void getAchievementInfo(String internalId, String packageName, String achievementId,
                    IGetAchievementListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(packageName);
                data.writeString(achievementId);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_getAchievementInfo, data);
            }

            @Override
            public void getSignatureString(String internalId, String achievementId, int value,
                    IAchievementSignatureListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(achievementId);
                data.writeInt(value);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_getSignatureString, data);
            }

            @Override
            public void unlockAchievement(String internalId, String achievementId, String signature,
                    IAchievementChangedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(achievementId);
                data.writeString(signature);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unlockAchievement, data);
            }

            @Override
            public void incrementAchievement(String internalId, String achievementId, String signature,
                    int value, IAchievementChangedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(internalId);
                data.writeString(achievementId);
                data.writeString(signature);
                data.writeInt(value);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_incrementAchievement, data);
            }

            /**
             * Shared by the void calls: flag 0 waits for the reply, readException rethrows an
             * exception reported by the service, and both parcels are recycled even on failure, so
             * data is spent once this runs.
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

    /**
     * Answers in the reply itself, so it blocks until the service responds.
     */
    boolean isAvailable() throws RemoteException;

    /**
     * The result comes later through the listener's onLoaded or onError, not from this call.
     */
    void loadAchievements(String internalId, IAchievementsLoadedListener listener) throws RemoteException;

    void getAchievementInfo(String internalId, String packageName, String achievementId,
            IGetAchievementListener listener) throws RemoteException;

    void getSignatureString(String internalId, String achievementId, int value,
            IAchievementSignatureListener listener) throws RemoteException;

    /**
     * Results are reported through the changed listener rather than returned.
     */
    void unlockAchievement(String internalId, String achievementId, String signature,
            IAchievementChangedListener listener) throws RemoteException;

    void incrementAchievement(String internalId, String achievementId, String signature, int value,
            IAchievementChangedListener listener) throws RemoteException;
}
