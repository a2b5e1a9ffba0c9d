package sylanix.billing;

/**
 * Handle of a sent request, as the HTTP handlers return it.
 */
public final class HttpResult {
    public HttpResult(Object pending) {
    }
}
