package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

/**
 * Carries the code and message captured at construction and passes both unchanged to each
 * listener's onError.
 */
final class AuthErrorNotifier implements ListenerRegistry.Notifier<String, ResultCallback> {
    final String message;
    final int code;

    AuthErrorNotifier(int paramInt, String paramString) {
        this.code = paramInt;
        this.message = paramString;
    }

    @Override
    public final void dispatch(ResultCallback paramResultCallback) {
        if (paramResultCallback != null) {
        	paramResultCallback.onError(code, message);
        }
    }
}
