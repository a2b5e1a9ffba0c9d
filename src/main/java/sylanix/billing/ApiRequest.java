package sylanix.billing;

import com.b.a.gamesdk.NotifyCallback;
import com.yunos.mc.pay.PayTask;

/**
 * super receives only consumeId, amount and callback. orderId and notifyUrl reach PayTask
 * through the getTimestamp and getGatewayUrl overrides.
 */
public final class ApiRequest extends PayTask {

    private String orderId;
    private String notifyUrl;

    public ApiRequest(String consumeId, int amount, String orderId, String notifyUrl,
                      NotifyCallback callback) {

        super(consumeId,amount,callback);
        this.orderId = orderId;
        this.notifyUrl = notifyUrl;
    }

    @Override
    protected String getTimestamp() {
        return orderId;
    }

    @Override
    protected String getGatewayUrl() {
        return notifyUrl;
    }
}
