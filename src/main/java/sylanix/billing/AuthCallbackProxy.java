package sylanix.billing;

import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;

/**
 * Routes auth results to authCallback and to ListenerRegistry. Routes init completion to
 * initCallback, at most once.
 */
public final class AuthCallbackProxy implements ResultCallback, ErrorCallback {
	private boolean initFinished = false;
	private ErrorCallback initCallback = null;
	private ResultCallback authCallback = null;

	public AuthCallbackProxy(ErrorCallback paramErrorCallback, ResultCallback paramResultCallback) {
		
		this.initCallback = paramErrorCallback;
		this.authCallback = paramResultCallback;
	}

	public final boolean isInitFinished() {
		return this.initFinished;
	}

	/**
	 * Broadcasts to registered listeners even when authCallback is null.
	 */
	public final void onStatus(int status) {
		if (this.authCallback != null) {
			StringBuilder localStringBuilder = new StringBuilder(
					"=====onAuthSucess===== ");
			String str1 = localStringBuilder.append(status).toString();
			String str2 = str1;
			Logger.debug("authmanager", str2);
			ResultCallback localResultCallback = this.authCallback;
			int i = status;
			localResultCallback.onStatus(i);
		}
		ListenerRegistry.notifyAuthSuccess(status);
	}

	public final void onFailure() {
		if (this.authCallback != null) {
			Logger.debug("authmanager", "=====onLogout=====");
			ResultCallback localResultCallback = this.authCallback;
			localResultCallback.onFailure();
		}
		ListenerRegistry.notifyLogout();
	}

	/**
	 * Broadcast like the other auth events, so a payment waiting on authorisation hears the cancel.
	 */
	public final void onSuccess() {
		if (this.authCallback != null) {
			Logger.debug("authmanager", "=====onCancel=====");
			ResultCallback localResultCallback = this.authCallback;
			localResultCallback.onSuccess();
		}
		ListenerRegistry.notifyCancel();
	}

	public final void onError(int code, String msg) {
		if (authCallback != null) {
			StringBuilder localStringBuilder = new StringBuilder("=====onAuthError===== ");
			
			String msg1 = msg;
			String errorLog = localStringBuilder.append(code).append(", ").append(msg1).toString();
			Logger.debug("authmanager", errorLog);
			ResultCallback callback = authCallback;
			callback.onError(code, msg);
		}
		ListenerRegistry.notifyAuthError(code, msg);
	}

	/**
	 * initFinished lets init completion be reported only once. Whichever of onCancel or
	 * onError(String) arrives first wins; later calls are dropped.
	 */
	public final void onCancel() {
		boolean flag = initFinished;
		if (!flag) {
			initFinished = true;
			Logger.debug("authmanager", "=====onInitFinish=====");
			if (initCallback != null)
				initCallback.onCancel();
		}
	}

	/**
	 * Shares the once-only guard with onCancel.
	 */
	public final void onError(String paramString) {
		if (!this.initFinished) {
			this.initFinished = true;
			StringBuilder localStringBuilder = new StringBuilder(
					"=====onInitError===== ");
			String str = paramString;
			String localObject = localStringBuilder.append(str).toString();
			Logger.debug("authmanager", localObject);
			if (this.initCallback != null) {
				ErrorCallback localErrorCallback = this.initCallback;
				localErrorCallback.onError(paramString);
			}
		}
	}
}
