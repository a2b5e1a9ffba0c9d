/*
 * Installs the stand-ins the payment SDK talks to into Robolectric, as the device would have them:
 * the gateway (its address written into the app's meta-data ali_de_game_GATEWAY), the account
 * service bound by action com.yunos.tv.accountservice, and package com.aliyun.ams.tyid at the
 * version the SDK checks. The game's app is registered at the gateway and one player is logged in
 * and has authorised it.
 */
package standin;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class PayHosts {
    public static final String ACCOUNT_PACKAGE = "com.yunos.account";
    public static final String ACCOUNT_SERVICE = "com.yunos.account.gamebox.authorize.AuthorizeService";
    public static final String ACCOUNT_ACTION = "com.yunos.tv.accountservice";
    public static final String AUTH_PACKAGE = "com.aliyun.ams.tyid";
    public static final int AUTH_VERSION = 2100270002;

    public final GatewayServer gateway;
    public final AccountService account;
    public final GatewayServer.Player player;

    private PayHosts(GatewayServer gateway, AccountService account, GatewayServer.Player player) {
        this.gateway = gateway;
        this.account = account;
        this.player = player;
    }

    public static PayHosts install(String appKey, String appSecret) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer gateway = new GatewayServer();
        gateway.registerApp(appKey, appSecret);
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ali_de_game_GATEWAY", gateway.url());

        PackageInfo tyid = new PackageInfo();
        tyid.packageName = AUTH_PACKAGE;
        tyid.versionCode = AUTH_VERSION;
        shadowOf(pm).installPackage(tyid);

        AccountService account = new AccountService(gateway);
        ComponentName service = new ComponentName(ACCOUNT_PACKAGE, ACCOUNT_SERVICE);
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(ACCOUNT_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACCOUNT_ACTION).setPackage(ACCOUNT_PACKAGE), service, account);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        GatewayServer.Player player = gateway.addPlayer("p1001", "tv_player");
        account.player = player;
        account.grantedApps.add(appKey);
        return new PayHosts(gateway, account, player);
    }

    /** Runs the main looper until the condition holds, at most 30 s; returns whether it held. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
