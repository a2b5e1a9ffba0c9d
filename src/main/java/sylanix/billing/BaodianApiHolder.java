/*
 * Holds the process-wide SdkClient and the TokenStore it was built with. init creates both once
 * under a double-checked lock and configures the shared TokenStore with ttid, appKey and
 * environment; later calls return the first client and ignore their arguments. getInstance throws
 * IllegalArgumentException until init has run. Token reads and writes always go to
 * TokenStore.getInstance().
 */
package sylanix.billing;

import android.content.Context;
import android.text.TextUtils;

import com.common.core.api.base.log.Logger;

public class BaodianApiHolder {

    /**
     * volatile so a thread that skips the lock sees a fully built client.
     */
    private static volatile SdkClient instance = null;
    private static boolean initialized = false;
    private static TokenStore tokenStore;


    public static SdkClient init(final Context context, final String ttid, final String appKey, final Environment environment) {
        if (instance == null) {
            synchronized (BaodianApiHolder.class) {
                if (instance == null) {
                    tokenStore = TokenStore.getInstance().configure(ttid, appKey, environment);
                    instance = new SdkClient(context, ttid, "ostv_1.2.0.5", tokenStore);

                    initialized = true;
                }
            }
        }

        return instance;
    }

    public static SdkClient getInstance() {
        if (!initialized) {
            throw new IllegalArgumentException();
        }

        return instance;
    }

    public static void setAccessToken(final String accessToken) {
        // A null or empty token is only logged differently; it still reaches the store.
        if (TextUtils.isEmpty(accessToken)) {
            Logger.info("authmanager", "CLEAR ACCESSTOKEN");
        } else {
            Logger.info("authmanager", "SET ACCESSTOKEN OK.");
        }

        TokenStore.getInstance().setAccessToken(accessToken);
    }

    public static boolean isLoggedIn() {
        return TokenStore.getInstance().isLoggedIn();
    }

    public static void unInit() {
        Logger.info("init", "BaodianApi unInit.");
        if (instance != null) {
            instance = null;
        }

        if (tokenStore != null) {
            TokenStore.release();
            tokenStore = null;
        }
    }
}
