package sylanix.billing;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

/**
 * Singleton that keeps the context from the first call for every later payment screen.
 * Construction needs BaodianApiHolder initialized, or IllegalArgumentException is thrown.
 */
public class PaymentManager {

    private SdkClient apiClient = null;
    private Context context = null;
    private TvServiceManager consumeService = null;

    private static PaymentManager instance = null;

    public static PaymentManager getInstance(final Context context) {
        if (null == instance) {
            synchronized (PaymentManager.class) {
                if (null == instance) {
                    instance = new PaymentManager(context);
                }
            }
        }

        return instance;
    }

    private PaymentManager(final Context context) {
        this.context = context;
        apiClient = BaodianApiHolder.getInstance();
        consumeService = TvServiceManager.getInstance();
        consumeService.setService(apiClient);
    }

    /**
     * Always returns true; the outcome arrives only through the callback.
     */
    public final boolean requestPayment(int amountType, String title, String channelId, String description,
                                        final ResponseCallbacks.ListCallback callback) {
        apiClient.requestConsumeToken(amountType, title, channelId, description, callback);
        return true;
    }

    public final void consume(final String consumeToken, final String payTitle,
                              final ConsumeActivity.PayListener listener) {
        consumeService.startConsume(context, consumeToken, payTitle, listener);
    }

    public final void qrPay(final String consumeToken, final QRPaymentActivity.PaymentCallback callback) {
        consumeService.startQrPayment(context, consumeToken, callback);
    }
}
