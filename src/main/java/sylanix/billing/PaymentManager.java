/*
 * Routes payment work to two collaborators fixed at first construction. Token requests go to the
 * SdkClient from BaodianApiHolder, and the consume and QR payment screens start through
 * TvServiceManager, which is given that same client. getInstance builds the single instance under
 * a double-checked lock, and its context argument is used only on the first call.
 */
package sylanix.billing;

import android.content.Context;

import com.yunos.mc.config.AppConfig;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

/**
 * Singleton. Payment screens start from the context of the current init (AppConfig), so a release
 * and a new init do not leave them on the first init's context.
 * Construction needs BaodianApiHolder initialized, or IllegalArgumentException is thrown.
 */
public class PaymentManager {

    private SdkClient sdkClient = null;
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
        sdkClient = BaodianApiHolder.getInstance();
        consumeService = TvServiceManager.getInstance();
        // Runs only in the constructor, so a later BaodianApiHolder re-init does not change the
        // client held here or the one handed to the service.
        consumeService.setService(sdkClient);
    }

    public final boolean requestPayment(int amount, String title, String orderId, String notifyUrl,
                                        final ResponseCallbacks.ConsumeTokenCallback callback) {
        // Always returns true; the outcome of the request arrives only through callback.
        sdkClient.requestConsumeToken(amount, title, orderId, notifyUrl, callback);
        return true;
    }

    public final void consume(final String consumeToken, final String payTitle,
                              final ConsumeActivity.PayListener listener) {
        consumeService.startConsume(AppConfig.getContext(), consumeToken, payTitle, listener);
    }

    public final void qrPay(final String consumeToken, final QRPaymentActivity.PaymentCallback callback) {
        consumeService.startQrPayment(AppConfig.getContext(), consumeToken, callback);
    }
}
