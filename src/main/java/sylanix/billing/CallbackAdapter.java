/*
 * Adapts request-layer results to an ApiCallback, turning a successful reply into one of three
 * outcomes after validating it as a BaseResponse. Transport failures go straight to onError with
 * the error code and message; the start and finish notifications are ignored. With a null callback
 * every event is dropped and validation is skipped.
 */
package sylanix.billing;

import com.common.core.api.base.error.ErrorCode;
import com.b.a.exception.SdkError;
import com.b.a.exception.SdkException;
import com.b.a.response.BaseResponse;

/**
 * 把请求回调转到ApiCallback.
 */
public final class CallbackAdapter implements ResultListener {

    /*---[ [0]Fields ] ---------------------------------------------------*/

    private ApiCallback listener = null;

    /*---[ [1]Construct ] -----------------------------------------------*/

    public CallbackAdapter(ApiCallback callback) {
        this.listener = callback;
    }

    /*---[ [2]Callback-Proxy ] -------------------------------------------*/

    @Override
    public final void onFailure(RequestInfo requestInfo, ErrorCode errorCode) {
        if (null != listener) {
            // parse error code.
            listener.onError(requestInfo, errorCode.getErrorCode(), errorCode.getErrorMessage());
        }
    }

    @Override
    public final void onSuccess(RequestInfo requestInfo, Object data) {
        if (null != listener) {
            try {
                // 验证并走到成功回调.
                BaseResponse.validate((BaseResponse)data);
                listener.onSuccess(requestInfo, data);
            } catch (SdkError authExc) {
                listener.onAuthExpired(requestInfo);
            } catch (SdkException exc) {
                // parse error code.
                listener.onError(requestInfo, exc.getErrCode(), exc.getErrMsg());
            }
        }
    }

    /*---[ [3]Callback-RequestListener ] ---------------------------------------*/

    @Override
    public final void onRequestStart(RequestInfo requestInfo) {
    }

    @Override
    public final void onRequestFinish(RequestInfo requestInfo) {
    }
}
