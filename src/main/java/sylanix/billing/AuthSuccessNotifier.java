/*
 * Passes one auth status to each live listener walked by ListenerRegistry.notifyAuthSuccess
 * through onStatus; a null callback is skipped.
 */
package sylanix.billing;

import com.b.a.gamesdk.ResultCallback;

final class AuthSuccessNotifier implements ListenerRegistry.Notifier<String, ResultCallback> {
    final int status;

    AuthSuccessNotifier(int status) {
        this.status = status;
    }

    @Override
    public final void dispatch(ResultCallback callback) {
        if (callback != null) {
        	callback.onStatus(this.status);
        }
    }
}
