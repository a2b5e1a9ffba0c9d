/*
 * Stand-in for the TV account service's AuthorizeService (package com.yunos.account, a sign-in
 * service): reports whether a player is logged in and grants an app the authorisation code that
 * opens the player's gateway session; an app the player has not granted waits on the account app's
 * login and consent page until a test's own call approves it.
 */
package standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccountService extends IAccountInformation.Stub {
    public static final int LOGGED_IN = 200;
    public static final int LOGGED_OUT = 0;
    public static final int AUTHORIZED = -1001;

    private final GatewayServer gateway;
    /** The logged-in player, or null. */
    public volatile GatewayServer.Player player;
    /** The app keys the player has authorised. */
    public final Set<String> grantedApps = Collections.synchronizedSet(new HashSet<String>());
    public final List<Object[]> waiting = Collections.synchronizedList(new ArrayList<Object[]>());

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

    /**
     * Answers -1001 with a new session token when the logged-in player has granted the app, the
     * extras coming back; otherwise the account app's login and consent page is up and the call
     * waits for {@link #approve}.
     */
    @Override
    public void authorize(String appKey, Bundle extras, IAccountCallback cb) throws RemoteException {
        GatewayServer.Player current = player;
        if (current == null || !grantedApps.contains(appKey)) {
            waiting.add(new Object[] {appKey, extras, cb});
            return;
        }
        cb.getAuthorizeCode(AUTHORIZED, gateway.openSession(current), extras);
    }

    /** The player logs in on the account app's page and grants every waiting app, which is answered. */
    public void approve(GatewayServer.Player who) throws RemoteException {
        player = who;
        Object[][] requests = waiting.toArray(new Object[0][]);
        waiting.clear();
        for (Object[] request : requests) {
            grantedApps.add((String) request[0]);
            authorize((String) request[0], (Bundle) request[1], (IAccountCallback) request[2]);
        }
    }

    @Override
    public void registerCallback(IAccountCallback cb) {
    }

    @Override
    public void unregisterCallback(IAccountCallback cb) {
    }
}
