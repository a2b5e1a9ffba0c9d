/*
 * Bridges an asynchronous service bind to a blocking caller. The connection callbacks store the
 * binder and release a one-shot latch that awaitBinder waits on. Each state change is also passed
 * to an optional AccountCallback as one of the four status codes. The latch counts down only once,
 * so after a disconnect awaitBinder returns null at once instead of waiting for a reconnect.
 */
package sylanix.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A service connection that hands the binder to a waiting thread and reports the connection state
 * to its callback.
 */
public final class AccountCallbacks implements ServiceConnection {
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_NO_BINDER = 2;
    public static final int STATUS_TIMEOUT = 3;
    public static final int STATUS_DISCONNECTED = 4;

    public interface AccountCallback {
        void onServiceStatusChanged(IBinder binder, int status);
    }

    public Throwable creationStack;
    public Context boundContext;
    private final AccountCallback callback;
    private final CountDownLatch connected = new CountDownLatch(1);
    /**
     * Volatile because it is written on the thread that delivers connection callbacks and read by
     * the thread returning from awaitBinder.
     */
    private volatile IBinder binder;

    public AccountCallbacks(AccountCallback callback) {
        this.callback = callback;
    }

    /**
     * Blocks until the service is connected, at most 20 s, the time the platform gives a service to
     * start.
     */
    public IBinder awaitBinder() throws TimeoutException, InterruptedException {
        if (!connected.await(20, TimeUnit.SECONDS)) {
            // The timeout reaches the callback before the exception is thrown to the waiting
            // caller.
            notifyStatus(null, STATUS_TIMEOUT);
            throw new TimeoutException();
        }
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        // The binder is stored before the count-down, so a waiter woken by the latch sees it.
        connected.countDown();
        notifyStatus(service, service != null ? STATUS_CONNECTED : STATUS_NO_BINDER);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        notifyStatus(null, STATUS_DISCONNECTED);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // Also releases the latch, so awaitBinder returns null instead of timing out when the
        // service gives no binder.
        connected.countDown();
        notifyStatus(null, STATUS_NO_BINDER);
    }

    private void notifyStatus(IBinder service, int status) {
        if (callback != null) {
            callback.onServiceStatusChanged(service, status);
        }
    }
}
