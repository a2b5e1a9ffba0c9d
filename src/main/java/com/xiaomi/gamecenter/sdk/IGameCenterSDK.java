/*
 * Declares the service's methods and, in Stub, the service-side dispatcher that unpacks a binder
 * transaction, calls the matching method on the implementation and writes back its answer.
 * asInterface hands back the implementation itself when it lives in the caller's process, and
 * otherwise a GameCenterSDKProxy that sends transactions over the binder. Each onTransact case
 * checks the interface token, reads the arguments in the order the proxy wrote them, runs the
 * method, writes a no-exception marker and then the result. Parcelable results go behind a 1 or 0
 * presence flag, which the proxy's readers expect.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

/**
 * The Game Center service. Its receiving side is IGameCenterSDK.Stub, its calling side
 * GameCenterSDKProxy; the transaction codes follow the order of the methods here, from 1.
 */
public interface IGameCenterSDK extends IInterface {
  boolean ConnService(MiAppInfo appInfo, String packageName);
  LoginResult miLogin(String packageName);
  void miLogout(String packageName);
  int miUniPayOffline(MiBuyInfoOffline buyInfo, String packageName, Bundle extras);
  int miUniPayOnline(MiBuyInfoOnline buyInfo, String packageName, Bundle extras);
  int miCardPay(CardBuyInfo buyInfo, String packageName, Bundle extras);
  MiAccountInfo miGetAccountInfo(String packageName);
  void registCallback(IServiceCallback callback, String packageName);
  void unregistCallBack(IServiceCallback callback, String packageName);
  void openAppReport(MiAppInfo appInfo, String packageName);
  RemoteViews getRemoteViews(String packageName);
  int miUniPay(MiBuyInfo buyInfo, String packageName);
  MiMessageResponse getPurchases();
  MiMessageResponse getProducts(String productCodes);

  /**
   * Abstract, so the service implementation subclasses it and supplies the method bodies, while
   * Stub adds only the binder dispatch.
   */
  public abstract static class Stub extends Binder implements IGameCenterSDK {
    public Stub() {
      // attachInterface records this object under the descriptor, so queryLocalInterface can find
      // it from the same process.
      this.attachInterface(this, "com.xiaomi.gamecenter.sdk.IGameCenterSDK");
    }

    /**
     * A null binder gives null rather than a proxy.
     */
    public static IGameCenterSDK asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // queryLocalInterface returns an object only when the binder belongs to this process; calls
      // then go straight to it with no parceling. Otherwise a proxy wraps the binder.
      IInterface local = obj.queryLocalInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
      return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : new GameCenterSDKProxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
      // A switch shares one scope, so these are declared once here and reused by the cases that
      // need them.
      String packageName;
      boolean result;
      switch(code) {
        case 1:
          // enforceInterface throws SecurityException when the caller's token differs, before any
          // argument is read.
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiAppInfo appInfo;
          // A 0 flag means the caller passed null; calling the creator anyway would misread the
          // package-name string that follows.
          if(0 != data.readInt()) {
            appInfo = (MiAppInfo)MiAppInfo.CREATOR.createFromParcel(data);
          } else {
            appInfo = null;
          }

          result = this.ConnService(appInfo, data.readString());
          // writeNoException must come before the result, because the proxy calls readException
          // before it reads anything else.
          reply.writeNoException();
          // The boolean travels as 1 or 0, and the proxy treats any non-zero value as true.
          reply.writeInt(result?1:0);
          return true;
        case 2:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          LoginResult loginResult = this.miLogin(data.readString());
          reply.writeNoException();
          if(loginResult != null) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which lets a
            // Parcelable free resources it no longer needs once written.
            loginResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        case 3:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          // Void method: the reply holds only the no-exception marker.
          this.miLogout(data.readString());
          reply.writeNoException();
          return true;
        case 4:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiBuyInfoOffline buyInfoOffline;
          if(0 != data.readInt()) {
            buyInfoOffline = (MiBuyInfoOffline)MiBuyInfoOffline.CREATOR.createFromParcel(data);
          } else {
            buyInfoOffline = null;
          }

          // Codes 4, 5 and 6 share one layout: flagged buy info, package name, flagged Bundle of
          // extras, and an int result in the reply.
          packageName = data.readString();
          int offlineResult;
          Bundle offlineExtras;
          if(0 != data.readInt()) {
            offlineExtras = Bundle.CREATOR.createFromParcel(data);
          } else {
            offlineExtras = null;
          }

          offlineResult = this.miUniPayOffline(buyInfoOffline, packageName, offlineExtras);
          reply.writeNoException();
          reply.writeInt(offlineResult);
          return true;
        case 5:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiBuyInfoOnline buyInfoOnline;
          if(0 != data.readInt()) {
            buyInfoOnline = (MiBuyInfoOnline)MiBuyInfoOnline.CREATOR.createFromParcel(data);
          } else {
            buyInfoOnline = null;
          }

          packageName = data.readString();
          Bundle onlineExtras;
          if(0 != data.readInt()) {
            onlineExtras = Bundle.CREATOR.createFromParcel(data);
          } else {
            onlineExtras = null;
          }

          int onlineResult = this.miUniPayOnline(buyInfoOnline, packageName, onlineExtras);
          reply.writeNoException();
          reply.writeInt(onlineResult);
          return true;
        case 6:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          CardBuyInfo cardBuyInfo;
          if(0 != data.readInt()) {
            cardBuyInfo = (CardBuyInfo)CardBuyInfo.CREATOR.createFromParcel(data);
          } else {
            cardBuyInfo = null;
          }

          packageName = data.readString();
          Bundle cardExtras;
          if(0 != data.readInt()) {
            cardExtras = Bundle.CREATOR.createFromParcel(data);
          } else {
            cardExtras = null;
          }

          int cardResult = this.miCardPay(cardBuyInfo, packageName, cardExtras);
          reply.writeNoException();
          reply.writeInt(cardResult);
          return true;
        case 7:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiAccountInfo accountInfo = this.miGetAccountInfo(data.readString());
          reply.writeNoException();
          if(accountInfo != null) {
            reply.writeInt(1);
            accountInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        case 8:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          // The callback arrives as a binder reference read with readStrongBinder, ahead of the
          // package name, matching the proxy's writeStrongInterface order.
          this.registCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
          reply.writeNoException();
          return true;
        case 9:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          this.unregistCallBack(IServiceCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
          reply.writeNoException();
          return true;
        case 10:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiAppInfo reportAppInfo;
          if(0 != data.readInt()) {
            reportAppInfo = (MiAppInfo)MiAppInfo.CREATOR.createFromParcel(data);
          } else {
            reportAppInfo = null;
          }

          this.openAppReport(reportAppInfo, data.readString());
          reply.writeNoException();
          return true;
        case 11:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          RemoteViews remoteViews = this.getRemoteViews(data.readString());
          reply.writeNoException();
          if(remoteViews != null) {
            reply.writeInt(1);
            remoteViews.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        case 12:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiBuyInfo buyInfo;
          if(0 != data.readInt()) {
            buyInfo = (MiBuyInfo)MiBuyInfo.CREATOR.createFromParcel(data);
          } else {
            buyInfo = null;
          }

          // Code 12 reads no extras slot, unlike codes 4 to 6.
          int uniPayResult = this.miUniPay(buyInfo, data.readString());
          reply.writeNoException();
          reply.writeInt(uniPayResult);
          return true;
        case 13:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          // Code 13 reads nothing beyond the token.
          MiMessageResponse purchases = this.getPurchases();
          reply.writeNoException();
          if(purchases != null) {
            reply.writeInt(1);
            purchases.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        case 14:
          data.enforceInterface("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          MiMessageResponse products = this.getProducts(data.readString());
          reply.writeNoException();
          if(products != null) {
            reply.writeInt(1);
            products.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }

          return true;
        case INTERFACE_TRANSACTION:
          // Answers the framework's query for this binder's descriptor, with no token check.
          reply.writeString("com.xiaomi.gamecenter.sdk.IGameCenterSDK");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
