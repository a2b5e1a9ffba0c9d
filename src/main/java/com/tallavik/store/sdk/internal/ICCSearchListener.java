package com.tallavik.store.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback that the game hands to the community content service for the results of a search or get.
 * The nested Stub is the game's side and the proxy the service's: both keep one descriptor.
 */
public interface ICCSearchListener extends IInterface {

    abstract class Stub extends Binder implements ICCSearchListener {
        private static final String DESCRIPTOR = "com.tallavik.store.sdk.internal.ICCSearchListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICCSearchListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICCSearchListener))) {
                return ((ICCSearchListener) iin);
            }
            return new SearchListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class SearchListenerProxy implements ICCSearchListener {
            private IBinder binder;

            SearchListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
