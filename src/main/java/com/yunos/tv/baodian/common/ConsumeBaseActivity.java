/*
 * Watches payment pages that go to the background. While the page is active, each pause starts a
 * one-second check. When the task's top activity is no longer a payment-related screen, the check
 * reports a cancel and finishes the page. Subclasses set pendingCancel so that the next pause or
 * destroy is reported as a cancel through onPaymentCanceled. finish runs deactivate, which turns
 * both mechanisms off, so a page that ends itself is not reported again.
 */
package com.yunos.tv.baodian.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.common.core.api.base.log.Logger;
import com.yunos.mc.config.AppConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ConsumeBaseActivity extends BaseActivity {
    /**
     * When true, the next pause or destroy reports a cancel and finishes the page.
     */
    boolean pendingCancel = false;
    /**
     * Starts true; subclasses may clear it, and deactivate always clears it.
     */
    boolean active = true;
    private Timer checkTimer = null;

    @Override
    protected void onResume() {
        // Coming back to the front stops any check started by the last pause.
        stopCheckTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopCheckTimer();
        // Starts a daemon timer only while active. It first runs after one second, then every
        // second, and does its check on the main thread, where the page's state is kept.
        if (active) {
            checkTimer = new Timer("check task", true);
            checkTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public final void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActive(ConsumeBaseActivity.this)) {
                                stopTimer(ConsumeBaseActivity.this);
                                return;
                            }
                            finishIfNotPaymentTop(ConsumeBaseActivity.this);
                        }
                    });
                }
            }, 1000, 1000);
        }
        // Runs after the timer is set up; when a cancel is pending it stops that timer again and
        // finishes the page.
        cancelIfPending();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopCheckTimer();
        cancelIfPending();
        super.onDestroy();
    }

    @Override
    public void finish() {
        deactivate();
        super.finish();
    }

    private void cancelIfPending() {
        // The flag is cleared before onPaymentCanceled and finish. finish goes through deactivate
        // and onDestroy calls this again, and the cleared flag keeps the cancel from being
        // reported twice.
        if (pendingCancel) {
            pendingCancel = false;
            Logger.debug("consume", "cancel payment because get to background");
            stopCheckTimer();
            onPaymentCanceled();
            finish();
        }
    }

    protected final void deactivate() {
        pendingCancel = false;
        active = false;
        stopCheckTimer();
    }

    private void stopCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    protected abstract void onPaymentCanceled();

    public static boolean isActive(ConsumeBaseActivity activity) {
        return activity.active;
    }

    public static void stopTimer(ConsumeBaseActivity activity) {
        activity.stopCheckTimer();
    }

    /**
     * Finishes the page, reporting a cancel first when one is pending, unless the front task's top
     * class name is non-empty and matches the payment markers. An empty task list, a null top
     * activity or an empty name all lead to finishing. A lowercased name must contain the first
     * marker substring and one of the later markers; for example, a name with that substring and
     * "payment" keeps the page.
     */
    public static void finishIfNotPaymentTop(ConsumeBaseActivity activity) {
        boolean finish = true;
        ActivityManager activityManager = (ActivityManager) AppConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested, since just its top activity is checked.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            ActivityManager.RunningTaskInfo info = runningTasks.get(0);
            ComponentName baseTopActivity = info.topActivity;
            if (baseTopActivity != null) {
                String topClassName = baseTopActivity.getClassName();
                if (!TextUtils.isEmpty(topClassName)) {
                    boolean canceled = false;
                    topClassName = topClassName.toLowerCase();
                    // Lowercased to compare with the lowercased top name. Because the test is
                    // contains on the full class name, only that screen or a longer name matches
                    // it.
                    String childLockClass = "com.yunos.tv.childlock.activity.ValidateLockActivity".toLowerCase();
                    if (topClassName.contains("yunos")) {
                        if (topClassName.contains("qrpaymentactivity") || topClassName.contains("consumeactivity") || topClassName.contains("auth")
                                || topClassName.contains("account") || topClassName.contains(childLockClass) || topClassName.contains("payment")) {
                            canceled = true;
                        }
                    }
                    Logger.debug("consume", "top activity = " + topClassName + ", finish = " + !canceled);
                    finish = !canceled;
                }
            }
        }
        // Setting pendingCancel just before cancelIfPending makes the cancel report and finish
        // happen now. The finish call after it runs on a page that is already deactivated.
        if (finish) {
            activity.pendingCancel = true;
            activity.cancelIfPending();
            activity.finish();
        }
    }
}
