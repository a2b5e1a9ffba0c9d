/*
 * Contract for the consume, charge, token, verification-code and loan-cancel requests that BaseApi
 * forwards; SdkClient supplies ConsumeApiImpl. Every method returns void, so results reach callers
 * only through the callback or listener passed in.
 */
package sylanix.billing;

import com.billing.api.consume.type.PayButtonType;

public interface RequestSender {
    public void submitConsume(String consumeToken, PayButtonType consumeType, String otherMsg, ResponseCallbacks.ConsumeCallback callback);

    public void chargeToConsume(long amount, String consumeToken, String otherMsg, ResponseCallbacks.ChargeToConsumeCallback callback);

    public void requestConsumeToken(int amount, String title, String orderId, String notifyUrl, ResponseCallbacks.ConsumeTokenCallback callback);

    public void queryConsumeResult(String consumeToken, ResponseCallbacks.ConsumeResultCallback callback);

    public void sendAuthCode(String token, ResultListener listener);

    public void checkAuthCode(String token, String authCode, ResultListener listener);

    public void cancelLoan(ResultListener listener);
}
