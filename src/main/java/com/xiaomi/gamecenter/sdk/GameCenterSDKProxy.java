/*
 * Turns each IGameCenterSDK method into one binder transaction. The static call helper fills a
 * pooled data Parcel, sends it under the method's code, checks the reply for a service exception,
 * then decodes the result with a reader function chosen per method. The argument writers are built
 * from small Consumer pieces, so the pay methods reuse the Parcelable-then-package layout and add
 * their extras after it. Codes, argument order and flags must match IGameCenterSDK.Stub.onTransact
 * exactly.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Calling side of IGameCenterSDK, for a service in another process. Each call writes the interface
 * token and its arguments in the order IGameCenterSDK.Stub reads them, parcelables behind a
 * presence flag. A failed transaction comes out as a RuntimeException.
 */
class GameCenterSDKProxy implements IGameCenterSDK {
  /**
   * Must equal the token that IGameCenterSDK.Stub attaches and enforces, or the service rejects
   * every transaction.
   */
  private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";
  private final IBinder remote;

  GameCenterSDKProxy(IBinder remote) {
    this.remote = remote;
  }

  /**
   * Static, so it works with any binder and descriptor. A null answer serves void methods;
   * readException still runs first, so an exception the service wrote reaches the caller before
   * any result is decoded.
   */
  static <T> T call(IBinder remote, String descriptor, int code, Consumer<Parcel> arguments, Function<Parcel, T> answer) {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(descriptor);
      arguments.accept(data);
      remote.transact(code, data, reply, 0);
      reply.readException();
      return answer == null ? null : answer.apply(reply);
    } catch (RemoteException e) {
      throw e.rethrowAsRuntimeException();
    } finally {
      // The answer function runs inside the try, so it has read everything it needs before both
      // parcels go back to the pool, which happens even when the call throws.
      data.recycle();
      reply.recycle();
    }
  }

  /**
   * Writes 0 for null, or 1 followed by the object's fields, which is the flag the Stub reads
   * before it calls a creator.
   */
  static void writeFlagged(Parcel data, Parcelable value) {
    if (value == null) {
      data.writeInt(0);
    } else {
      data.writeInt(1);
      value.writeToParcel(data, 0);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> Function<Parcel, T> readFlagged(Parcelable.Creator creator) {
    // A 0 flag means the service returned null, so the creator never reads from an empty slot. The
    // cast is unchecked because the raw Creator carries no type.
    return reply -> reply.readInt() != 0 ? (T) creator.createFromParcel(reply) : null;
  }

  private <T> T call(int code, Consumer<Parcel> arguments, Function<Parcel, T> answer) {
    return call(remote, DESCRIPTOR, code, arguments, answer);
  }

  /**
   * Layout shared by ConnService, openAppReport and miUniPay: the flagged Parcelable, then the
   * package name.
   */
  private static Consumer<Parcel> arguments(Parcelable value, String packageName) {
    return data -> {
      writeFlagged(data, value);
      data.writeString(packageName);
    };
  }

  /**
   * The callback goes as a binder reference rather than a copy, which lets the service call back
   * into this process.
   */
  private static Consumer<Parcel> arguments(IServiceCallback callback, String packageName) {
    return data -> {
      data.writeStrongInterface(callback);
      data.writeString(packageName);
    };
  }

  /**
   * andThen keeps the order buyInfo, packageName, extras, the order in which cases 4 to 6 of the
   * Stub read them.
   */
  private static Consumer<Parcel> payArguments(Parcelable buyInfo, String packageName, Bundle extras) {
    return arguments(buyInfo, packageName).andThen(data -> writeFlagged(data, extras));
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public boolean ConnService(MiAppInfo appInfo, String packageName) {
    // The service answers with an int; any non-zero value counts as true.
    return call(1, arguments(appInfo, packageName), reply -> reply.readInt() != 0);
  }

  @Override
  public LoginResult miLogin(String packageName) {
    return call(2, data -> data.writeString(packageName), readFlagged(LoginResult.CREATOR));
  }

  @Override
  public void miLogout(String packageName) {
    // With a null answer, only the exception check runs on the reply.
    call(3, data -> data.writeString(packageName), null);
  }

  @Override
  public int miUniPayOffline(MiBuyInfoOffline buyInfo, String packageName, Bundle extras) {
    return call(4, payArguments(buyInfo, packageName, extras), Parcel::readInt);
  }

  @Override
  public int miUniPayOnline(MiBuyInfoOnline buyInfo, String packageName, Bundle extras) {
    return call(5, payArguments(buyInfo, packageName, extras), Parcel::readInt);
  }

  @Override
  public int miCardPay(CardBuyInfo buyInfo, String packageName, Bundle extras) {
    return call(6, payArguments(buyInfo, packageName, extras), Parcel::readInt);
  }

  @Override
  public MiAccountInfo miGetAccountInfo(String packageName) {
    return call(7, data -> data.writeString(packageName), readFlagged(MiAccountInfo.CREATOR));
  }

  @Override
  public void registCallback(IServiceCallback callback, String packageName) {
    call(8, arguments(callback, packageName), null);
  }

  @Override
  public void unregistCallBack(IServiceCallback callback, String packageName) {
    call(9, arguments(callback, packageName), null);
  }

  @Override
  public void openAppReport(MiAppInfo appInfo, String packageName) {
    call(10, arguments(appInfo, packageName), null);
  }

  @Override
  public RemoteViews getRemoteViews(String packageName) {
    return call(11, data -> data.writeString(packageName), readFlagged(RemoteViews.CREATOR));
  }

  @Override
  public int miUniPay(MiBuyInfo buyInfo, String packageName) {
    return call(12, arguments(buyInfo, packageName), Parcel::readInt);
  }

  @Override
  public MiMessageResponse getPurchases() {
    // Takes no arguments, so the data parcel holds only the interface token.
    return call(13, data -> { }, readFlagged(MiMessageResponse.CREATOR));
  }

  @Override
  public MiMessageResponse getProducts(String productCodes) {
    return call(14, data -> data.writeString(productCodes), readFlagged(MiMessageResponse.CREATOR));
  }
}
