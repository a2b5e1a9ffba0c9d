/*
 * Defines the binder interface through which a service asks this process to start an activity,
 * together with its receiving side. Stub registers itself under the interface descriptor. For an
 * in-process binder, asInterface returns that same object, and it wraps any other binder in
 * ServiceCallbackProxy. onTransact decodes transaction 1 into the package name, class name and
 * optional extras, then calls startActivity on the implementation.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Called by the Game Center service to have this app start one of its activities.
 */
public interface IServiceCallback extends IInterface {
  void startActivity(String packageName, String className, Bundle extras);

  public abstract static class Stub extends Binder implements IServiceCallback {
    public Stub() {
      this.attachInterface(this, "com.xiaomi.gamecenter.sdk.IServiceCallback");
    }

    public static IServiceCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface("com.xiaomi.gamecenter.sdk.IServiceCallback");
      // A binder from the same process yields the local object directly, so calls skip parcel
      // marshalling.
      return local instanceof IServiceCallback ? (IServiceCallback) local : new ServiceCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
      switch(code) {
        case 1:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IServiceCallback");
          String packageName = data.readString();
          String className = data.readString();
          Bundle extras;
          // A non-zero int flag means a Bundle follows in the parcel, and zero means extras is
          // null.
          if(0 != data.readInt()) {
            extras = Bundle.CREATOR.createFromParcel(data);
          } else {
            extras = null;
          }

          this.startActivity(packageName, className, extras);
          // The reply carries only the no-exception header, since startActivity returns nothing.
          reply.writeNoException();
          return true;
        case INTERFACE_TRANSACTION:
          reply.writeString("com.xiaomi.gamecenter.sdk.IServiceCallback");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
