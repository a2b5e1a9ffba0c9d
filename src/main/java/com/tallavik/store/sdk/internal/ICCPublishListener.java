package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback that the game hands to the community content service for the outcome of a publish.
 * The nested Stub is the game's side and the proxy the service's: both keep one descriptor.
 */
public interface ICCPublishListener extends IInterface {

    abstract class Stub extends Binder implements ICCPublishListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.ICCPublishListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICCPublishListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICCPublishListener))) {
                return ((ICCPublishListener) iin);
            }
            return new PublishListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class PublishListenerProxy implements ICCPublishListener {
            private IBinder binder;

            PublishListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
