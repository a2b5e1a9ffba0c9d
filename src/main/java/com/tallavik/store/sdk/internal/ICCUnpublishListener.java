package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback that the game hands to the community content service for the outcome of an unpublish.
 * The nested Stub is the game's side and the proxy the service's: both keep one descriptor.
 */
public interface ICCUnpublishListener extends IInterface {

    abstract class Stub extends Binder implements ICCUnpublishListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.ICCUnpublishListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICCUnpublishListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICCUnpublishListener))) {
                return ((ICCUnpublishListener) iin);
            }
            return new UnpublishListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class UnpublishListenerProxy implements ICCUnpublishListener {
            private IBinder binder;

            UnpublishListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
