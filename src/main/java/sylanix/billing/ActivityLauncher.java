/*
 * Static entry points that hand a consume request or a QR payment request straight to the matching
 * activity's start method, passing the caller's context and listener through unchanged.
 */
package sylanix.billing;

import android.content.Context;

import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

public abstract class ActivityLauncher {

	public static void startConsume(Context context, String productCode,
			String payload, ConsumeActivity.PayListener listener) {
		ConsumeActivity.startConsume(context, productCode, payload, listener);
	}

	public static void startQrPayment(Context context, String payInfo,
			QRPaymentActivity.PaymentCallback listener) {
		QRPaymentActivity.start(context, payInfo, listener);
	}
}
