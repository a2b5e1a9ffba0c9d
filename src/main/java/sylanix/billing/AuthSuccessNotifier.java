package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

/**
 * Delivers one auth status to each live listener through onStatus.
 */
final class AuthSuccessNotifier implements ListenerRegistry.Notifier<String, ResultCallback> {
    final int status;

    AuthSuccessNotifier(int paramInt) {
        this.status = paramInt;
    }

    @Override
    public final void dispatch(ResultCallback paramResultCallback) {
        if (paramResultCallback != null) {
        	paramResultCallback.onStatus(this.status);
        }
    }
}
