/*
 * Sends SDK boot, login, order, security-lock and payment events to an analytics tracker under a
 * fixed tracker name. Public track methods build a parameter map and pass it through trackEvent to
 * sendEvent, which adds common app and device parameters and sends the hit. Nothing is sent while
 * no tracker exists. It reads DeviceInfo for package name, version, channel and SDK version, so
 * DeviceInfo.init should run before init here. updateOrderId holds a current and a previous order
 * id in static state, and the login and auth events attach them.
 */
package sylanix.billing;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.b.a.gamesdk.GameSdk;
import com.tvgame.core.stat.event.TrackEvent;
import com.tvgame.core.stat.event.TrackPage;
import com.common.core.api.base.log.Logger;
import com.usertrack.analytics.Analytics;
import com.usertrack.analytics.AnalyticsSession;
import com.usertrack.analytics.HitBuilders;
import com.usertrack.analytics.Tracker;
import com.usertrack.analytics.core.auth.AppKeyAuth;
import com.usertrack.analytics.hit.CustomHitBuilder;
import com.yunos.mc.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public final class TvSdkTracker
{
    /**
     * Tracker name used both to obtain the tracker and to reset it.
     */
    private static String sdkName = "os_tv_game_sdk";
    private static long startTime = 0;
    private static String appName = "";
    private static String oldOrderId = "";
    private static String orderId = "";

    private static void sendEvent(HitBuilders.HitBuilder builder,
    Map<String, String> paramMap)
    {
      Tracker tracker = getTracker();
      if (tracker != null) {
        // With no map from the caller, the common parameters alone are sent; otherwise they are
        // added to the caller's map in place, and on a key clash the common value wins.
        if (paramMap == null) {
          paramMap = buildCommonParams();
        } else {
          paramMap.putAll(buildCommonParams());
        }
        builder.setProperties(paramMap);
        tracker.send(builder.build());
      }
    }

    /**
     * Configures the analytics singleton, starts a session, clears any earlier user account, then
     * sends a boot event. The channel argument only feeds the authentication; the tracker's
     * channel comes from DeviceInfo and is empty if DeviceInfo.init has not run.
     */
    public static void init(Context ctx, String appKey, String channel)
    {
      Analytics.getInstance().setContext(ctx);
      Analytics.getInstance().setApplication((Application)ctx.getApplicationContext());
      Analytics.getInstance().setChannel(DeviceInfo.getChannel());
      Analytics.getInstance().setAuthentication(new AppKeyAuth(appKey, channel));
      Analytics.getInstance().setVersion(GameSdk.getVersion());

      AnalyticsSession.getInstance().start();
      clearSession();
      trackEvent(TrackEvent.UT_EVE_BOOT, null);
    }

    public static void resetSession()
    {
      clearSession();
    }

    private static Tracker getTracker()
    {
      return Analytics.getInstance().getTracker(sdkName);
    }

    /**
     * Resolves the application label once and caches it; a failed lookup caches the
     * "UnknowAppname" fallback, so the label is not looked up again.
     */
    private static String getAppName()
    {
      if (!TextUtils.isEmpty(appName)) {
        return appName;
      }
      try {
        Context context = AppConfig.getContext();
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
          PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
          if (packageInfo != null) {
            appName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (TextUtils.isEmpty(appName)) {
        appName = "UnknowAppname";
      }
      return appName;
    }

    private static void trackEvent(TrackEvent event, Map<String, String> params)
    {
      sendEvent(new HitBuilders.EventHitBuilder(event.getEventId()), params);
    }

    /**
     * The page name serves as both page identifier and title.
     */
    private static void trackEvent(TrackPage event, Map<String, String> params) {
      HitBuilders.PageHitBuilder pageBuilder = new HitBuilders.PageHitBuilder(event.getPageName());

      pageBuilder.setPageTitle(event.getPageName());
      sendEvent(pageBuilder, params);
    }

    /**
     * The login flag is sent as "1" or "0".
     */
    public static void trackOrderInfo(boolean login)
    {
      Map params = new HashMap();
      params.put("is_login", login ? "1" : "0");
      trackEvent(TrackEvent.ORDER_INFO, params);
    }

    /**
     * Resets the tracker state and blanks the user account; setUserInfo sets it again on login.
     */
    public static void clearSession() {
      getTracker().reset(sdkName);
      Analytics.getInstance().updateUserAccount("", "");
    }

    public static void setUserInfo(String nick, String userId)
    {
      Logger.debug("utdump", "===== " + nick + " ===== login");
      Analytics.getInstance().updateUserAccount(nick, userId);
    }

    @SuppressLint({"NewApi"})
    private static Map<String, String> buildCommonParams() {
      Map params = new HashMap();
      params.put("ext-os", "TVBox");
      params.put("ext-sn", Build.SERIAL);
      params.put("ext-sdkver", GameSdk.getVersion());
      params.put("OS", "YunOS");

      params.put("apk_name", DeviceInfo.getPackageName());
      params.put("app_name", getAppName());

      params.put("app_version", DeviceInfo.getAppVersion());
      return params;
    }

    public static void trackQrcodeShown(String orderId) {
      Map params = new HashMap();
      params.put("order_id", orderId);
      trackEvent(TrackPage.QRCODE, params);
    }

    /**
     * Only non-empty ids are attached, so before any updateOrderId call neither key appears.
     */
    public static void trackLoginSuccess() {
      Map params = new HashMap();
      if (!TextUtils.isEmpty(orderId)) {
        params.put("order_id", orderId);
      }
      if (!TextUtils.isEmpty(oldOrderId)) {
        params.put("order_id_old", oldOrderId);
      }

      trackEvent(TrackEvent.LOGIN_SUCC, params);
    }

    public static void trackAuthSuccess() {
      Map params = new HashMap();
      if (!TextUtils.isEmpty(orderId)) {
        params.put("order_id", orderId);
      }
      if (!TextUtils.isEmpty(oldOrderId)) {
        params.put("order_id_old", oldOrderId);
      }

      trackEvent(TrackEvent.AUTH_SUCC, params);
    }

    /**
     * The current order id comes from the argument rather than stored state, while the previous
     * one comes from updateOrderId.
     */
    public static void trackAlipayExpose(String orderId, String exposeCode) {
      Map params = new HashMap();
      params.put("order_id", orderId);
      if (!TextUtils.isEmpty(oldOrderId)) {
        params.put("order_id_old", oldOrderId);
      }

      params.put("expose_code", exposeCode);
      trackEvent(TrackEvent.ALIPAY_EXPOSE, params);
    }

    /**
     * A null or empty id clears both slots. A new, different id moves the current one into
     * oldOrderId: "A" then "B" leaves orderId "B" and oldOrderId "A", and repeating "B" changes
     * nothing, so the previous id survives.
     */
    public static void updateOrderId(String newOrderId) {
      if (TextUtils.isEmpty(newOrderId)) {
        oldOrderId = "";
        orderId = "";
        Logger.info("utdump", "clear token");
        return;
      }
      if (!orderId.equals(newOrderId)) {
        oldOrderId = orderId;
        orderId = newOrderId;
      }
    }

    public static void trackSecurityLockExpose() {
      trackEvent(TrackEvent.SECURITY_LOCK_EXPOSE, null);
    }

    public static void trackSecurityLockClick() {
      trackEvent(TrackEvent.SECURITY_LOCK_CLICK, null);
    }

    public static void trackSecurityLockSuccess() {
      trackEvent(TrackEvent.SECURITY_LOCK_SUCC, null);
    }

    public static void trackSecurityLockOpen(String userId, int result) {
      Map params = new HashMap();
      params.put("user_id", userId);
      // result + "" gives the decimal text, so 0 becomes "0".
      params.put("result", result + "");
      trackEvent(TrackEvent.IS_SECURITY_LOCK_OPEN, params);
    }

    public static void trackSecurityLockResult(int result) {
      Map params = new HashMap();
      params.put("result", result + "");
      trackEvent(TrackEvent.IS_SECURITY_LOCK_SUCC, params);
    }

    /**
     * Reported as the QR-code click event with the fixed control name "Login".
     */
    public static void trackLoginClick(String orderId) {
      Map params = new HashMap();
      params.put("ControlName", "Login");
      params.put("order_id", orderId);
      trackEvent(TrackEvent.CLICK_QRCODE, params);
    }

    /**
     * The payment-specific and common parameters go into the hit builder's constructor; sendEvent
     * is called with no map, so it then sets a fresh common-parameter map as the properties.
     */
    public static void trackPayment(String itemValue, String itemName, String status, String payType)
    {
        Map<String, String> params = new HashMap<String, String>();

        params.put("payMethod", payType);
        params.put("sdkver", DeviceInfo.getSdkVersion());

        params.putAll(buildCommonParams());

        CustomHitBuilder event = new CustomHitBuilder(
          "",
          0x3b62,
          itemValue,
          itemName,
          status,
          params
        );
        sendEvent(event, null);
    }

    /**
     * Maps the type name, ignoring case, to a numeric code string; any other name sends no event.
     */
    public static void trackAlipayType(String orderId, String type, String balance) {
      if ("Alipay".equalsIgnoreCase(type))
        trackAlipayTypeClick(orderId, "1002", balance);
      else if ("Balance".equalsIgnoreCase(type))
        trackAlipayTypeClick(orderId, "1001", balance);
      else if ("Loan".equalsIgnoreCase(type))
        trackAlipayTypeClick(orderId, "1003", balance);
      else if ("SnSCoin".equalsIgnoreCase(type))
        trackAlipayTypeClick(orderId, "1004", balance);
    }

    private static void trackAlipayTypeClick(String orderId, String type, String balance)
    {
      Map params = new HashMap();
      params.put("order_id", orderId);
      params.put("type_code", type);
      params.put("account_balance", balance);
      trackEvent(TrackEvent.CLICK_ALIPAY_TYPE, params);
    }

    /**
     * Shares the CLICK_ALIPAY_TYPE event with trackAlipayTypeClick but uses a control name instead
     * of an order id and adds an is_new flag of "1" or "0".
     */
    public static void trackBalanceType(String controlid, String type, int point, boolean isNew) {
      Map params = new HashMap();
      params.put("ControlName", controlid);
      params.put("type_code", type);
      params.put("account_balance", String.valueOf(point));
      params.put("is_new", isNew ? "1" : "0");
      trackEvent(TrackEvent.CLICK_ALIPAY_TYPE, params);
    }

    public static void trackConfirmProtocol(String controlid, String orderid) {
      Map params = new HashMap();
      params.put("ControlName", controlid);
      params.put("order_id", orderid);
      trackEvent(TrackEvent.CLICK_CONFIRM_PROTOCOL, params);
    }

    public static void trackCheckProtocol(String controlid, String orderid) {
      Map params = new HashMap();
      params.put("ControlName", controlid);
      params.put("order_id", orderid);
      trackEvent(TrackEvent.CLICK_CHECK_PROTOCOL, params);
    }

    public static void trackSmsCheck(String orderid, String type) {
      Map params = new HashMap();
      params.put("order_id", orderid);
      params.put("from", type);
      trackEvent(TrackEvent.SMS_CHECK, params);
    }

    public static void trackOpenCreditSale(String orderid, String type) {
      Map params = new HashMap();
      params.put("order_id", orderid);
      params.put("from", type);
      trackEvent(TrackEvent.OPEN_CREDIT_SALE, params);
    }

    public static void trackSmsError(String orderid, String code, String error) {
      Map params = new HashMap();
      params.put("order_id", orderid);
      params.put("error_code", code);
      params.put("error_info", error);
      trackEvent(TrackEvent.SMS_ERROR, params);
    }

    public static void trackConfirmProtocolPage(String orderid) {
      Map params = new HashMap();
      params.put("order_id", orderid);
      trackEvent(TrackPage.CONFIRM_PROTOCOL, params);
    }

    public static void trackCheckProtocolPage(String orderid) {
      Map params = new HashMap();
      params.put("order_id", orderid);
      trackEvent(TrackPage.CECEK_PROTOCOL, params);
    }

    /**
     * Sends the page hit with only the common parameters.
     */
    public static void trackConfirmBack() {
      Map params = new HashMap();
      trackEvent(TrackPage.CONFIRM_BACK, params);
    }

    public static void trackConfirmBackClick(String controlid) {
      Map params = new HashMap();
      params.put("ControlName", controlid);
      trackEvent(TrackEvent.CLICK_CONFIRM_BACK, params);
    }
}
