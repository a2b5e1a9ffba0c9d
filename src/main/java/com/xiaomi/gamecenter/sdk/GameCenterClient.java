package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import org.json.JSONArray;

import java.util.concurrent.CountDownLatch;

/**
 * The Game Center client. init binds the Game Center service that answers the action below; the first
 * call connects the app to it with its MiAppInfo and registers the callback through which the
 * service starts activities. Calls run in order on a worker thread, since the service may wait on
 * the activities it starts, and calls made before the bind completes wait for it. Answers reach
 * their listeners on the main thread; UNREACHABLE is the code when the service cannot be bound or
 * refuses the app.
 */
public class GameCenterClient extends SdkHost {
  public static final String SERVICE_ACTION = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";
  public static final int UNREACHABLE = -1;

  private static GameCenterClient instance;

  private final MiAppInfo appInfo;
  private final String packageName;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Handler worker;
  private final CountDownLatch bound = new CountDownLatch(1);
  private volatile IGameCenterSDK service;
  private volatile boolean connected;

  private final ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      connected = false;
      service = IGameCenterSDK.Stub.asInterface(binder);
      bound.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      service = null;
    }
  };

  private GameCenterClient(Context context, MiAppInfo appInfo) {
    this.context = context;
    this.appInfo = appInfo;
    this.packageName = context.getPackageName();
    HandlerThread thread = new HandlerThread("GameCenterClient");
    thread.start();
    worker = new Handler(thread.getLooper());
  }

  public static void init(Context context, MiAppInfo appInfo) {
    instance = new GameCenterClient(context, appInfo);
    Intent intent = new Intent(SERVICE_ACTION);
    ResolveInfo resolved = context.getPackageManager().resolveService(intent, 0);
    if (resolved == null || !context.bindService(intent.setClassName(resolved.serviceInfo.packageName,
        resolved.serviceInfo.name), instance.connection, Context.BIND_AUTO_CREATE)) {
      Log.w("GameCenterClient", "Game Center service not found");
      instance.bound.countDown();
    }
  }

  public static GameCenterClient getInstance() {
    return instance;
  }

  public void miLogin(Activity activity, final LoginProcessListener listener) {
    call(activity, new Call() {
      @Override
      public void on(IGameCenterSDK service) {
        final LoginResult result = service.miLogin(packageName);
        mainHandler.post(() -> listener.finishLoginProcess(result.getCode(), result.getAccountInfo()));
      }

      @Override
      public void unreachable() {
        mainHandler.post(() -> listener.finishLoginProcess(UNREACHABLE, null));
      }
    });
  }

  public void getProducts(Activity activity, final JSONArray productCodes, final ResponseHandler handler) {
    call(activity, new ResponseCall(handler) {
      @Override
      public void on(IGameCenterSDK service) {
        answer(service.getProducts(productCodes.toString()));
      }
    });
  }

  public void getPurchases(Activity activity, final ResponseHandler handler) {
    call(activity, new ResponseCall(handler) {
      @Override
      public void on(IGameCenterSDK service) {
        answer(service.getPurchases());
      }
    });
  }

  public void miUniPayOffline(Activity activity, final MiBuyInfoOffline buyInfo, final PayProcessListener listener) {
    call(activity, new Call() {
      @Override
      public void on(IGameCenterSDK service) {
        final int code = service.miUniPayOffline(buyInfo, packageName, null);
        mainHandler.post(() -> listener.finishPayProcess(code));
      }

      @Override
      public void unreachable() {
        mainHandler.post(() -> listener.finishPayProcess(UNREACHABLE));
      }
    });
  }

  private interface Call {
    void on(IGameCenterSDK service);

    void unreachable();
  }

  private abstract static class ResponseCall implements Call {
    private final ResponseHandler handler;

    ResponseCall(ResponseHandler handler) {
      this.handler = handler;
    }

    void answer(MiMessageResponse response) {
      handler.sendResponse(response.getResultCode(), response.getData());
    }

    @Override
    public void unreachable() {
      handler.sendResponse(UNREACHABLE, null);
    }
  }

  private void call(Activity activity, final Call call) {
    context = activity;
    worker.post(() -> {
      try {
        IGameCenterSDK connectedService = connectedService();
        if (connectedService != null) {
          call.on(connectedService);
          return;
        }
      } catch (RuntimeException | InterruptedException e) {
        Log.w("GameCenterClient", "Game Center call failed", e);
      }
      call.unreachable();
    });
  }

  // On the worker: waits for the bind, connects the app once per bind, and returns the service,
  // or null when it is not bound or refused the app.
  private IGameCenterSDK connectedService() throws InterruptedException {
    bound.await();
    IGameCenterSDK current = service;
    if (current != null && !connected) {
      connected = current.ConnService(appInfo, packageName);
      if (connected) {
        current.registCallback(new StartActivityCallback(this), packageName);
      }
    }
    return connected ? current : null;
  }
}
