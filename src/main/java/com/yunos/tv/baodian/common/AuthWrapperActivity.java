/*
 * Runs one sign-in round for the billing pages. The first resume either opens the account login
 * screen in change-account mode or, on a worker thread, hands the login origin to the auth
 * manager. Each later resume shows a loading dialog and polls checkAuth on a background thread
 * until it passes or fails four times, then finishes. The waitingAuth flag marks which kind of
 * resume this is, and finishAuth clears it, which also ends the polling loop. The page registers
 * itself under its simple class name as a result callback, and each of the four callbacks finishes
 * it.
 */
package com.yunos.tv.baodian.common;

import sylanix.billing.AuthGate;
import sylanix.billing.AuthManager;
import sylanix.billing.ListenerRegistry;
import sylanix.billing.LoadingDialog;
import sylanix.billing.PaymentFacade;
import sylanix.billing.ResourceUtils;

import android.content.Intent;
import android.os.Bundle;

import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;
import com.yunos.mc.config.AppConfig;

/**
 * 包装登录/认证流程的页面：切换帐号时拉起帐号登录页，否则发起登录认证，回到本页面后轮询认证结果。
 */
public class AuthWrapperActivity extends ConsumeBaseActivity implements ResultCallback {
    /**
     * Captured at creation. A failed check sets it to false, and a true value at a later passing
     * check in change-account mode leads to a cancel notice.
     */
    private boolean authorized = false;
    private boolean waitingAuth = false;
    private String tag = this.getClass().getSimpleName();
    /**
     * Read from the launching intent; the value -9996 also keeps the base class's background check
     * on (see readLoginExtras).
     */
    private int loginFrom = 0;
    private String loginType = null;
    private AuthChecker checkTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout("ali_de_bd_activity_auth_warpper", savedInstanceState);
        authorized = AuthGate.getInstance().isAuthorized();
    }

    @Override
    protected void onResume() {
        // The first resume after creation starts the login step. Resumes after that come back from
        // that step and poll for its result.
        if (!waitingAuth) {
            waitingAuth = true;
            if (isAccountChange()) {
                Logger.info("authmanager", "start change account");
                Intent intent = new Intent();
                // Started with plain startActivity, so no result returns here; the next resume
                // learns the outcome by polling.
                intent.setClassName("com.yunos.account", "com.yunos.account.AccountLoginIndex");
                intent.putExtra("game", true);
                intent.putExtra("force_login", true);
                if (AppConfig.getContext() != null) {
                    intent.putExtra("from", AppConfig.getContext().getPackageName());
                    AppConfig.getContext().startActivity(intent);
                }
            } else {
                Logger.info("authmanager", "start loginAuth from = " + loginFrom);
                new Thread(new LoginTask(loginFrom)).start();
            }
        } else {
            LoadingDialog dialog = showLoading(this, ResourceUtils.getString(this, "ali_de_bd_string_check_auth_result"));
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            // Cancels any checker left from an earlier resume, so that loop breaks after its
            // current check and only the new one acts.
            stopCheckTask();
            checkTask = new AuthChecker();
            new Thread(checkTask, "wrapper check auth").start();
        }
        super.onResume();
    }

    final class LoginTask implements Runnable {
        int loginFrom = 0;

        public LoginTask(int loginFrom) {
            this.loginFrom = loginFrom;
        }

        @Override
        public final void run() {
            AuthManager.getInstance(AuthWrapperActivity.this).setLoginFrom(loginFrom);
        }
    }

    /**
     * Polls checkAuth about once a second while waitingAuth holds. checkCount starts at 0, so
     * failures one to three each sleep for 1000 ms. The fourth failure brings checkCount to 4,
     * unregisters, sends a cancel notice and finishes. A passing check finishes at once.
     */
    final class AuthChecker implements Runnable {
        private int checkCount = 0;
        private boolean cancelled = false;

        /**
         * Pushes checkCount far below the limit and sets the flag. It is synchronized with
         * isCancelled so the polling thread sees a cancel made on the main thread.
         */
        private synchronized void cancel() {
            checkCount = -100;
            cancelled = true;
        }

        private synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public final void run() {
            while (waitingAuth) {
                boolean isAuthen = AuthManager.getInstance(AuthWrapperActivity.this).checkAuth();
                Logger.debug("authmanager", "wrapper check auth. checkCnt = " + checkCount + ". " + isAuthen);
                // The flag is tested after checkAuth returns, so a cancelled loop still makes one
                // last check but acts on none of it.
                if (isCancelled()) {
                    Logger.warn("authmanager", "check auth is canceled");
                    break;
                }
                if (!isAuthen) {
                    authorized = false;
                    checkCount++;
                    if (checkCount < 4) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ListenerRegistry.unregister(tag, true);
                        AuthManager.getInstance(AuthWrapperActivity.this);
                        AuthManager.notifyAuthCancel("authwrapper");
                        finishAuth();
                    }
                } else {
                    // In change-account mode, a pass when the page began authorized is reported as
                    // a cancel before finishing; any other pass just finishes.
                    if (authorized && isAccountChange()) {
                        ListenerRegistry.unregister(tag, true);
                        AuthManager.getInstance(AuthWrapperActivity.this);
                        AuthManager.notifyAuthCancel("authwrapper");
                    }
                    finishAuth();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Polling stops while the page is not in front; waitingAuth stays true, so the next resume
        // starts a fresh checker.
        stopCheckTask();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.unregister(tag, true);
        super.onDestroy();
    }

    private boolean isAccountChange() {
        // Depends on loginType being set. initLayout in onCreate runs readIntent, and so
        // readLoginExtras, before the first resume.
        return loginType.equals("ali_tv_extra_login_type_change");
    }

    @Override
    public final void bindViews() {
    }

    @Override
    public final void bindListeners() {
        // The same tag is unregistered in onDestroy and on the checker's give-up path.
        ListenerRegistry.register(tag, this, true);
    }

    @Override
    public final void loadData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent();
    }

    @Override
    public final void readIntent() {
        readLoginExtras();
    }

    private void readLoginExtras() {
        loginFrom = getIntent().getIntExtra("ali_tv_extra_login_from", 0);
        loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
        // Any other type, including a missing one, is normalized to the plain login type.
        if (loginType == null || !loginType.equals("ali_tv_extra_login_type_change")) {
            loginType = "ali_tv_extra_login_type_login";
        }
        // Only the origin -9996 keeps the base class's background check active; any other origin
        // turns it off for this page.
        active = (loginFrom == -9996);
    }

    private void stopCheckTask() {
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
    }

    private void finishAuth() {
        // Clearing the flag ends the checker's while loop after its current pass.
        waitingAuth = false;
        dismissLoading();
        finish();
    }

    @Override
    protected final void onPaymentCanceled() {
        PaymentFacade.isPaying = true;
        ListenerRegistry.notifyCancel();
    }

    /**
     * Every result callback ends the page the same way, whatever status or error it carries.
     */
    @Override
    public void onStatus(int status) {
        finishAuth();
    }

    @Override
    public void onFailure() {
        finishAuth();
    }

    @Override
    public void onError(int code, String msg) {
        finishAuth();
    }

    @Override
    public void onSuccess() {
        finishAuth();
    }

}
