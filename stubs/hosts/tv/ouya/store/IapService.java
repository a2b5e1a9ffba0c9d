/*
 * Answers the store SDK's binder calls straight from StoreApp's static fields: gamer info, the
 * login check, a product list filtered by id, and all receipts. Every other call throws
 * UnsupportedOperationException, and setTestMode does nothing, so a game that reaches them fails
 * here where the store app's service would answer.
 */
package tv.ouya.store;

import android.os.Bundle;
import android.os.RemoteException;

import com.tallavik.store.sdk.EncryptionHelper;
import com.tallavik.store.sdk.internal.IBundleListener;
import com.tallavik.store.sdk.internal.IIapServiceDefinition;
import com.tallavik.store.sdk.internal.IProductListListener;
import com.tallavik.store.sdk.internal.IStringListener;
import com.tallavik.store.sdk.internal.IVoidListener;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the store app's IAP service (tv.ouya RazerIapService), answering from StoreApp's state. */
class IapService extends IIapServiceDefinition.Stub {
    @Override
    public void setTestMode() {
    }

    @Override
    public void requestGamerInfo(String devId, IStringListener callback) throws RemoteException {
        if (!StoreApp.loggedIn) {
            callback.onFailure(2001, "Not logged in", null);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("gamer", new JSONObject()
                    .put("uuid", StoreApp.accountUuid).put("username", StoreApp.accountName)).toString());
        } catch (JSONException e) {
            callback.onFailure(-1, e.getMessage(), null);
        }
    }

    @Override
    public void requestProductListForVersionFilteredByString(String developerId, int version, String[] productFilter,
            IProductListListener callback) throws RemoteException {
        List<Product> products = new ArrayList<Product>();
        try {
            for (String id : productFilter) {
                if (StoreApp.catalog.containsKey(id)) {
                    products.add(new Product(StoreApp.catalog.get(id)));
                }
            }
        } catch (JSONException e) {
            callback.onFailure(-1, e.getMessage(), null);
            return;
        }
        callback.onSuccess(products);
    }

    @Override
    public void requestReceiptsForAllAccounts(String developerId, IStringListener callback) throws RemoteException {
        JSONArray sealed = new JSONArray();
        try {
            // With no receipts, allReceipts is an empty array. Otherwise it holds one element,
            // sealed with the developer's key, that carries every receipt whatever developerId is
            // given.
            if (!StoreApp.receipts.isEmpty()) {
                String plain = new JSONObject().put("receipts", new JSONArray(StoreApp.receipts)).toString();
                sealed.put(EncryptionHelper.encrypt(plain, StoreApp.developerKey));
            }
            callback.onSuccess(new JSONObject().put("allReceipts", sealed).toString());
        } catch (JSONException | GeneralSecurityException e) {
            callback.onFailure(-1, e.getMessage(), null);
        }
    }

    @Override
    public void isLoggedIn(IVoidListener callback) throws RemoteException {
        if (StoreApp.loggedIn) {
            callback.onSuccess();
        } else {
            callback.onFailure(2000, "Not logged in", null);
        }
    }

    @Override
    public void requestProductList(String devId, List<Purchasable> list, IProductListListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestPurchase(String devId, Purchasable purchasable, IStringListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestReceipts(String devId, IStringListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestGamerUuid(String devId, IStringListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestProductListForVersion(String devId, int version, List<Purchasable> list, IProductListListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableFeatures(Bundle features, IBundleListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestProfileByController(int controllerIndex, IBundleListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestProfileById(String profileId, IBundleListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestProductListFilteredByString(String developerId, String[] productFilter, IProductListListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestLogin(String developerId, IStringListener callback) {
        throw new UnsupportedOperationException();
    }
}
