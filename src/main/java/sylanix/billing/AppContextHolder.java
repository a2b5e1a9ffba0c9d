/*
 * Keeps one shared holder of an application context and offers a static check of whether a given
 * service component can be resolved on the device. The context given to the first getInstance call
 * is stored; later calls return the same holder and ignore their argument.
 */
package sylanix.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 维护启动App的context环境持有者，只心服务安装检查.
 */
public class AppContextHolder {
	private static AppContextHolder instance = null;
	private static Context appContext = null;

	public static AppContextHolder getInstance(Context appContext) {
		if (null == instance) {
			synchronized (AppContextHolder.class) {
				if (null == instance) {
					instance = new AppContextHolder(appContext);
				}
			}
		}

		return instance;
	}

	private AppContextHolder(Context appContext) {
		AppContextHolder.appContext = appContext;
	}

	/**
	 * 检测某个Service组件是不是安装了.
	 * 
	 * @param packageName
	 *            要查询的包名
	 * @param serviceName
	 *            查询的Service组件名
	 * @return true表示安装
	 */
	public static boolean isServiceInstalled(Context context,
			String packageName, String serviceName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent();
		intent.setClassName(packageName, serviceName);
		// Resolves the explicit intent against installed services with no flags; any match counts
		// as installed, so an empty list gives false.
		List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
		boolean isInstalled = false;
		if (services.size() > 0) {
			isInstalled = true;
		}
		return isInstalled;
	}
}
