/*
 * Receives one request's outcome: a result, an error code and message, or expired authorization.
 */
package sylanix.billing;

public interface ApiCallback {
    public abstract void onSuccess(RequestInfo requestInfo, Object result);

    public abstract void onError(RequestInfo requestInfo, String errCode, String message);

    public abstract void onAuthExpired(RequestInfo requestInfo);
}
