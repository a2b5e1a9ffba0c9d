/*
 * Gives clients one set of billing calls, each forwarding unchanged to either the deposit
 * requester or the request sender. A subclass must assign both before any call, as SdkClient does
 * in its constructors. Results come back only through the callback or listener passed in, since
 * these methods return nothing.
 */
package sylanix.billing;

import com.billing.api.consume.type.PayButtonType;

/**
 * api基类
 */
public abstract class BaseApi {
    /**
     * Handles requestDeposit only; every other call goes through sender.
     */
    protected DepositRequester depositer;
    protected RequestSender sender;

    public final void submitConsume(String consumeToken, PayButtonType consumeType, String otherMsg, ResponseCallbacks.ConsumeCallback callback) {
        this.sender.submitConsume(consumeToken, consumeType, otherMsg, callback);
    }

    public final void chargeToConsume(long amount, String consumeToken, String otherMsg, ResponseCallbacks.ChargeToConsumeCallback callback) {
        this.sender.chargeToConsume(amount, consumeToken, otherMsg, callback);
    }

    /**
     * The amount is an int here but a long in chargeToConsume; both are passed on as given.
     */
    public final void requestConsumeToken(int amount, String title, String orderId, String notifyUrl, ResponseCallbacks.ConsumeTokenCallback callback) {
        this.sender.requestConsumeToken(amount, title, orderId, notifyUrl, callback);
    }

    public final void queryConsumeResult(String consumeToken, ResponseCallbacks.ConsumeResultCallback callback) {
        this.sender.queryConsumeResult(consumeToken, callback);
    }

    public final void requestDeposit(CallbackHolder.DepositCallback callback) {
        this.depositer.requestDeposit(callback);
    }

    public final void sendAuthCode(String token, ResultListener listener) {
        this.sender.sendAuthCode(token, listener);
    }

    public final void checkAuthCode(String token, String authCode, ResultListener listener) {
        this.sender.checkAuthCode(token, authCode, listener);
    }

    public final void cancelLoan(ResultListener listener) {
        this.sender.cancelLoan(listener);
    }
}
