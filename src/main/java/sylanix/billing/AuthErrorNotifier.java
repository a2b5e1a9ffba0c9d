/*
 * Carries one auth error code and message to each live listener that
 * ListenerRegistry.notifyAuthError walks, calling its onError; a null callback is skipped.
 */
package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

final class AuthErrorNotifier implements ListenerRegistry.Notifier<String, ResultCallback> {
    final String message;
    final int code;

    AuthErrorNotifier(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void dispatch(ResultCallback callback) {
        if (callback != null) {
        	callback.onError(code, message);
        }
    }
}
