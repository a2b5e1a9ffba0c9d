package tv.ouya.store;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tallavik.store.sdk.EncryptionHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store app tv.ouya (test-only): its IAP service, purchase screen and login
 * screen, installed into Robolectric. It sells nothing until a test grants a product, holds no
 * receipts until a purchase is granted or a test adds one, and signs nobody in until a test names
 * the account the user would sign in with. It holds the developer's private key to read sealed
 * purchases and seal its answers.
 */
public final class StoreApp {
    public static final String PACKAGE = "tv.ouya";
    static final String IAP_SERVICE = "com.tallavik.store.service.iap.RazerIapService";

    static final Map<String, JSONObject> catalog = new LinkedHashMap<String, JSONObject>();
    static final Set<String> granted = new HashSet<String>();
    static final List<JSONObject> receipts = new ArrayList<JSONObject>();
    static PrivateKey developerKey;
    static String accountUuid;
    static String accountName;
    static boolean loggedIn;

    public static void install(Application app, PrivateKey developerPrivateKey) {
        catalog.clear();
        granted.clear();
        receipts.clear();
        developerKey = developerPrivateKey;
        accountUuid = null;
        accountName = null;
        loggedIn = false;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(PACKAGE, IAP_SERVICE), new ComponentName(PACKAGE, IAP_SERVICE), new IapService());
    }

    public static void addProduct(String identifier, String name, int priceInCents, String currencyCode) throws JSONException {
        catalog.put(identifier, new JSONObject().put("identifier", identifier).put("name", name)
                .put("priceInCents", priceInCents).put("localPrice", priceInCents / 100.0)
                .put("currencyCode", currencyCode).put("type", "entitlement"));
    }

    /** The user at the store's purchase screen accepts paying for this product. */
    public static void grantPurchase(String identifier) {
        granted.add(identifier);
    }

    /** The user at the store's login screen signs in with this account. */
    public static void setAccount(String uuid, String username) {
        accountUuid = uuid;
        accountName = username;
    }

    public static void addReceipt(String identifier, String orderId, Date purchaseDate) throws JSONException {
        JSONObject product = catalog.get(identifier);
        int cents = product == null ? 0 : product.getInt("priceInCents");
        receipts.add(new JSONObject().put("identifier", identifier).put("priceInCents", cents)
                .put("localPrice", cents / 100.0)
                .put("currency", product == null ? "USD" : product.getString("currencyCode"))
                .put("purchaseDate", EncryptionHelper.dateFormat().format(purchaseDate))
                .put("generatedDate", EncryptionHelper.dateFormat().format(new Date()))
                .put("gamer", accountUuid == null ? "" : accountUuid).put("uuid", orderId));
    }

    /** Opens the store screen for the razer://store intent the game started last, if any. */
    public static boolean openStartedActivity() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getData() == null || !"razer".equals(intent.getData().getScheme())) {
            return false;
        }
        Class<? extends Activity> screen = "/app/purchase".equals(intent.getData().getPath())
                ? PurchaseActivity.class : LoginActivity.class;
        Robolectric.buildActivity(screen, intent).create();
        return true;
    }

    private StoreApp() {
    }
}
