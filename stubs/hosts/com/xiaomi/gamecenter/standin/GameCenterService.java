/*
 * Holds one fixed player, a login code, a pay result starting at PAY_REFUSED, a catalogue in
 * insertion order and the purchase list, all behind synchronized methods. ConnService must first
 * succeed with a non-empty app id and key; until then miLogin answers -102 and payments are
 * refused. miUniPayOffline returns any pay result other than 0 or -18005 at once; otherwise it
 * records a purchase of a known product, with the price in cents rounded, and returns that result.
 * Login results are built through a parcel, as the client receives them, and most other calls
 * throw UnsupportedOperationException.
 */
package com.xiaomi.gamecenter.standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.xiaomi.gamecenter.sdk.GameCenterClient;
import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.IServiceCallback;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the Xiaomi Game Center service app (AIDL IGameCenterSDK), test-only. It accepts an
 * app that gives an app id and key, reports its player logged in (a test may set another login
 * code), answers products from the catalogue a test fills, and keeps the purchase list. App store
 * rules: a payment is refused (PAY_REFUSED) and no purchase is listed until a test's own
 * setPayResult grants one.
 */
public class GameCenterService extends IGameCenterSDK.Stub {
  public static final int PAY_REFUSED = -18006;
  public static final int NO_PURCHASES = 1008;

  private final long uid;
  private final String nickName;
  private int loginCode;
  private int payResult = PAY_REFUSED;
  private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
  private final JSONArray purchases = new JSONArray();
  private String connectedAppId;

  public GameCenterService(long uid, String nickName) {
    this.uid = uid;
    this.nickName = nickName;
  }

  /** Answers the Game Center client's bind in this Robolectric application. */
  public void install(Application application) {
    ComponentName component = new ComponentName("com.xiaomi.gamecenter", GameCenterService.class.getName());
    ShadowPackageManager packageManager = Shadows.shadowOf(application.getPackageManager());
    packageManager.addServiceIfNotPresent(component);
    packageManager.addIntentFilterForService(component, new IntentFilter(GameCenterClient.SERVICE_ACTION));
    Shadows.shadowOf(application).setComponentNameAndServiceForBindService(component, this);
  }

  public synchronized void setLoginCode(int loginCode) {
    this.loginCode = loginCode;
  }

  public synchronized void setPayResult(int payResult) {
    this.payResult = payResult;
  }

  public synchronized void addProduct(String productCode, String type, String name, String currencyCode, String price)
      throws JSONException {
    catalogue.put(productCode, new JSONObject().put("productCode", productCode).put("type", type).put("name", name)
        .put("description", name).put("currencyCode", currencyCode).put("price", price));
  }

  public synchronized String getConnectedAppId() {
    return connectedAppId;
  }

  @Override
  public synchronized boolean ConnService(MiAppInfo appInfo, String packageName) {
    if (appInfo == null || isEmpty(appInfo.getAppId()) || isEmpty(appInfo.getAppKey())) {
      return false;
    }
    connectedAppId = appInfo.getAppId();
    return true;
  }

  @Override
  public synchronized LoginResult miLogin(String packageName) {
    final int code = connectedAppId == null ? -102 : loginCode;
    final MiAccountInfo account = code != 0 ? null : (MiAccountInfo) fromWire(MiAccountInfo.CREATOR, parcel -> {
      parcel.writeLong(uid);
      parcel.writeString("session-" + uid);
      parcel.writeString(nickName);
    });
    return (LoginResult) fromWire(LoginResult.CREATOR, parcel -> {
      parcel.writeInt(code);
      parcel.writeParcelable(account, 0);
    });
  }

  @Override
  public synchronized int miUniPayOffline(MiBuyInfoOffline buyInfo, String packageName, Bundle extras) {
    if (payResult != 0 && payResult != -18005) {
      return payResult;
    }
    JSONObject product = catalogue.get(buyInfo.getProductId());
    if (connectedAppId == null || product == null) {
      return PAY_REFUSED;
    }
    try {
      double price = Double.parseDouble(product.getString("price"));
      purchases.put(new JSONObject().put("productCode", buyInfo.getProductId()).put("orderId", buyInfo.getOrderId())
          .put("purchaseDate", System.currentTimeMillis()).put("currencyCode", product.getString("currencyCode"))
          .put("price", price).put("priceInCents", Math.round(price * 100)));
    } catch (JSONException e) {
      return PAY_REFUSED;
    }
    return payResult;
  }

  @Override
  public synchronized MiMessageResponse getProducts(String productCodes) {
    MiMessageResponse response = new MiMessageResponse();
    try {
      JSONArray codes = new JSONArray(productCodes);
      JSONArray products = new JSONArray();
      for (int i = 0; i < codes.length(); i++) {
        if (catalogue.containsKey(codes.getString(i))) {
          products.put(catalogue.get(codes.getString(i)));
        }
      }
      response.setData(new JSONObject().put("products", products).toString());
    } catch (JSONException e) {
      response.setResultCode(-1);
    }
    return response;
  }

  @Override
  public synchronized MiMessageResponse getPurchases() {
    MiMessageResponse response = new MiMessageResponse();
    if (purchases.length() == 0) {
      response.setResultCode(NO_PURCHASES);
    } else {
      response.setData("{\"purchases\":" + purchases + "}");
    }
    return response;
  }

  @Override
  public void registCallback(IServiceCallback callback, String packageName) {
    // This stand-in asks the app to start no activity.
  }

  private static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  // Builds an entry object from its parcel form, as the client receives it.
  private static Object fromWire(Parcelable.Creator creator, Consumer<Parcel> writer) {
    Parcel parcel = Parcel.obtain();
    try {
      writer.accept(parcel);
      parcel.setDataPosition(0);
      return creator.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  @Override
  public void miLogout(String packageName) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int miUniPayOnline(MiBuyInfoOnline buyInfo, String packageName, Bundle extras) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int miCardPay(CardBuyInfo buyInfo, String packageName, Bundle extras) {
    throw new UnsupportedOperationException();
  }

  @Override
  public MiAccountInfo miGetAccountInfo(String packageName) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void unregistCallBack(IServiceCallback callback, String packageName) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void openAppReport(MiAppInfo appInfo, String packageName) {
    throw new UnsupportedOperationException();
  }

  @Override
  public RemoteViews getRemoteViews(String packageName) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int miUniPay(MiBuyInfo buyInfo, String packageName) {
    throw new UnsupportedOperationException();
  }
}
