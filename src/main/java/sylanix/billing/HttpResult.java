package sylanix.billing;

import java.util.concurrent.Future;

/**
 * Handle of a sent request: the pending task, or null when the request has already run.
 */
public final class HttpResult {
    private final Future<?> pending;

    public HttpResult(Object pending) {
        this.pending = (Future<?>) pending;
    }

    public boolean isDone() {
        return pending == null || pending.isDone();
    }
}
