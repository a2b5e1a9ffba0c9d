/*
 * Front for login and authorization that first decides, through AuthSupport, whether the device
 * can authorize at all, and only then creates the AuthManager that talks to the account service.
 * init must run before the other methods: it stores the callback and the supported flag they all
 * read, and when support is missing each query answers false or an error without touching the
 * manager. uninit releases the manager and drops the singleton, so the next getInstance starts
 * unconfigured.
 */
package sylanix.billing;

import android.content.Context;
import android.content.Intent;

import com.common.core.api.base.log.Logger;
import com.b.a.gamesdk.ResultListener;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.mc.config.AppConfig;
import com.yunos.tv.baodian.common.AuthWrapperActivity;

public class AuthGate {
	// --[ Singleton ]------------------------------------------------------
	private static AuthGate INSTANCE = null;

	// --[ Fields ] --------------------------------------------------------
	private AuthManager authManager = null;
	/**
	 * Set by init; while false, authManager stays null and no method here calls it.
	 */
	private boolean supported = false;
	private AuthCallbackProxy initCallback = null;

	// --[ Constructor ] ---------------------------------------------------
	public static AuthGate getInstance() {
		if (INSTANCE == null) {
			synchronized (AuthGate.class) {
				if (INSTANCE == null) {
					INSTANCE = new AuthGate();
				}
			}
		}
		return INSTANCE;
	}

	private AuthGate() {
	}

	// --[ Initialization ] --------------------------------------------------

	public final void init(Context context, AuthCallbackProxy initCallback) {
		this.initCallback = initCallback;
		this.supported = AuthSupport.isAuthSupported(context);
		if (this.supported) {
			AuthManager.setInitCallback(initCallback);
			this.authManager = AuthManager.getInstance(context);
		} else {
			// 设备不支持登陆授权
			if (this.initCallback != null) {
				this.initCallback.onCancel();
				this.initCallback.onError(-1009,
						"设备不支持登陆授权");
			}
		}
	}

	public static void uninit() {
		Logger.debug("init", "McUser unInit.");
		AuthManager.release();
		INSTANCE = null;
	}

	// --[ User/Auth APIs ] ------------------------------------------------

	public final boolean isLoggedIn() {
		if (!this.supported) {
			return false;
		}
		int state = authManager.getLoginState();
		// 200 from getLoginState counts as logged in; -1, returned while the service is not bound,
		// and any other value count as not.
		if (state == 200) {
			return true;
		}

		return false;
	}

	public final boolean authorize(int loginSceneId) {
		if (!this.supported) {
			// 设备不支持登陆授权
			if (this.initCallback != null) {
				this.initCallback.onError(-1009,
						"设备不支持登陆授权");
			}
			return false;
		}

		boolean loggedIn = authManager.ensureAuthorized(loginSceneId);

		// When the manager does not report authorization, the login screen is started from the
		// application context, which needs FLAG_ACTIVITY_NEW_TASK; the scene id travels as an
		// extra, and false is still returned at once.
		if (!loggedIn) {
			Intent intent = new Intent(AppConfig.getContext(), AuthWrapperActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ali_tv_extra_login_from", loginSceneId);
			intent.putExtra("ali_tv_extra_login_type",
					"ali_tv_extra_login_type_login");
			AppConfig.getContext().startActivity(intent);
		}

		return loggedIn;
	}

	public final boolean isAuthorized() {
		if (!this.supported) {
			return false;
		}
		
		if (!BaodianApiHolder.isLoggedIn()) {
			return false;
		}

		return true;
	}



	public final void fetchUserInfo(ResultListener listener) {
		if (!this.supported) {
			if (null != listener) {
				listener.onCode(ResultCodes.CODE_ERROR_ACCESS_TOKEN);
				return;
			}
		} else {
			this.authManager.fetchUserInfo(listener);
		}
	}



}
