/*
 * Defines five remote commands for the framework installer service and both ends of their binder
 * transport. A caller gets an instance from asInterface: within this process that is the Stub
 * itself, and otherwise it is a proxy. Each proxy method writes the interface token plus any
 * argument, sends a synchronous transaction and rethrows any exception the far side reports. On
 * the service side, onTransact checks the token, reads the argument in the same order and calls
 * the matching abstract method. Only checkUpdates carries data: a listener binder through which
 * the service answers later.
 */
package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls into FrameworkInstallerService from its client and from FrameworkInstallerActivity, which
 * may run in another process: the nested Stub decodes incoming calls and the proxy encodes them.
 */
public interface IFrameworkInstallerService extends IInterface {

    abstract class Stub extends Binder implements IFrameworkInstallerService {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.IFrameworkInstallerService";

        /**
         * Codes run up from FIRST_CALL_TRANSACTION in declaration order, so reset is
         * FIRST_CALL_TRANSACTION + 2. The range check in onTransact needs checkUpdates lowest and
         * userCancelled highest, so a new call must keep both ends of that range in place.
         */
        static final int TRANSACTION_checkUpdates = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_install = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_restartCheck = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_userCancelled = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFrameworkInstallerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip parceling. Across
            // processes it returns null, and a proxy wraps the binder instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFrameworkInstallerService))) {
                return ((IFrameworkInstallerService) iin);
            }
            return new FrameworkInstallerServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            // Answers a descriptor query with this interface's name, before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_checkUpdates || code > TRANSACTION_userCancelled) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, so a
            // binder written for another interface cannot drive these methods.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_checkUpdates:
                    // A null binder sent by the caller becomes a null listener here, because
                    // asInterface returns null for it.
                    this.checkUpdates(IStringListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_install:
                    this.install();
                    break;
                case TRANSACTION_reset:
                    this.reset();
                    break;
                case TRANSACTION_restartCheck:
                    this.restartCheck();
                    break;
                // The range check above leaves only TRANSACTION_userCancelled for this branch.
                default:
                    this.userCancelled();
            }
            // Marks the reply as successful, which the proxy's readException reads before
            // returning.
            reply.writeNoException();
            return true;
        }

        private static class FrameworkInstallerServiceProxy implements IFrameworkInstallerService {
            private IBinder binder;

            FrameworkInstallerServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void checkUpdates(IStringListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // A null listener is sent as a null binder, and the Stub turns that back into
                // null.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_checkUpdates, data);
            }

            @Override
            public void install() throws RemoteException {
                call(TRANSACTION_install, token());
            }

            @Override
            public void reset() throws RemoteException {
                call(TRANSACTION_reset, token());
            }

            @Override
            public void restartCheck() throws RemoteException {
                call(TRANSACTION_restartCheck, token());
            }

            @Override
            public void userCancelled() throws RemoteException {
                call(TRANSACTION_userCancelled, token());
            }

            private static Parcel token() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flag 0 makes the transaction synchronous, so reply holds the outcome, and
             * readException rethrows any exception the service wrote. Both parcels are recycled
             * here, even on failure, so callers give up data and must not touch it afterwards.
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

    void checkUpdates(IStringListener listener) throws RemoteException;

    void install() throws RemoteException;

    void reset() throws RemoteException;

    void restartCheck() throws RemoteException;

    void userCancelled() throws RemoteException;
}
