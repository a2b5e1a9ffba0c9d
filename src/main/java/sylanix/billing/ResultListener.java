package sylanix.billing;

import com.common.core.api.base.error.ErrorCode;

/**
 * 最后请求结果的处理
 */
public interface ResultListener extends RequestListener {
    /**
     * 请求成功，返回 结果对象和请求对象
     *
     * @param requestInfo 对应请求的信息，请求的参数等所有内容在这个对象里面能找到
     * @param response    具体的接口返回对象
     */
    void onSuccess(RequestInfo requestInfo, Object response);

    /**
     * 请求失败，返回 错误代码和错误内容以及请求对象
     *
     * @param requestInfo 对应请求的信息，请求的参数等所有内容在这个对象里面能找到
     * @param response    具体的接口请求失败的返回对象，是某个具体的 {@link ErrorCode}
     */
    void onFailure(RequestInfo requestInfo, ErrorCode response);

}
