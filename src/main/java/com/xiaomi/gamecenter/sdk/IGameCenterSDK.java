package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IInterface;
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
 * The Game Center service. Its receiving side is IGameCenterSDK$Stub, its calling side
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
}
