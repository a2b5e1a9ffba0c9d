/*
 * Stand-in for the TV account service's AuthorizeService (package com.yunos.account, a sign-in
 * service): reports whether a player is logged in and grants an app the authorisation code that
 * opens the player's gateway session.
 */
package standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccountService extends IAccountInformation.Stub {
    public static final int LOGGED_IN = 200;
    public static final int LOGGED_OUT = 0;
    public static final int AUTHORIZED = -1001;
    public static final int NOT_LOGGED_IN = -1003;

    private final GatewayServer gateway;
    /** The logged-in player, or null. */
    public volatile GatewayServer.Player player;
    /** The app keys the player has authorised. */
    public final Set<String> grantedApps = Collections.synchronizedSet(new HashSet<String>());
    public final Set<IAccountCallback> callbacks = Collections.synchronizedSet(new HashSet<IAccountCallback>());

    public AccountService(GatewayServer gateway) {
        this.gateway = gateway;
    }

    @Override
    public int getLoginState() {
        return player != null ? LOGGED_IN : LOGGED_OUT;
    }

    @Override
    public void isAuthorized(String appKey, IAccountCallback cb) throws RemoteException {
        cb.getAuthorizeStatus(player != null && grantedApps.contains(appKey));
    }

    /** Answers -1001 with a new session token when a player is logged in, else -1003; the extras come back. */
    @Override
    public void authorize(String appKey, Bundle extras, IAccountCallback cb) throws RemoteException {
        GatewayServer.Player current = player;
        if (current == null) {
            cb.getAuthorizeCode(NOT_LOGGED_IN, null, extras);
            return;
        }
        grantedApps.add(appKey);
        cb.getAuthorizeCode(AUTHORIZED, gateway.openSession(current), extras);
    }

    @Override
    public void registerCallback(IAccountCallback cb) {
        callbacks.add(cb);
    }

    @Override
    public void unregisterCallback(IAccountCallback cb) {
        callbacks.remove(cb);
    }
}
