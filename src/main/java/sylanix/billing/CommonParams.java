/*
 * Collects the request fields shared by calls: app, channel, OS, device and SDK details from
 * DeviceInfo, plus the signed-in user's id and nick when AuthManager has user info; put adds or
 * overwrites fields afterwards.
 */
package sylanix.billing;

import com.b.a.c.result.DepositInfo;
import com.yunos.mc.config.AppConfig;

import java.util.HashMap;

public final class CommonParams {

	HashMap<String, Object>	params = new HashMap<String, Object>();

	public CommonParams()
	{
		params.put("app_id", DeviceInfo.getAppId());
		params.put("app_version", DeviceInfo.getAppVersion());
		params.put("channel", DeviceInfo.getChannel());
		params.put("os", DeviceInfo.getOsName());
		params.put("os_version", DeviceInfo.getOsVersion());
		DepositInfo userInfo = AuthManager.getInstance(AppConfig.getContext()).getUserInfo();
      // With no user info, the userid and usernick keys are left out entirely rather than set to
      // null.
      if(userInfo != null)
      {
          params.put("userid", userInfo.getUserStrId());
          params.put("usernick", userInfo.getNick());
      }
      params.put("utdid", DeviceInfo.getUtdid());
      params.put("sdk_version", DeviceInfo.getSdkVersion());
      params.put("device_model", DeviceInfo.getDeviceModel());
      params.put("resolution", DeviceInfo.getResolution());
      params.put("imei", DeviceInfo.getDeviceId());
      params.put("imsi",DeviceInfo.getSubscriberId());
	}

	public final void put(String key, Object value)
	{
		params.put(key, value);
	}
}
