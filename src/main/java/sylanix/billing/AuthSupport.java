/*
 * Decides whether the device can use account authorization and whether it looks like a YunOS
 * device. isAuthSupported requires both a resolvable authorize service and a minimum version code
 * of a separate package; isYunosDevice reads a hidden Android system property through reflection
 * plus two Java system properties.
 */
package sylanix.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.core.api.base.log.Logger;

import java.lang.reflect.Method;

public class AuthSupport {
	static String TAG = AuthSupport.class.getSimpleName();
	static String SEPARATOR_AND = "&";
	static String SEPARATOR_STAR = "*";

	static final class SystemProperties {
		private static Class<?> systemPropertiesClass = null;
		private static Method getMethod = null;

		public static String get(String key) {
			String value = null;
			try {
				// The reflected class and method are looked up once and cached; a failed lookup
				// leaves getMethod null, so the invoke below throws, is printed, and get returns
				// null.
				if (systemPropertiesClass == null) {
					systemPropertiesClass = Class
							.forName("android.os.SystemProperties");
					getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				value = (String) getMethod.invoke(systemPropertiesClass, key);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return value;
		}
	}

	public static boolean isYunosDevice() {
		// False only when all three checks come up empty: no chip property, no "lemur" in the VM
		// name, and no ro.yunos.version Java system property.
		if (TextUtils.isEmpty(SystemProperties.get("ro.yunos.product.chip"))
				&& !(System.getProperty("java.vm.name") != null && System
						.getProperty("java.vm.name").toLowerCase()
						.contains("lemur"))
				&& null == System.getProperty("ro.yunos.version")) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isAuthSupported(Context context) {
		boolean isInstalled =
				AppContextHolder.isServiceInstalled(context, "com.yunos.account",
						"com.yunos.account.gamebox.authorize.AuthorizeService");
		int vCode = getAuthVersionCode(context);
		boolean isSupportAuth = isInstalled && vCode >= 2100270002;

		Logger.debug(String.format("isSupportAuth = %s (%s, %d)", isSupportAuth, isInstalled, vCode));
		return isSupportAuth;
	}
	
	private static int getAuthVersionCode(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.aliyun.ams.tyid", 0);
			if (null != packageInfo) {
				return packageInfo.versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 when the package is missing, so isAuthSupported then always fails the version
		// comparison.
		return 0;
	}
}
