/*
 * Wraps one IBinder so it can travel wherever a Parcelable is accepted. The binder is written as a
 * strong reference, and reading it back in another process yields a proxy to the same object.
 */
package com.tallavik.store.sdk.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Carries a listener binder inside an Intent extra to the store app. */
public class ParcelableBinderWrapper implements Parcelable {
    private final IBinder binder;

    public ParcelableBinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the wrapper holds no file descriptor, the only content this flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Parcelable.Creator<ParcelableBinderWrapper> CREATOR =
            new Parcelable.Creator<ParcelableBinderWrapper>() {
                public ParcelableBinderWrapper createFromParcel(Parcel in) {
                    return new ParcelableBinderWrapper(in.readStrongBinder());
                }

                public ParcelableBinderWrapper[] newArray(int size) {
                    return new ParcelableBinderWrapper[size];
                }
            };
}
