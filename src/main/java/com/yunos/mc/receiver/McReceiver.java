/*
 * Handles three broadcasts. A connectivity change with an available active network asks the score
 * database to upload its pending records. The login broadcast, with a true success extra, passes
 * its "from" extra to the auth manager's package check. The delete-account broadcast clears the
 * tracker session and logs the auth manager out. Each branch uses the context from AppConfig
 * rather than the receiver's own context, and skips its work when that context is null.
 */
package com.yunos.mc.receiver;

import sylanix.billing.AuthManager;
import sylanix.billing.ScoreDatabase;
import sylanix.billing.TvSdkTracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.core.api.base.log.Logger;
import com.yunos.mc.config.AppConfig;

public class McReceiver extends BroadcastReceiver {
	static String loginAction = "com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST";
	static String deleteAccountAction = "com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT";
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo activeNetworkInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents with no action are ignored, so none of the equals calls below run on null.
		if (action == null) {
			return;
		}

		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			Logger.debug("mark", "网络状态已经改变");
			if (AppConfig.getContext() == null) {
				return;
			}
			// 获得网络连接服务
			connectivityManager = (ConnectivityManager) AppConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return;
			}
			// 获得ActiveNetworkInfo
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network means no connection, and isAvailable false means the network
			// cannot be used; in both cases nothing is uploaded.
			if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
				Logger.debug("mark", "没有可用网络");
				return;
			}
			String typeName = activeNetworkInfo.getTypeName();
			Logger.debug("mark", "当前网络名称：" + typeName);
			ScoreDatabase.getInstance(AppConfig.getContext()).uploadPending();
			return;
		}
		// 判断是否登陆成功的那个广播
		if (action.equals(loginAction)) {
			Logger.debug("mark", "登陆成功");
			if (intent.getExtras() != null && intent.getExtras().containsKey("aliyun_account_login_success")) {
				try {
					Logger.debug("mark", "containsKey(aliyun_account_login_success)");
					// A non-Boolean extra makes the cast throw, and a null extra makes toString
					// throw; the catch below logs either one and skips the auth check.
					Boolean isLoginSuccess = (Boolean) intent.getExtras().get("aliyun_account_login_success");
					if (isLoginSuccess.toString() == "true") {
						String from = intent.getExtras().getString("from");
						int fromFlag = intent.getExtras().getInt("fromFlag");
						Logger.debug("mark", "Login From:" + from + " fromFlag:" + fromFlag);

						Logger.debug("authmanager", "receive broadcast LOGIN_ACTION");
						if (AppConfig.getContext() != null)
							AuthManager.getInstance(AppConfig.getContext()).checkPackageAuth(from);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// 判断是否退出登陆的那个广播
		else if (action.equals(deleteAccountAction)) {
			Logger.debug("authmanager", "receive broadcast LOGOUT_ACTION");
			// 退出登陆，清空session
			TvSdkTracker.clearSession();
			try {
				if (AppConfig.getContext() != null)
					AuthManager.getInstance(AppConfig.getContext()).logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
