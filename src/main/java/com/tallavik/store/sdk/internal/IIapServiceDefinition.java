/*
 * Carries requests from a client to a service over Binder as fifteen calls covering test mode,
 * product lists, purchases, receipts, gamer identity and profile lookups, feature flags, login and
 * a login check. Every call returns void. Every call except setTestMode also passes a listener,
 * either IProductListListener, IStringListener, IBundleListener or IVoidListener, so results come
 * back later through that callback and not through the reply Parcel. The proxy writes the
 * interface token, the arguments and the listener's binder into a Parcel and sends it under a
 * fixed transaction code. The Stub's onTransact checks the token, reads the fields in the same
 * order, rebuilds the listener with that listener type's asInterface and calls the subclass. The
 * codes and the field order of each call form the contract both sides must share.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.purchases.Purchasable;

import java.util.List;

public interface IIapServiceDefinition extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IIapServiceDefinition {
        /**
         * The two literals join into one constant at compile time. Each case checks this value
         * with enforceInterface, and it must match the token the proxy writes with
         * writeInterfaceToken.
         */
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal" +
                ".IIapServiceDefinition";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the call's position, from 0 for setTestMode up
         * to 14 for isLoggedIn. Inserting or reordering a constant shifts every later code and
         * puts the two sides out of step. A new call can take +15 without touching the existing
         * values.
         */
        static final int TRANSACTION_setTestMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestProductList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestPurchase = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestReceipts = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestGamerUuid = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_requestProductListForVersion = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_requestGamerInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_enableFeatures = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_requestProfileByController = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_requestProfileById = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_requestProductListFilteredByString = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_requestProductListForVersionFilteredByString = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_requestLogin = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_requestReceiptsForAllAccounts = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_isLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface, called in the same
            // process, gets back the object itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tallavik.store.sdk.internal.IIapServiceDefinition
         * interface, generating a proxy if needed.
         *
         * @param obj the binder to convert to the interface
         * @return the interface instance
         */
        public static com.tallavik.store.sdk.internal.IIapServiceDefinition asInterface(IBinder
                obj) {
            // A null binder maps to null, not to a proxy, so callers must test the result before
            // calling through it.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of the right type is returned as is. Its methods then run directly on
            // the caller's thread, with no Parcel and no onTransact.
            if (((iin != null) && (iin instanceof com.tallavik.store.sdk.internal
                    .IIapServiceDefinition))) {
                return ((com.tallavik.store.sdk.internal.IIapServiceDefinition) iin);
            }
            // Any other binder, typically one from another process, is wrapped so that each method
            // call becomes a transact.
            return new IapServiceDefinitionProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                // This is the framework's descriptor query. It is the only case that skips
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setTestMode: {
                    // enforceInterface throws if the token does not match, before any argument is
                    // read. No implementation method is reached on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    // setTestMode carries nothing but the token: it has no arguments and no
                    // callback.
                    this.setTestMode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProductList: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    // This reads the length-prefixed list that writeTypedList produced. A null
                    // list passed to the proxy arrives here as null, not as an empty list.
                    List<Purchasable> purchasables = data.createTypedArrayList(Purchasable.CREATOR);
                    // The listener binder is always the last field read, to match the proxy's
                    // order. A null callback on the proxy side arrives here as a null binder.
                    com.tallavik.store.sdk.internal.IProductListListener callback = com.tallavik.store.sdk.internal.IProductListListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProductList(devId, purchasables, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestPurchase: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    Purchasable purchasable;
                    // The same 0 or 1 presence flag as the proxy writes: 0 gives a null
                    // purchasable, and any other value means a Purchasable follows in the Parcel.
                    if ((0 != data.readInt())) {
                        purchasable = Purchasable.CREATOR.createFromParcel(data);
                    } else {
                        purchasable = null;
                    }
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestPurchase(devId, purchasable, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestReceipts: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    // Receipts, gamer UUID, gamer info, login and all-account receipts share this
                    // two-field layout: a developer id string, then a listener binder. Only the
                    // transaction code tells them apart.
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestReceipts(devId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestGamerUuid: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestGamerUuid(devId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProductListForVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    // The version int sits between the id and the list. For example, a call with
                    // ("dev", 3, list, cb) is read as string, int, list, binder, and reading the
                    // list before the int would misparse every later field.
                    int version = data.readInt();
                    List<Purchasable> purchasables = data.createTypedArrayList(Purchasable.CREATOR);
                    com.tallavik.store.sdk.internal.IProductListListener callback = com.tallavik.store.sdk.internal.IProductListListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProductListForVersion(devId, version, purchasables, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestGamerInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String devId = data.readString();
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestGamerInfo(devId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle features;
                    // The Bundle uses the same presence flag as the other nullable objects, so a
                    // null features argument reaches enableFeatures as null.
                    if ((0 != data.readInt())) {
                        features = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        features = null;
                    }
                    // The profile and feature calls answer through IBundleListener rather than
                    // IStringListener.
                    com.tallavik.store.sdk.internal.IBundleListener callback = com.tallavik.store.sdk.internal.IBundleListener.Stub.asInterface(data.readStrongBinder());
                    this.enableFeatures(features, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProfileByController: {
                    data.enforceInterface(DESCRIPTOR);
                    // The controller index is passed on unchanged. Nothing here checks its range,
                    // so any int, including a negative one, reaches the implementation.
                    int controllerIndex = data.readInt();
                    com.tallavik.store.sdk.internal.IBundleListener callback = com.tallavik.store.sdk.internal.IBundleListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProfileByController(controllerIndex, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProfileById: {
                    data.enforceInterface(DESCRIPTOR);
                    String profileId = data.readString();
                    com.tallavik.store.sdk.internal.IBundleListener callback = com.tallavik.store.sdk.internal.IBundleListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProfileById(profileId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProductListFilteredByString: {
                    data.enforceInterface(DESCRIPTOR);
                    String developerId = data.readString();
                    // createStringArray reads what writeStringArray wrote. A null filter array
                    // arrives as null, and an empty one arrives as a zero-length array.
                    String[] productFilter = data.createStringArray();
                    com.tallavik.store.sdk.internal.IProductListListener callback = com.tallavik.store.sdk.internal.IProductListListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProductListFilteredByString(developerId, productFilter, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestProductListForVersionFilteredByString: {
                    data.enforceInterface(DESCRIPTOR);
                    String developerId = data.readString();
                    // The version comes before the filter, in the same order the proxy writes
                    // them.
                    int version = data.readInt();
                    String[] productFilter = data.createStringArray();
                    com.tallavik.store.sdk.internal.IProductListListener callback = com.tallavik.store.sdk.internal.IProductListListener.Stub.asInterface(data.readStrongBinder());
                    this.requestProductListForVersionFilteredByString(developerId, version, productFilter, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String developerId = data.readString();
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestLogin(developerId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestReceiptsForAllAccounts: {
                    data.enforceInterface(DESCRIPTOR);
                    String developerId = data.readString();
                    com.tallavik.store.sdk.internal.IStringListener callback = com.tallavik.store.sdk.internal.IStringListener.Stub.asInterface(data.readStrongBinder());
                    this.requestReceiptsForAllAccounts(developerId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    // isLoggedIn sends only the token and the callback. Its answer is not placed
                    // in the reply Parcel, so it can only come back through IVoidListener.
                    com.tallavik.store.sdk.internal.IVoidListener callback = com.tallavik.store.sdk.internal.IVoidListener.Stub.asInterface(data.readStrongBinder());
                    this.isLoggedIn(callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code outside 0 to 14 above FIRST_CALL_TRANSACTION goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Native binder proxy class.
         */
        private static class IapServiceDefinitionProxy implements IIapServiceDefinition {
            /**
             * The remote service binder. Every proxy method sends through this binder, and
             * asBinder returns it.
             */
            private IBinder binder;

            IapServiceDefinitionProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void setTestMode() throws RemoteException {
                // Each call takes a request and a reply Parcel from the pool and recycles both in
                // finally. This happens even when transact or readException throws, so no Parcel
                // is left unreturned.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller waits for the service's
                    // onTransact. readException then rethrows any exception the service wrote into
                    // the reply.
                    this.binder.transact(TRANSACTION_setTestMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProductList(String devId, List<Purchasable> list, com.tallavik.store.sdk.internal.IProductListListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    // writeTypedList writes a count followed by each Purchasable's own
                    // writeToParcel output. A null list is written as a marker that the Stub turns
                    // back into null.
                    data.writeTypedList(list);
                    // A null callback is sent as a null binder. Otherwise the listener's binder is
                    // sent so the service can call back into this process later.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProductList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestPurchase(String devId, Purchasable purchasable, com.tallavik.store.sdk.internal.IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    // The nullable purchasable is flagged 1 and then flattened, or flagged 0 with
                    // nothing after it. The Stub's read at the matching position depends on this
                    // flag.
                    if ((purchasable != null)) {
                        data.writeInt(1);
                        purchasable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestPurchase, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestReceipts(String devId, com.tallavik.store.sdk.internal.IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The id string is followed directly by the callback binder. This matches the
                    // two-field layout the Stub reads for this code.
                    data.writeString(devId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestReceipts, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestGamerUuid(String devId, com.tallavik.store.sdk.internal.IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestGamerUuid, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProductListForVersion(String devId, int version, List<Purchasable> list, com.tallavik.store.sdk.internal.IProductListListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    // The version int is written between the id and the list, mirroring the Stub's
                    // read order for TRANSACTION_requestProductListForVersion.
                    data.writeInt(version);
                    data.writeTypedList(list);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProductListForVersion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestGamerInfo(String devId, com.tallavik.store.sdk.internal.IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestGamerInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enableFeatures(Bundle features, IBundleListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Bundle is written behind a presence flag, so passing null is allowed and
                    // reaches the service as null.
                    if ((features != null)) {
                        data.writeInt(1);
                        features.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_enableFeatures, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProfileByController(int controllerIndex, IBundleListener callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The index is sent as a plain int with no check. Validation, if any, is left
                    // to the service.
                    data.writeInt(controllerIndex);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProfileByController, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProfileById(String profileId, IBundleListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(profileId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProfileById, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProductListFilteredByString(String developerId, String[] productFilter, IProductListListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(developerId);
                    // writeStringArray writes the length and then each string, so a null filter is
                    // encoded differently from an empty one.
                    data.writeStringArray(productFilter);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProductListFilteredByString, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProductListForVersionFilteredByString(String developerId, int version, String[] productFilter, IProductListListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(developerId);
                    // The version precedes the filter array. Changing this order here without
                    // changing the matching Stub case would misread the request.
                    data.writeInt(version);
                    data.writeStringArray(productFilter);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestProductListForVersionFilteredByString, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestLogin(String developerId, IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(developerId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestReceiptsForAllAccounts(String developerId, IStringListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(developerId);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_requestReceiptsForAllAccounts, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void isLoggedIn(IVoidListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback binder follows the token. A null callback is sent as a
                    // null binder, and the Stub has no other field to read.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.binder.transact(TRANSACTION_isLoggedIn, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * The service-side contract. Every method is void and may throw RemoteException when called
     * through the proxy, and every result is delivered through the listener argument.
     */
    void setTestMode() throws RemoteException;

    void requestProductList(String devId, List<Purchasable> list, IProductListListener callback) throws RemoteException;

    void requestPurchase(String devId, Purchasable purchasable, IStringListener callback) throws RemoteException;

    void requestReceipts(String devId, IStringListener callback) throws RemoteException;

    void requestGamerUuid(String devId, IStringListener callback) throws RemoteException;

    void requestProductListForVersion(String devId, int version, List<Purchasable> list, IProductListListener callback) throws RemoteException;

    void requestGamerInfo(String devId, IStringListener callback) throws RemoteException;

    void enableFeatures(Bundle features, IBundleListener callback) throws RemoteException;

    void requestProfileByController(int controllerIndex, IBundleListener callback) throws RemoteException;

    void requestProfileById(String profileId, IBundleListener callback) throws RemoteException;

    void requestProductListFilteredByString(String developerId, String[] productFilter, IProductListListener callback) throws RemoteException;

    void requestProductListForVersionFilteredByString(String developerId, int version, String[] productFilter, IProductListListener callback) throws RemoteException;

    void requestLogin(String developerId, IStringListener callback) throws RemoteException;

    void requestReceiptsForAllAccounts(String developerId, IStringListener callback) throws RemoteException;

    void isLoggedIn(IVoidListener callback) throws RemoteException;
}
