/*
 * Sends billing requests to a remote API and turns the untyped replies into typed callbacks. Each
 * consume or charge method builds a string parameter map, wraps the caller's callback in an
 * ApiCallback inside a CallbackAdapter, and passes both to ApiClient's tokenStore.sendRequest with
 * an API method name and an ApiRequestTypes value. The adapters cast or parse the raw result into
 * the response type of that call. The two consume paths also report the pay button outcome through
 * PayButtonReporter. The auth code and loan calls skip the adapter and pass the given
 * ResultListener straight through.
 */
package sylanix.billing;

import android.text.TextUtils;

import com.common.core.api.base.log.Logger;
import com.billing.api.consume.type.PayButtonType;
import com.b.a.c.result.CoinChargeResponse;
import com.b.a.c.result.CoinConsumeResponse;
import com.b.a.c.result.ConsumeResultResponse;
import com.b.a.c.result.ConsumeToken;
import com.yunos.mc.config.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ConsumeApiImpl implements RequestSender {
    /**
     * Tag shared by the debug lines of the adapters in this class.
     */
    static String logTag = ConsumeApiImpl.class.getSimpleName();

    @Override
    public final void requestConsumeToken(int amount, String title,
                                    String orderId, String notifyUrl,
                                    final ResponseCallbacks.ConsumeTokenCallback callback)
    {
        // A TreeMap keeps the keys sorted, so the map logged below lists them alphabetically:
        // amount, app_order_id, cp_app_key, notify_url, sdk_ver, title.
        Map<String, String> params = new TreeMap<>();
        params.put("app_order_id", orderId);
        params.put("amount", String.valueOf(amount));
        params.put("title", title);
        // A null or empty notify URL is sent as an empty string, so the notify_url key always
        // carries a non-null value.
        if (TextUtils.isEmpty(notifyUrl)) {
            notifyUrl = "";
        }
        params.put("notify_url", notifyUrl);
        params.put("sdk_ver", DeviceInfo.getSdkVersion());
        String appKey = AppConfig.getChannel();
        // The channel from AppConfig is preferred; when it is null or empty, the app id from
        // DeviceInfo is sent as cp_app_key instead.
        params.put("cp_app_key", TextUtils.isEmpty(appKey)?DeviceInfo.getAppId():appKey);
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback() {
            @Override
            public final void onSuccess(RequestInfo requestInfo, Object result) {
                Logger.debug(logTag, "onResponseOK");
                if (callback != null) {
                    // The untyped result is turned into a ConsumeToken by ConsumeToken.fromObject
                    // before it reaches the caller.
                    callback.onSuccess(ConsumeToken.fromObject(result));
                }
            }

            @Override
            public final void onError(RequestInfo requestInfo, String errCode, String message) {
                Logger.debug(logTag, "onResponseError");
                if (callback != null) {
                    callback.onError(errCode, message);
                }
            }

            @Override
            public final void onAuthExpired(RequestInfo requestInfo) {
                Logger.debug(logTag, "onAuthExpire");
                callback.onAuthExpired();
            }
        });
        // Logged at info level with every parameter, before the request is sent.
        Logger.info("consume", "getConsumeToken " + params.toString());
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.consumetoken.get", ApiRequestTypes.getConsumeToken, adapter);
    }

    @Override
    public final void submitConsume(final String consumeToken, final PayButtonType consumeType, String otherMsg, final ResponseCallbacks.ConsumeCallback callback)
    {
        // consumeType must not be null: its value is read here before any request is built, and
        // both adapter branches use it again for reporting.
        String type = consumeType.getValue();
        // The caller's message is replaced with the JSON text built by DeviceInfo.toJsonWithNick,
        // and that text is sent as other_msg.
        otherMsg = DeviceInfo.toJsonWithNick(otherMsg);
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback() {
            @Override
            public final void onSuccess(RequestInfo requestInfo, Object result) {
                if (callback != null) {
                    // Reporting sits inside the null check on callback, so no pay button report is
                    // made when there is no callback. Any failure while reading the response or
                    // reporting is swallowed, so the caller still gets onSuccess.
                    try {
                        CoinConsumeResponse consumeResponse = (CoinConsumeResponse) result;
                        CoinConsumeResponse.ConsumeResult consumeResult = consumeResponse.getData().getCoinConsumeOrder();
                        // A successful consume is reported with the amount and credit amount of
                        // the returned consume order, and with true.
                        PayButtonReporter.reportPayButton(consumeType,
                            consumeResult.getAmount(), consumeResult.getCreditAmount(), true);
                    } catch (Exception ignored) {
                    }
                    callback.onSuccess((CoinConsumeResponse) result);
                }
            }

            @Override
            public final void onError(RequestInfo requestInfo, String errCode, String message) {
                if (callback != null) {
                    try {
                        // An error carries no response body, so the amount and shortage are parsed
                        // back from the consume token string that was submitted, and the report is
                        // made with false.
                        ConsumeToken token = ConsumeToken.fromString(consumeToken);
                        PayButtonReporter.reportPayButton(consumeType,
                            token.getAmount(),
                            token.getShortage(), false);
                    } catch (Exception ignored) {}
                    // Called whether or not the report above succeeded.
                    callback.onError(errCode, message);
                }
            }

            @Override
            public final void onAuthExpired(RequestInfo requestInfo) {
                if (callback != null) {
                    callback.onAuthExpired();
                }
            }
        });
        Map<String, String> params = new TreeMap<>();
        params.put("consume_token", consumeToken);
        params.put("consume_type", type);
        params.put("other_msg", otherMsg);
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.common.consume", ApiRequestTypes.consumeCommon, adapter);
    }

    @Override
    public final void chargeToConsume(long amount, String consumeToken, String otherMsg, final ResponseCallbacks.ChargeToConsumeCallback callback)
    {
        // As in submitConsume, other_msg carries the JSON from DeviceInfo.toJsonWithNick rather
        // than the raw message.
        otherMsg = DeviceInfo.toJsonWithNick(otherMsg);
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback() {
            @Override
            public final void onSuccess(RequestInfo requestInfo, Object result) {
                if (callback != null) {
                    // The result is cast to CoinChargeResponse, so a result of any other type
                    // throws ClassCastException here.
                    callback.onSuccess((CoinChargeResponse) result);
                }
            }

            @Override
            public final void onError(RequestInfo requestInfo, String errCode, String message) {
                if (callback != null) {
                    callback.onError(errCode, message);
                }
            }

            @Override
            public final void onAuthExpired(RequestInfo requestInfo) {
                callback.onAuthExpired();
            }
        });
        Map<String, String> params = new TreeMap<>();
        // The long amount is sent as its decimal string; for example, 1500 becomes "1500".
        params.put("amount", String.valueOf(amount));
        params.put("consume_token", consumeToken);
        params.put("other_msg", otherMsg);
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.charge.chargetoconsume", ApiRequestTypes.chargeAndConsume, adapter);
    }

    @Override
    public final void queryConsumeResult(String consumeToken, final ResponseCallbacks.ConsumeResultCallback callback) {
        // This adapter calls the callback without null checks, so a callback must always be
        // passed.
        CallbackAdapter adapter = new CallbackAdapter(new ApiCallback() {
            @Override
            public final void onSuccess(RequestInfo requestInfo, Object result) {
                callback.onSuccess((ConsumeResultResponse) result);
            }

            @Override
            public final void onError(RequestInfo requestInfo, String errCode, String message) {
                callback.onError(errCode, message);
            }

            @Override
            public final void onAuthExpired(RequestInfo requestInfo) {
                callback.onAuthExpired();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("consume_token", consumeToken);
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.consumeresult.get", ApiRequestTypes.queryConsumeResult, adapter);
    }

    @Override
    public final void sendAuthCode(String token, ResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The ResultListener goes to sendRequest as given, with no adapter, so it receives the
        // request start, finish, success and failure events itself.
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.authcode.send", ApiRequestTypes.payAuthCodeSend, listener);
    }

    @Override
    public final void checkAuthCode(String token, String authCode, ResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The token and the entered code travel in one request, and the listener is passed on
        // unwrapped, as in sendAuthCode.
        params.put("authcode", authCode);
        ApiClient.getInstance().tokenStore.sendRequest(params, "taobao.baodian.authcode.check", ApiRequestTypes.payAuthCodeCheck, listener);
    }

    @Override
    public final void cancelLoan(ResultListener listener) {
        // Passes null instead of a parameter map, since the loan cancel call sends no parameters.
        ApiClient.getInstance().tokenStore.sendRequest(null, "taobao.baodian.loan.cancel", ApiRequestTypes.loanCancel, listener);
    }
}
