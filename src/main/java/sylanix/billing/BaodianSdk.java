/*
 * Brings up the whole SDK once per instance. The private constructor runs under a double-checked
 * lock and fills AppConfig with context, ttid, appKey and the environment. It then initialises the
 * API holder, payments, tracking, score storage and the context holder, and last hands AuthGate an
 * AuthCallbackProxy over the caller's callbacks. Later getInstance calls return the same object
 * and ignore their arguments; release tears the pieces down and clears the instance.
 */
package sylanix.billing;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;
import com.yunos.mc.config.AppConfig;

public class BaodianSdk {

    private static BaodianSdk instance = null;

    private AuthCallbackProxy authCallbackProxy = null;

    public static BaodianSdk getInstance(final Context context, final String ttid, final String appKey,
                                         final ErrorCallback initCallback,
                                         final ResultCallback authCallback) {
        if (instance == null) {
            synchronized (BaodianSdk.class) {
                if (instance == null) {
                    instance = new BaodianSdk(context, ttid, appKey, initCallback, authCallback);
                }
            }
        }

        return instance;
    }

    private BaodianSdk(final Context context, final String ttid, final String appKey,
                       final ErrorCallback initCallback,
                       final ResultCallback authCallback) {

        AppConfig.setContext(context);
        AppConfig.setTtid(ttid);
        AppConfig.setAppKey(appKey);

        authCallbackProxy = new AuthCallbackProxy(initCallback, authCallback);

        final Environment env = resolveEnv(context);
        AppConfig.setEnvironment(env);

        // Must run before PaymentFacade.getInstance, whose PaymentManager reads
        // BaodianApiHolder.getInstance and throws if init has not happened.
        BaodianApiHolder.init(context, ttid, appKey, env);
        PaymentFacade.getInstance();

        TvSdkTracker.init(context, ttid, appKey);
        ScoreDatabase.getInstance(context);
        AppContextHolder.getInstance(context);

        AuthGate.getInstance().init(context, authCallbackProxy);

    }

    /**
     * Reads the ali_de_game_ISDEBUG manifest value: "pre" gives PRE, "daily" gives DAILY, and
     * anything else gives ONLINE. A missing metadata bundle or a failed lookup is caught and
     * leaves "online". Matching is case sensitive, so "Daily" also yields ONLINE.
     */
    private static Environment resolveEnv(Context context) {
        Environment env = Environment.ONLINE;
        String envStr = "online";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String tmp = appInfo.metaData.getString("ali_de_game_ISDEBUG");
            if (TextUtils.isEmpty(tmp)) {
                tmp = "online";
            }

            envStr = tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (envStr.equals("pre")) {
            env = Environment.PRE;
        } else if (envStr.equals("daily")) {
            env = Environment.DAILY;
        } else {
            env = Environment.ONLINE;
        }

        Logger.debug("init sdk env = " + envStr + ", ver = ostv_1.2.0.5");

        return env;
    }

    public static void release() {
        if (instance != null) {
            try {
                TvSdkTracker.resetSession();

                BaodianApiHolder.unInit();

                AuthGate.getInstance();
                AuthGate.uninit();

            } catch (Exception e) {
                e.printStackTrace();
            }

            instance = null;
        }
    }

}
