/*
 * Carries a three-way answer between processes: success with a Bundle, failure with a code,
 * message and optional Bundle, or cancel. The proxy encodes each Bundle as a presence flag, either
 * 1 followed by the Bundle's contents or 0 alone. The stub reads the flag to decide whether to
 * build a Bundle, so a null Bundle on one side arrives as null on the other. Every call waits for
 * the receiver to finish.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback sent across processes with a Bundle answer: the nested Stub decodes incoming calls
 * and the proxy encodes outgoing ones, so the two must keep the same codes and field order.
 */
public interface IBundleListener extends IInterface {

    abstract class Stub extends Binder implements IBundleListener {
        /**
         * Interface token written at the start of each request and checked on arrival; both ends
         * must share this exact text.
         */
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IBundleListener";

        /**
         * Success, failure and cancel take three consecutive codes; the stub's switch and the
         * proxy must use the same numbers.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Attaching here lets a caller in the same process get this object back from asInterface
         * and call it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBundleListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBundleListener))) {
                return ((IBundleListener) iin);
            }
            return new BundleListenerProxy(obj);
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
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Flag 0 gives onSuccess a null Bundle; any other value makes CREATOR read the
                    // Bundle that follows.
                    this.onSuccess((0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    // The optional Bundle comes last, after the code and message, with the same
                    // presence flag as a success Bundle.
                    Bundle optionalData = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onFailure(errorCode, errorMessage, optionalData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    // Cancel carries no arguments beyond the interface token.
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class BundleListenerProxy implements IBundleListener {
            private IBinder binder;

            BundleListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onSuccess(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // Flag then contents: the stub reads this int first to learn whether a Bundle
                // follows.
                if ((response != null)) {
                    data.writeInt(1);
                    // Flags 0 writes the Bundle as plain data, not as a return value.
                    response.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Bundle optionalData) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(errorCode);
                data.writeString(errorMessage);
                if ((optionalData != null)) {
                    data.writeInt(1);
                    optionalData.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_onFailure, data);
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_onCancel, data);
            }

            /**
             * Flag 0 makes the call wait for the receiver, readException rethrows an exception it
             * reported, and both parcels are recycled in finally, so data must not be reused.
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

    void onSuccess(Bundle response) throws RemoteException;

    void onFailure(int errorCode, String errorMessage, Bundle optionalData) throws RemoteException;

    void onCancel() throws RemoteException;
}
