/*
 * Static entry point of the SDK. init is synchronized and runs once: it records auth support,
 * creates the BaodianSdk instance and loads config, and release clears the flag so init can run
 * again. Delegate passes readiness and user-info requests to AuthGate. The two notify methods
 * start a PayTask or an ApiRequest that report back through NotifyCallback.
 */
package com.b.a.gamesdk;

import sylanix.billing.ApiRequest;
import sylanix.billing.AuthGate;
import sylanix.billing.AuthSupport;
import sylanix.billing.BaodianSdk;
import sylanix.billing.ConfigManager;
import com.common.core.api.base.log.Logger;
import com.yunos.mc.pay.PayTask;

import android.content.Context;
import android.text.TextUtils;

public class GameSdk {
	private static boolean sdkInited = false;
	private static boolean authSupported = false;

	public static class Delegate {
		public static boolean isReady() {
			return AuthGate.getInstance().isAuthorized();
		}

		public static void registerListener(ResultListener listener) {
			AuthGate.getInstance().fetchUserInfo(listener);
		}
	}

	public static synchronized void init(Context context, String appKey, String appSecret, ErrorCallback errorCallback,
			ResultCallback resultCallback) {
		// Later calls return immediately until release, even with different keys or callbacks.
		if (sdkInited) {
			return;
		}

		Logger.info("GameSDK Release version(" + GameSdk.getVersion() + ")");
		Logger.info("isYunosSystem = " + AuthSupport.isYunosDevice());

		// A null context is reported only if errorCallback is non-null, and sdkInited stays false,
		// so a later call can retry.
		if (context == null) {
			if (errorCallback != null) {
				Logger.info("context is null.");
				errorCallback.onError("context is null.");
			}
			return;
		}

		authSupported = AuthSupport.isAuthSupported(context);
		BaodianSdk.getInstance(context, appKey, appSecret, errorCallback, resultCallback);
		ConfigManager.getInstance().loadConfig();

		// Set last, so an exception thrown by any earlier step leaves init retryable.
		sdkInited = true;
	}

	public static synchronized void release() {
		if (sdkInited) {
			BaodianSdk.release();
			sdkInited = false;
		}
	}

	public static String getVersion() {
		return "ostv_1.2.0.5";
	}

	public static void sendNotify(String consumeId, int amount, NotifyCallback listener) {
		// Unlike notifyConsume, no argument is checked before the task starts.
		PayTask task = new PayTask(consumeId, amount, listener);

		task.startTask();
	}

	public static void notifyConsume(String consumeId, int amount, String orderId, String notifyUrl,
			NotifyCallback listener) {
		// A null or empty notifyUrl starts no request, and the error is reported and logged only
		// when listener is non-null.
		if (TextUtils.isEmpty(notifyUrl)) {
			String errorMsg = "notifyUrl不能为空";
			if (listener != null) {
				listener.onNotifyError(consumeId, amount, errorMsg);
				Logger.error("consume", errorMsg);
			}
		} else {
			ApiRequest request = new ApiRequest(consumeId, amount, orderId, notifyUrl, listener);

			request.startTask();
		}
	}
}
