package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback that the game hands to the community content service for a loaded screenshot image.
 * The nested Stub is the game's side and the proxy the service's: both keep one descriptor.
 */
public interface ICCImageLoadedListener extends IInterface {

    abstract class Stub extends Binder implements ICCImageLoadedListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.ICCImageLoadedListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICCImageLoadedListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICCImageLoadedListener))) {
                return ((ICCImageLoadedListener) iin);
            }
            return new ImageLoadedListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ImageLoadedListenerProxy implements ICCImageLoadedListener {
            private IBinder binder;

            ImageLoadedListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
