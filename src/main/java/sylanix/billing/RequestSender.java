package sylanix.billing;

import com.billing.api.consume.type.PayButtonType;

/**
 * Request calls for consume, charge, consume token, result query, auth codes and loan cancel.
 * Results arrive only through the callbacks.
 */
public interface RequestSender {
    public void submitConsume(String orderId, PayButtonType consumeInfo, String payType, ResponseCallbacks.ConsumeCallback callback);

    public void chargeToConsume(long amount, String payType, String orderId, ResponseCallbacks.ChargeToConsumeCallback callback);

    public void requestConsumeToken(int amount, String appId, String orderId, String payType, ResponseCallbacks.ConsumeTokenCallback callback);

    public void queryConsumeResult(String result, ResponseCallbacks.ConsumeResultCallback callback);

    public void sendAuthCode(String phoneNumber, ResultListener listener);

    public void checkAuthCode(String phoneNumber, String userInput, ResultListener listener);

    public void cancelLoan(ResultListener listener);
}
