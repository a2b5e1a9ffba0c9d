package sylanix.billing;

import com.billing.api.consume.type.PayButtonType;

/**
 * api基类
 */
public abstract class BaseApi {
    /**
     * Subclasses must set both before any call; every method dereferences them without a check.
     */
    protected DepositRequester depositer;
    protected RequestSender sender;

    /**
     * Every method forwards its arguments unchanged. They are final, so subclasses can only swap
     * the collaborators.
     */
    public final void submitConsume(String orderId, PayButtonType consumeInfo, String payType, ResponseCallbacks.ConsumeCallback callback) {
        this.sender.submitConsume(orderId, consumeInfo, payType, callback);
    }

    public final void chargeToConsume(long amount, String payType, String orderId, ResponseCallbacks.ChargeToConsumeCallback callback) {
        this.sender.chargeToConsume(amount, payType, orderId, callback);
    }

    public final void requestConsumeToken(int amount, String appId, String orderId, String payType, ResponseCallbacks.ConsumeTokenCallback callback) {
        this.sender.requestConsumeToken(amount, appId, orderId, payType, callback);
    }

    public final void queryConsumeResult(String result, ResponseCallbacks.ConsumeResultCallback callback) {
        this.sender.queryConsumeResult(result, callback);
    }

    /**
     * Only deposit requests go through depositer; everything else goes through sender.
     */
    public final void requestDeposit(CallbackHolder.DepositCallback callback) {
        this.depositer.requestDeposit(callback);
    }

    public final void sendAuthCode(String phone, ResultListener listener) {
        this.sender.sendAuthCode(phone, listener);
    }

    public final void checkAuthCode(String phone, String code, ResultListener listener) {
        this.sender.checkAuthCode(phone, code, listener);
    }

    public final void cancelLoan(ResultListener listener) {
        this.sender.cancelLoan(listener);
    }
}
