package tv.ouya.store;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.tallavik.store.sdk.internal.IVoidListener;
import com.tallavik.store.sdk.internal.ParcelableBinderWrapper;

/**
 * Stand-in for the store's razer://store/user/login screen: signs in the account the test named,
 * or is cancelled when there is none.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParcelableBinderWrapper wrapper = getIntent().getParcelableExtra("com.tallavik.extra.login_intent_listener");
        IVoidListener listener = IVoidListener.Stub.asInterface(wrapper.getBinder());
        try {
            if (StoreApp.accountUuid == null) {
                listener.onCancel();
            } else {
                StoreApp.loggedIn = true;
                listener.onSuccess();
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        finish();
    }
}
