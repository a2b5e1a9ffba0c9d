/*
 * Builds and launches an ACTION_VIEW intent that asks the store app to sign the user in. The
 * caller may set a developer id, and sendRequest then puts the calling package and that id into
 * the intent's URI. It also attaches the result listener as a parcelable binder extra and starts
 * the activity. The remaining members let the intent be rebuilt from a Parcel.
 */
package com.tallavik.store.sdk.accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.tallavik.store.sdk.ResponseListener;
import com.tallavik.store.sdk.internal.ParcelableBinderWrapper;
import com.tallavik.store.sdk.internal.VoidListenerBinder;
import com.tallavik.store.sdk.util.IntentUtils;

/**
 * LoginRequest is responsible for logging a user into the Razer Store.
 */

public class LoginRequest extends Intent {
    /**
     * Optional; when null, buildUri leaves out the developer query parameter.
     */
    private String developerId;

    public LoginRequest() {
        super(Intent.ACTION_VIEW);
    }

    public LoginRequest(@NonNull String developerId) {
        super(Intent.ACTION_VIEW);
        setDeveloperId(developerId);
    }

    public void setDeveloperId(@NonNull String developerId) {
        this.developerId = developerId;
    }

    public void sendRequest(@NonNull Context context, @NonNull ResponseListener<Void> listener) {
        // The URI is rebuilt on each send, so a developer id set after construction still takes
        // effect.
        setData(buildUri(context));
        VoidListenerBinder binder = new VoidListenerBinder(listener);
        // The listener is wrapped in a binder so it can cross the process boundary, and it travels
        // under this extra key.
        putExtra("com.tallavik.extra.login_intent_listener", new ParcelableBinderWrapper(binder));
        IntentUtils.startActivity(context, this, listener);
    }

    /**
     * For package com.example.game and developer id abc, this gives authority store, path
     * /user/login and query ?package=com.example.game&developer=abc.
     */
    protected Uri buildUri(@NonNull Context currentActivity) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("razer")
                .authority("store")
                .path("/user/login")
                .appendQueryParameter("package", currentActivity.getPackageName());

        if (developerId != null) {
            builder.appendQueryParameter("developer", developerId);
        }

        return builder.build();
    }

    public LoginRequest(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>() {
        public LoginRequest parseFromParcel(Parcel source) {
            return new LoginRequest(source);
        }

        public LoginRequest[] createArray(int size) {
            return new LoginRequest[size];
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public LoginRequest createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }
    };
}
