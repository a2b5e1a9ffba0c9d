/*
 * Connects to a remote account service and delivers its authorization answers on a background
 * thread. init stores the context and connection callback and starts binding, and
 * setAccountService supplies the remote interface. authorize and isAuthorized each submit an
 * AuthTask to the shared executor. The task calls the service with a binder stub, and the stub
 * completes the future with a result Bundle. done() posts that Bundle to a Handler on a private
 * HandlerThread, which reads its "what" key and calls the AuthorizeListener. getLoginState instead
 * blocks its caller for up to five seconds.
 */
package sylanix.billing;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.core.api.base.log.Logger;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.connect.ServiceConnector;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AccountManager {

  public static final String TAG = AccountManager.class.getSimpleName();
  /**
   * Static, and set only by init; bindService reads it, so init must run before rebind.
   */
  private static Context context;
  /**
   * Receives connection status, either through ServiceConnector or directly when the service is
   * already connected.
   */
  private AccountCallbacks.AccountCallback callback;
  private ThreadPoolExecutor executor;
  /**
   * Its looper runs result delivery, so listener methods are called on this thread, not the main
   * thread.
   */
  private HandlerThread handlerThread = new HandlerThread("AccountThread");
  private Handler handler = null;
  /**
   * Volatile because setAccountService writes it while executor threads read it.
   */
  volatile IAccountInformation accountService = null;
  private static AccountManager instance = null;

  private AccountManager() {
    // The thread must be started before getLooper, which returns null for a thread that has not
    // started.
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper()) {
      @Override
      public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // dispatchResult puts the listener in obj and the result Bundle in the message data.
        AuthorizeListener listener = (AuthorizeListener) msg.obj;
        Bundle bundle = msg.getData();
        Logger.debug(TAG, "handleMessage bundle:" + bundle);
        if (bundle != null && listener != null) {
          // A missing "what" reads as 0, and any value other than 1000 or 1001 is ignored.
          int what = bundle.getInt("what");
          // 1000: 授权结果，1001: 授权状态
          if (what == 1000) {
            int loginMsg = bundle.getInt("authorize_msg");
            String loginToken = bundle.getString("authorize_code");
            Bundle other = bundle.getBundle("other");
            listener.onAuthorizeResult(loginMsg, loginToken, other);
          } else if (what == 1001) {
            boolean isAuthorized = bundle.getBoolean("status");
            listener.onStatusResult(isAuthorized);
          }
        }

      }
    };
    executor = TaskThreadPool.getExecutor();
  }

  /**
   * Creates the instance, together with its HandlerThread, on the first call; later calls return
   * the same object.
   */
  public static AccountManager getInstance() {
    if (instance == null) {
      synchronized (AccountManager.class) {
        instance = new AccountManager();
      }
    }
    return instance;
  }

  /**
   * Must precede rebind and any call that needs the remote service.
   */
  public final void init(Context context, AccountCallbacks.AccountCallback callback) {
    AccountManager.context = context;
    this.callback = callback;
    bindService();
  }

  /**
   * A FutureTask that is completed by set() from the binder stub or from run's error paths, never
   * by its Callable; once set, later set calls have no effect.
   */
  abstract class AuthTask extends FutureTask<Bundle> {
    final class AuthCallbackStub extends IAccountCallback.Stub {

      /**
       * Called by the remote service; it marks the result as what 1000 and completes the future,
       * which triggers done().
       */
      @Override
      public final void getAuthorizeCode(int msg, String code, Bundle bundle)
          throws RemoteException {
        Bundle result = new Bundle();
        result.putInt("what", 1000);
        result.putInt("authorize_msg", msg);
        result.putString("authorize_code", code);
        result.putBundle("other", bundle);
        Logger.debug("auth", "getAuthorizeCode: msg:" + msg + "  code: " + code);
        set(result);
      }

      @Override
      public final void getAuthorizeStatus(boolean authorized)
          throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("what", 1001);
        bundle.putBoolean("status", authorized);
        set(bundle);
      }
    }

    final AuthorizeListener callback;
    private final Bundle extras;
    final AuthCallbackStub callbackStub;

    /**
     * extras are copied into the error results so the handler can still route them by "what".
     */
    public AuthTask(AuthorizeListener callback, final Bundle extras) {
      // the result is always delivered through set()
      super(new Callable<Bundle>() {
        public Bundle call() throws Exception {
          throw new IllegalStateException("this should never be called");
        }
      });

      this.callback = callback;
      this.extras = extras;
      callbackStub = new AuthCallbackStub();
    }

    @Override
    public void run() {
      // With no service bound, the result is -1004. For example, isAuthorized gets what 1001 with
      // no "status" key, so the listener receives onStatusResult(false).
      if (accountService == null) {
        Bundle result = new Bundle();
        result.putInt("authorize_msg", -1004);
        result.putString("authorize_code", null);

        if (extras != null) {
          int what = extras.getInt("what");
          result.putInt("what", what);
          result.putBundle("other", extras);
        }
        this.set(result);
      }

      // A failed remote call completes the task with -1008, built the same way.
      try {
        this.execute();
      } catch (RemoteException e) {
        Bundle bundle = new Bundle();
        bundle.putInt("authorize_msg", -1008);
        bundle.putString("authorize_code", null);

        if (extras != null) {
          int what = extras.getInt("what");
          bundle.putInt("what", what);
          bundle.putBundle("other", extras);
        }
        this.set(bundle);
        e.printStackTrace();
      }
    }

    /**
     * Subclasses make one remote call and pass callbackStub as its callback.
     */
    public abstract void execute() throws RemoteException;

    /**
     * Runs once the future completes, so get() returns without waiting; the Bundle is then handed
     * to the handler thread.
     */
    @Override
    protected void done() {
      if (handler != null) {
        Bundle bundle;
        try {
          bundle = this.get();
          dispatchResult(callback, bundle);
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Adds what=1000 to the caller's bundle, changing that bundle, or to a new one when it is null;
   * the result arrives through onAuthorizeResult.
   */
  public final void authorize(final String appKey, final Bundle bundle,
      AuthorizeListener callback) throws RemoteException {
    final Bundle authBundle;
    if (bundle != null) {
      bundle.putInt("what", 1000);
      authBundle = bundle;
    } else {
      authBundle = new Bundle();
      authBundle.putInt("what", 1000);
    }
    executor.submit(new AuthTask(callback, authBundle) {

      @Override
      public void execute() throws RemoteException {
        accountService.authorize(appKey, bundle, callbackStub);
      }
    });
  }

  public final void isAuthorized(final String appKey, AuthorizeListener callback) {
    // An empty key throws at once on the calling thread, before any task is queued.
    if (TextUtils.isEmpty(appKey)) {
      throw new IllegalArgumentException("Appkey is null");
    }
    Bundle statusBundle = new Bundle();
    statusBundle.putInt("what", 1001);
    executor.submit(new AuthTask(callback, statusBundle) {

      @Override
      public void execute() throws RemoteException {
        accountService.isAuthorized(appKey, callbackStub);
      }

    });

  }

  /**
   * Synchronized, so one caller at a time waits on the future. It returns -1 when there is no
   * service, when the remote call fails, or when the five-second wait times out or is interrupted.
   */
  public final synchronized int getLoginState() {
    FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {

      private Integer queryLoginState() throws Exception {
        int status = -1;
        try {
          if (accountService != null) {
            status = accountService.getLoginState();
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        return status;
      }

      @Override
      public Integer call() throws Exception {
        return queryLoginState();
      }
    });
    executor.submit(task);
    int result = -1;
    try {
      result = task.get(5, TimeUnit.SECONDS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Reports STATUS_CONNECTED directly only if the service class is among the running services and
   * accountService is already set; otherwise it reconnects on a new thread.
   */
  private void bindService() {
    boolean isServiceRunning = false;
    ActivityManager manager = (ActivityManager) context
        .getApplicationContext()
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Only the first 20 running services are checked, so a match beyond them counts as not running
    // and causes a reconnect.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(20)) {
      if ("com.yunos.account.gamebox.authorize.AuthorizeService"
          .equals(service.service.getClassName())) {
        isServiceRunning = true;
        break;
      }
    }
    if (!isServiceRunning || accountService == null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          ServiceConnector.getService(context, IAccountInformation.class, "com.yunos.tv.accountservice", callback);
        }
      }).start();
    } else {
      if (callback != null) {
        callback.onServiceStatusChanged(accountService.asBinder(), AccountCallbacks.STATUS_CONNECTED);
      }
    }
  }

  public final void rebind() {
    Logger.debug(TAG, "Prepare rebind account service.");
    bindService();
  }

  public static void release() {

  }

  /**
   * Both methods run on the HandlerThread.
   */
  public interface AuthorizeListener {
    /**
     * errorCode comes from the service, or is -1004 or -1008 from AuthTask; AuthMessages holds
     * text for these codes.
     */
    void onAuthorizeResult(int errorCode, String code, Bundle bundle);

    void onStatusResult(boolean authorized);
  }

  /**
   * This is the only shown way accountService becomes non-null.
   */
  public final void setAccountService(IAccountInformation accountService) {
    this.accountService = accountService;
  }

  /**
   * Relies on the handler that the constructor creates; sendMessage queues the result behind
   * earlier ones on the HandlerThread.
   */
  public final void dispatchResult(AuthorizeListener callback,
      Bundle result) {
    Message msg = handler.obtainMessage();
    msg.obj = callback;
    msg.setData(result);
    handler.sendMessage(msg);
  }

}
