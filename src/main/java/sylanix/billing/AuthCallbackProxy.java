/*
 * Sits between the SDK and the app as both its init listener and its auth listener. The two
 * ErrorCallback methods report init completion or failure to initCallback at most once. The
 * ResultCallback methods forward each auth event to authCallback when one is given. They then
 * broadcast it to every ListenerRegistry listener, so listeners inside the SDK hear it either way.
 */
package sylanix.billing;

import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;

public final class AuthCallbackProxy implements ResultCallback, ErrorCallback {
	/**
	 * Set by whichever of onCancel or onError(String) runs first; every later init report is
	 * ignored.
	 */
	private boolean initFinished = false;
	private ErrorCallback initCallback = null;
	private ResultCallback authCallback = null;

	public AuthCallbackProxy(ErrorCallback initCallback, ResultCallback authCallback) {
		this.initCallback = initCallback;
		this.authCallback = authCallback;
	}

	public final boolean isInitFinished() {
		return this.initFinished;
	}

	public final void onStatus(int status) {
		if (this.authCallback != null) {
			Logger.debug("authmanager", "=====onAuthSucess===== " + status);
			this.authCallback.onStatus(status);
		}
		ListenerRegistry.notifyAuthSuccess(status);
	}

	public final void onFailure() {
		if (this.authCallback != null) {
			Logger.debug("authmanager", "=====onLogout=====");
			this.authCallback.onFailure();
		}
		ListenerRegistry.notifyLogout();
	}

	/**
	 * Broadcast like the other auth events, so a payment waiting on authorisation hears the cancel.
	 */
	public final void onSuccess() {
		if (this.authCallback != null) {
			Logger.debug("authmanager", "=====onCancel=====");
			this.authCallback.onSuccess();
		}
		ListenerRegistry.notifyCancel();
	}

	public final void onError(int code, String msg) {
		if (authCallback != null) {
			Logger.debug("authmanager", "=====onAuthError===== " + code + ", " + msg);
			authCallback.onError(code, msg);
		}
		ListenerRegistry.notifyAuthError(code, msg);
	}

	public final void onCancel() {
		if (!initFinished) {
			initFinished = true;
			Logger.debug("authmanager", "=====onInitFinish=====");
			if (initCallback != null)
				initCallback.onCancel();
		}
	}

	/**
	 * A failed init also counts as finished, so isInitFinished turns true on an error too.
	 */
	public final void onError(String msg) {
		if (!this.initFinished) {
			this.initFinished = true;
			Logger.debug("authmanager", "=====onInitError===== " + msg);
			if (this.initCallback != null) {
				this.initCallback.onError(msg);
			}
		}
	}
}
