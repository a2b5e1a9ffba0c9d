/*
 * Callbacks fired at the start and finish of a request, each given its RequestInfo.
 */
package sylanix.billing;

/**
 * 网络请求监听器
 */
public interface RequestListener {
    void onRequestStart(RequestInfo requestInfo);

    void onRequestFinish(RequestInfo requestInfo);
}
