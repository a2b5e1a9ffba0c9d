/*
 * Gathers app and device facts once, in init, into static fields that the getters and
 * toJsonWithNick then read. init pulls the channel from ApkChannelReader, the screen size from the
 * default display, telephony ids, the package version and build properties. Until init runs, most
 * fields are empty strings or null and the screen sides are zero. toJsonWithNick combines some of
 * these fields with a nickname from the caller into one flat JSON object.
 */
package sylanix.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo
{
  /**
   * Set by init from the default display; they stay zero if the window manager or display is
   * missing, which makes resolution "0x0".
   */
  public static int screenShortSide = 0;
  public static int screenLongSide = 0;

  private static String appId = "";
  private static String channel = "";
  private static String appVersion = "";
  private static String packageName = "";
  private static String osName;
  private static String osVersion;
  protected static String sdkVersion;
  private static String utdid;
  private static String deviceModel;
  private static String resolution;
  private static String deviceId;
  private static String subscriberId;
  private static Context appContext;


  public static void init(Context context, String appId, String sdkVersion)
  {
    DeviceInfo.appId = appId;
    // loadCloudUuid yields "" when its reflective lookup fails.
    utdid = loadCloudUuid();
    channel = ApkChannelReader.getChannel(context);
    appContext = context;

    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      DisplayMetrics metrics = new DisplayMetrics();
      Display display = wm.getDefaultDisplay();
      if (display != null) {
        display.getMetrics(metrics);
        // The short and long sides are taken regardless of orientation, so a portrait 1080x1920
        // display still yields resolution "1920x1080".
        screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
      }
    }

    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    deviceId = tm.getDeviceId();
    subscriberId = tm.getSubscriberId();
    // placeholder ids when the device reports none
    if (TextUtils.isEmpty(deviceId))
      deviceId = "123451234567890";
    if (TextUtils.isEmpty(subscriberId)) {
      subscriberId = "123456789012345";
    }
    try
    {
      // Both are reset first so a failed lookup leaves no values from an earlier init; if only
      // getPackageInfo fails, packageName is kept and appVersion stays "".
      appVersion = (packageName = "");
      packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      appVersion = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    osName = "tvos";

    osVersion = Build.VERSION.RELEASE;
    DeviceInfo.sdkVersion = sdkVersion;
    deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    resolution = screenLongSide + "x" + screenShortSide;
  }

  /**
   * Builds a fresh map on each call; deviceId, subscriberId and packageName are left out.
   */
  public static String toJsonWithNick(String nick)
  {
    Map info = new HashMap();
    info.put("app_id", appId);
    info.put("app_version", appVersion);
    info.put("channel", channel);
    info.put("os", osName);
    info.put("os_version", osVersion);
    info.put("usernick", nick);
    info.put("utdid", utdid);
    info.put("sdk_version", sdkVersion);
    info.put("device_model", deviceModel);
    info.put("resolution", resolution);
    return new Gson().toJson(info);
  }

  /**
   * Calls the static no-argument getCloudUUID through reflection; any failure, including an absent
   * class, is swallowed and yields "".
   */
  private static String loadCloudUuid() {
    try {
      Class cls = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
      Method m = cls.getMethod("getCloudUUID");
      return (String)m.invoke(null, new Object[0]);
    }
    catch (Exception e)
    {
    }
    return "";
  }

  public static String getAppId() {
    return appId;
  }

  public static String getChannel() {
    return channel;
  }

  public static String getAppVersion() {
    return appVersion;
  }

  public static String getPackageName() {
    return packageName;
  }

  public static String getOsName() {
    return osName;
  }

  public static String getOsVersion() {
    return osVersion;
  }

  public static String getUtdid() {
    return utdid;
  }

  public static String getSdkVersion() {
    return sdkVersion;
  }

  public static String getDeviceModel() {
    return deviceModel;
  }

  public static String getResolution() {
    return resolution;
  }

  public static String getDeviceId() {
    return deviceId;
  }

  public static String getSubscriberId() {
    return subscriberId;
  }
}
