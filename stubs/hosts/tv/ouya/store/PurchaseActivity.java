/*
 * Answers the purchase at once in onCreate, with no user input, and then finishes; an envelope
 * that cannot be opened fails with code -1.
 */
package tv.ouya.store;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.EncryptionHelper;
import com.tallavik.store.sdk.internal.IStringListener;
import com.tallavik.store.sdk.internal.ParcelableBinderWrapper;
import com.tallavik.store.sdk.purchases.Purchasable;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

import java.util.Date;

/**
 * Stand-in for the store's razer://store/app/purchase screen: opens the sealed purchasable with the
 * developer's key; a product the test granted is paid (a receipt is kept and the order id comes
 * back sealed), any other purchase is cancelled by the user.
 */
public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParcelableBinderWrapper wrapper = getIntent().getParcelableExtra("com.tallavik.extra.purchase.listener");
        IStringListener listener = IStringListener.Stub.asInterface(wrapper.getBinder());
        Purchasable purchasable = getIntent().getParcelableExtra("com.tallavik.extra.purchase.purchasable");
        try {
            answer(listener, purchasable);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        finish();
    }

    private void answer(IStringListener listener, Purchasable purchasable) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        purchasable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The sealed envelope is taken to be the third string that Purchasable writes to a parcel.
        parcel.readString();
        parcel.readString();
        String envelope = parcel.readString();
        parcel.recycle();
        try {
            JSONObject sealed = new JSONObject(EncryptionHelper.decrypt(new JSONObject(envelope), StoreApp.developerKey));
            String identifier = sealed.getString("identifier");
            String orderId = sealed.getString("orderId");
            if (StoreApp.granted.contains(identifier)) {
                StoreApp.addReceipt(identifier, orderId, new Date());
                listener.onSuccess(EncryptionHelper.encrypt(orderId, StoreApp.developerKey).toString());
            } else {
                listener.onCancel();
            }
        } catch (GeneralSecurityException | JSONException e) {
            listener.onFailure(-1, e.toString(), null);
        }
    }
}
