/*
 * Keeps the app's authorization state against a bound account service: binding changes arrive in
 * onServiceStatusChanged, which, once a service is set, asks whether the app is authorized and,
 * when needed, requests an auth code whose answer arrives in onAuthorizeResult. A successful
 * answer stores the access token in BaodianApiHolder, marks the state authorized, notifies the
 * static initCallback and then fetches deposit information. checkAuth gives a blocking answer by
 * waiting on authLock for the service callback, and fetchUserInfo builds on it. authorized,
 * userInfo and accountService are shared between caller threads and service callbacks; release
 * clears the singleton and its client.
 */
package sylanix.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.core.api.base.log.Logger;
import com.b.a.gamesdk.ResultListener;
import com.b.a.c.result.DepositInfo;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.mc.config.AppConfig;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.mc.codes.ResultCodes.CodeMap;
import com.yunos.mc.codes.ResultCodes.StringCodeMap;

/**
 * 授权的初始化，回调等。
 */
public class AuthManager implements AccountManager.AuthorizeListener, AccountCallbacks.AccountCallback {
    /*---[ Constants ]------------------------------------------------------*/

    public static String TAG = "authmanager";

    /*---[ Singleton ]------------------------------------------------------*/

    private static AuthManager instance = null;

    /**
     * 获取单例.
     * 
     * @param context 用于绑定服务时启动Service。
     */
    public static AuthManager getInstance(Context context) {
        // True only for the call that built the manager; only later calls reach the rebind check
        // below.
        boolean isNew = false;
        if (null == instance) {
            synchronized (AuthManager.class) {
                if (null == instance) {
                    isNew = true;
                    instance = new AuthManager(context);
                }
            }
        }

        // 保证服务是绑定的.
        if (!isNew && null != instance) {
            if (null != instance.authClient) {
                // accountService is null before the first connection and after a disconnect,
                // timeout or missing binder, so any of these triggers a rebind here.
                if ( ! instance.isServiceBound() ) {
                    instance.authClient.rebind();
                }
            }
        }
        
        return instance;
    }

    /** 清理. */
    public static void release() {
        // Releases the client and drops the service. authLock stays, for a status answer still on
        // its way. The next getInstance builds a fresh manager, which binds again.
        if (null != instance) {
            if (null != instance.authClient) {
                instance.authClient.release();
                instance.authClient = null;
            }
            instance.accountService = null;
            instance = null;
        }
        // The static callback is cleared even when no manager exists, so no callback fires until
        // setInitCallback runs again.
        initCallback = null;
    }

    /*---[ Fields ]---------------------------------------------------------*/

    private static AuthCallbackProxy initCallback = null;
    /**
     * Client for the account service; set to null only by release.
     */
    private AccountManager authClient = null;
    /**
     * Set from the binder on STATUS_CONNECTED and cleared on disconnect, timeout or missing
     * binder; non-null is the only test isServiceBound uses.
     */
    private IAccountInformation accountService = null;
    /**
     * Last deposit information received; cleared on logout, auth expiry, request error or a failed
     * checkAuth in fetchUserInfo.
     */
    private DepositInfo userInfo = null;
    /** 当前是否已授权. */
    private boolean authorized = false;

    // 同步授权获取.
    private int loginFrom = -1;
    /**
     * Monitor on which checkAuth waits for the authorization answer and the status callback hands
     * it over.
     */
    private Object authLock = new Object();
    /**
     * Non-null marks that the status callback for the current checkAuth has answered; reset to
     * null before each request.
     */
    private Object authResult = null;

    /*---[ Constructor ]----------------------------------------------------*/

    private AuthManager(Context context) {
        Logger.verbose("authmanager", "new authManager");
        authClient = AccountManager.getInstance();
        // Registers this manager with the client; onServiceStatusChanged below is where
        // accountService gets set.
        authClient.init(context, this);
    }

    private boolean isServiceBound() {
        if (null != accountService) {
            return true;
        }
        return false;
    }

    /*---[ Static API ]-----------------------------------------------------*/

    /** 设置初始化回调 */
    public static void setInitCallback(AuthCallbackProxy callback) {
        initCallback = callback;
    }

    /*-------------------------------------------------------------------------
     * 以下接口是处理授权
     */

    /**
     * 查询登录状态
     * 
     * @return 服务未绑定时返回 -1，否则返回服务给出的登录状态。
     */
    public final int getLoginState() {
        // The unbound case asks for a rebind and returns -1 at once without waiting, so the first
        // query after a lost binding reports not logged in.
        if (!isServiceBound()) {
            // 请求服务绑定.
            authClient.rebind();
            return -1;
        }

        int loginState = authClient.getLoginState();
        Logger.verbose(TAG, "getLoginState ========= " + loginState);
        return loginState;
    }

    /**
     * 确保是授权状态. 简单的登录流程封装:
     * <ul>
     * 
     * <li>如果已登录直接处理;
     * <li>如果没登录，确保和服务建立绑定关系，然后去调用拿授权码流程;
     * </ul>
     * 
     * @return 如果已是授权状态，返回 true; 否则返回 false;
     */
    public final boolean ensureAuthorized(int from) {
        boolean authed = checkAuth();
        // Only an already authorized app gets onStatus here; the unauthorized case is left to the
        // caller, such as AuthGate.authorize, which opens the login screen.
        if (authed && null != initCallback) {
            // 可以直接调用onAuthorized回调，让业务做后续流程;
        	initCallback.onStatus(from);
        }

        return authed;
    }

    /*-------------------------------------------------------------------------
     * 以下接口是处理获取授权码.
     */

    /** 返回指定app, 当前(同步返回)授权状态. */
    public final synchronized boolean checkAuth() {
        // The method lock keeps two checkAuth calls from sharing authResult, while the wait itself
        // is on authLock so the callback can take that lock.
        boolean authed = false;
        final long t1 = System.currentTimeMillis();
        
        // When unbound, only a rebind is requested and false is returned without waiting.
        if (!isServiceBound()) {
            // 先去尝试绑定.
            authClient.rebind();
        } else {
            // Cleared before the request so an answer left from an earlier check cannot end this
            // wait early.
            authResult = null;
            String ttid = AppConfig.getTtid();
            authClient.isAuthorized(ttid, new AccountManager.AuthorizeListener() {
                @Override
                public final void onStatusResult(boolean status) {
                    Logger.debug(TAG, "isAuthroized <---->" + "authroize status: " + status);
                    synchronized (authLock) {
                        // 同步传值.
                        authResult = new Object();
                        // 本地没有token时，强制设为未授权状态.
                        if(!BaodianApiHolder.isLoggedIn()){
                        	Logger.debug(TAG, "BaodianApi's token param is null.");
                        	authorized = false;
                        } else{
                        	authorized = status;
                        }
                        // 通知等待授权结果的线程.
                        authLock.notifyAll();
                    }
                }

                @Override
                public final void onAuthorizeResult(int statusCode, String token, Bundle bundle) {
                }
            });

            synchronized (authLock) {
                try {
                    // Tested under authLock, the lock the callback holds while setting authResult,
                    // so an answer that came first skips the wait instead of sleeping the full 5
                    // s.
                    if (authResult == null) {
                        // 最长等待5s.
                        final long waitMs = 5000;
                        // wait releases authLock and returns on notifyAll or after 5000 ms; a
                        // timeout is not flagged, so authed takes whatever authorized already
                        // held, for example true from an earlier successful authorize.
                        authLock.wait(waitMs);
                    }
                    // Also read when the callback answered before this wait began.
                    authed = authorized;
                } catch (InterruptedException e) {
                    // Interruption leaves authed false, so the method returns false after logging.
                    Logger.error(TAG, "wait auth result Interrupted.");
                    e.printStackTrace();
                }
            }
        }

        final long t2 = System.currentTimeMillis();
        Logger.debug("authmanager", "check isAuth: " + authed + ", time = " + (t2-t1));
        return authed;
    }

    /** 检测某个app的授权.(系统登录验证方式用) */
    public final void checkPackageAuth(String ttid) {
        // 先退出.
        logout();

        // 拿授权码：
        if (AppConfig.getContext().getPackageName().equals(ttid)) {
            // 直接拿
            requestAuthCodeFrom(-9998);
        } else if (("authorize:" + AppConfig.getContext().getPackageName()).equals(ttid)) {
            // 使用记录的loginFrom拿授权码
            requestAuthCodeFrom(loginFrom);
        } else {
            // 走登录的逻辑
            requestAuthCode();
        }
    }

    /** 拿授权码:(if accountService is on) */
    private void requestAuthCode() {
        // Asks the service for the app's status and then either requests a code again when
        // authorized without a local token, or closes the init flow with onCancel in both the
        // authorized-with-token and unauthorized cases.
        Logger.debug(TAG, "getAuthCode");

        // 防空.
        if (!isServiceBound()) {
            // 加上判断accountService非空的保护.
            Logger.debug(TAG, "AccoutnService was not bound.");
            return;
        }

        // 每次都先检查授权状态.
        String ttid = AppConfig.getTtid();
        authClient.isAuthorized(ttid, new AccountManager.AuthorizeListener() {
            @Override
            public final void onStatusResult(boolean status) {
                Logger.debug(TAG, "getAuthCode: " + "<---->" + "authroize status: " + status);
                // Stored before the token check, so authorized can read true while no local token
                // exists until the new request completes.
                authorized = status;
                if (authorized) {
                    if (!BaodianApiHolder.isLoggedIn()) {
                        // 如果没有token，就算是未授权，去拿一下.
                        Logger.debug(TAG, "token is null, auth again.");
                        // -9999 is also the fromFlag onAuthorizeResult uses when the answer
                        // carries no bundle.
                        requestAuthCodeFrom(-9999);
                    } else {
                        if (null != initCallback) {
                            if (!initCallback.isInitFinished()) {
                                Logger.info(TAG, "[1] call init finish with auth code");
                            }
                            initCallback.onCancel();
                        }
                    }
                } else {
                    if (null != initCallback) {
                        if (!initCallback.isInitFinished()) {
                            Logger.debug(TAG, "call init finish with not auth");
                        }
                        initCallback.onCancel();
                    }
                }

            }

            @Override
            public final void onAuthorizeResult(int statusCode, String token, Bundle bundle) {
                // onAuthroizeResult回调不应该发生在这儿.
                Logger.error(TAG, "[should never happen here]");

                if (null != initCallback) {
                    initCallback.onCancel();
                }

                Logger.debug(TAG, "getAuthCode(). onAuthorizeEnd:" + statusCode);

            }
        });

    }

    /** 设置loginFrom,并直接请求一次auth code. */
    public final void setLoginFrom(int loginFrom) {
        // Kept so a later checkPackageAuth with an "authorize:" ttid reuses it.
        this.loginFrom = loginFrom;
        requestAuthCodeFrom(loginFrom);
    }

    private void requestAuthCodeFrom(int fromFlag) {
        // Needs a connected service; without one the init flow is closed with onCancel instead.
        if (null != accountService) {
            try {
                Bundle fromBundle = new Bundle();
                fromBundle.putInt("fromFlag", fromFlag);
                Logger.debug(TAG, "get auth code... from: " + fromFlag);
                // Passes this manager as the listener, so the outcome lands in onAuthorizeResult
                // below, which reads fromFlag from the returned bundle when one is present.
                authClient.authorize(AppConfig.getTtid(), fromBundle, this);
            } catch (RemoteException e) {
                // A RemoteException is only printed; initCallback hears nothing in that case.
                e.printStackTrace();
            }
        } else {
            // 防护不合理流程.
            if (null != initCallback) {
                if (!initCallback.isInitFinished()) {
                    Logger.error(TAG, "call init finish before service connect. [should never happen]");
                }
                initCallback.onCancel();
            }
        }
    }

    /*-------------------------------------------------------------------------
     * 以下接口是处理获取userInfo.
     */

    /** 获取用户数据请求. */
    public final void fetchUserInfo(final ResultListener listener) {
        // 同步检测.
        if (checkAuth()) {
            // checkAuth above ran on the caller's thread and can block it for up to 5 s; the
            // deposit request then runs on a new thread after AuthGate re-checks support and the
            // local token.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    if (AuthGate.getInstance().isAuthorized()) {
                        fetchUserInfoWhenAuthed(listener);
                    } else {
                        if (null != listener) {
                            listener.onCode(ResultCodes.CODE_ERROR_ACCESS_TOKEN);
                        }
                    }
                }                
            }, "getUserInfo").start();
        } else {
            // Not authorized clears the cached info and reports CODE_ERROR_ACCESS_TOKEN on the
            // caller's thread.
            userInfo = null;
            if (null != listener) {
                listener.onCode(ResultCodes.CODE_ERROR_ACCESS_TOKEN);
            }
        }
    }

    /** 获取用户数据 */
    public final DepositInfo getUserInfo() {
        return userInfo;
    }

    /** 获取用户数据请求. */
    private void fetchUserInfoWhenAuthed(final ResultListener listener) {
        Logger.debug(TAG, "get userInfo when auth. last = " + ((null == userInfo) ? "null" : userInfo.getNick()));

        // Each outcome overwrites userInfo before notifying: expiry and errors clear it and a
        // deposit replaces it, so getUserInfo gives the latest reply.
        BaodianApiHolder.getInstance().requestDeposit(new CallbackHolder.DepositCallback() {
            @Override
            public final void onAuthExpired() {
                userInfo = null;
                Logger.debug(TAG, "getUserInfo fail. not auth");
                if (null != listener) {
                    listener.onCode(ResultCodes.CODE_ERROR_ACCESS_TOKEN_OUTDATE);
                }
            }

            @Override
            public final void onDeposit(DepositInfo info) {
                Logger.debug(TAG, "receive new UserInfo " + info.getNick());
                userInfo = info;
                if (null != listener) {
                    listener.onResult(userInfo);
                }
            }

            @Override
            public final void onError(String errCode, String errMsg) {
                userInfo = null;
                Logger.debug(TAG, "getUserInfo file. errCode: " + errCode + " errMsg: " + errMsg);
                if (null != listener) {
                    // String error codes are turned into integer result codes through
                    // StringCodeMap.
                    listener.onCode(StringCodeMap.mapStringCode(errCode));
                }
            }
        });
    }

    private void setAuthorized(boolean isAuth) {
        Logger.debug(TAG, "setAuthroized:" + isAuth);
        authorized = isAuth;
    }

    /** 退出 */
    public final void logout() {
        // Captured before the reset so onFailure fires only when a logout ends an authorized
        // state; a second logout in a row gives no callback.
        boolean needCallback = authorized;
        // 主动退出要设置未授权的状态
        setAuthorized(false);
        BaodianApiHolder.setAccessToken(null);

        TvSdkTracker.clearSession();

        Logger.debug(TAG, "reset userInfo when logout. last = " + ((null == userInfo) ? "null" : userInfo.getNick()));

        // 退出登录要通知授权回调.
        if (needCallback && (null != initCallback)) {
            initCallback.onFailure();
        }
        // 退出登录要把userInfo设置为null
        userInfo = null;
    }

    /*-------------------------------------------------------------------------
     * 以下是初始化授权的回调接口实现.
     */

    @Override
    public final void onServiceStatusChanged(IBinder binder, int status) {
        Logger.debug(TAG, "binder::" + binder + ",status::" + status);
        boolean isError = false;
        // The switch only updates accountService and isError; what happens next is chosen after it
        // from those two values.
        switch (status) {
            case AccountCallbacks.STATUS_CONNECTED:
                // 绑定成功
                accountService = IAccountInformation.Stub.asInterface(binder);
                // asInterface yielding null is treated like a failed bind.
                if (null == accountService) {
                    isError = true;
                }
                Logger.debug(TAG, "start authrozied when service connected");
                // The client is handed the new service even when it is null.
                authClient.setAccountService(accountService);
                break;

            case AccountCallbacks.STATUS_NO_BINDER:
            case AccountCallbacks.STATUS_TIMEOUT:
                accountService = null;
                isError = true;
                break;

            // A plain disconnect clears the service but raises no error callback; a later
            // getInstance, getLoginState or checkAuth rebinds.
            case AccountCallbacks.STATUS_DISCONNECTED:
                accountService = null;
                isError = false;
                break;

            // Other statuses leave accountService as it was, so a still-bound manager requests an
            // auth code again below.
            default:
                break;
        }

        // Any path that leaves a service in place starts the status check and possible auth-code
        // request.
        if (accountService != null) {
            requestAuthCode();
        } else if (isError) {
            authClient.setAccountService(null);
            if (null != initCallback) {
                initCallback.onError("初始化绑定账号授权服务失败");
            }
        }

    }

    @Override
    public final void onAuthorizeResult(int statusCode, String token, Bundle bundle) {
        Logger.debug(TAG, "onAuthorizeEnd. statusCode: " + statusCode);
        Logger.debug(TAG, "onAuthorizeEnd. token len = " + (null == token ? 0 : token.length()));
        // -1001 is the only status code taken as success; every other code goes to the failure
        // branch, which maps it through CodeMap and AuthMessages.
        if (statusCode == -1001) {
            TvSdkTracker.trackLoginSuccess();

            // -9999 stands when the result carries no bundle; a bundle without fromFlag gives 0,
            // the default of Bundle.getInt.
            int fromFlag = -9999;
            if (null != bundle) {
                fromFlag = bundle.getInt("fromFlag");
                Logger.debug(TAG, "Authorized from:" + fromFlag);
            }
            // Token and authorized flag are set before the callbacks run, so onStatus handlers
            // already see the logged-in state.
            BaodianApiHolder.setAccessToken(token);
            setAuthorized(true);

            // 通知授权回调
            if (null != initCallback) {
                if (!initCallback.isInitFinished()) {
                    Logger.info(TAG, "[2] call init finish with auth code. len = " + (null != token ? token.length() : 0));
                }
                initCallback.onCancel();
            }
            if (null != initCallback) {
                initCallback.onStatus(fromFlag);
            }

            // This deposit fetch only feeds the tracker; its result codes are ignored.
            fetchUserInfoWhenAuthed(new ResultListener() {
                @Override
                public final void onResult(DepositInfo result) {
                    if (result != null) {
                        TvSdkTracker.setUserInfo(result.getNick(), result.getAuthCode());
                        TvSdkTracker.trackAuthSuccess();
                    }
                }

                @Override
                public final void onCode(int value) {
                }
            });
        } else {
            if (null != initCallback) {
                if (!initCallback.isInitFinished()) {
                    Logger.error(TAG, "call init finish with auth failed ");
                }
                initCallback.onCancel();
                initCallback.onError(CodeMap.mapCode(statusCode), AuthMessages.getMessage(statusCode));
            }
        }
    }

    @Override
    public final void onStatusResult(boolean status) {
        // 这个回调不能用在这儿，用在checkAuth()方法里.
    }

    /**
     * 通知授权取消.
     */
    public static void notifyAuthCancel(String from) {
        Logger.debug("authmanager", from + " notify auth cancel");

        // Static, so it reaches the callback set by setInitCallback even when no manager instance
        // exists, until release clears it.
        if (null != initCallback) {
            initCallback.onSuccess();
        }
    }
}
