/*
 * Marshals startActivity into transaction 1 on a remote binder. It writes the two strings and then
 * the extras in the order Stub.onTransact reads them.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Calling side of IServiceCallback, for a callback that lives in another process.
 */
class ServiceCallbackProxy implements IServiceCallback {
  private final IBinder remote;

  ServiceCallbackProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    // Returns the wrapped remote binder rather than this proxy, so the interface can be passed on
    // across processes.
    return remote;
  }

  @Override
  public void startActivity(String packageName, String className, Bundle extras) {
    GameCenterSDKProxy.call(remote, "com.xiaomi.gamecenter.sdk.IServiceCallback", 1, data -> {
      data.writeString(packageName);
      data.writeString(className);
      GameCenterSDKProxy.writeFlagged(data, extras);
    }, null);
  }
}
