/*
 * Singleton front for payments over the PaymentManager singleton, built from AppConfig's context.
 * pay asks for a consume token and turns each outcome into a ChargeCallback result with an int
 * code. consume and qrPay start the payment screens and map their results onto PayCallback.
 * startPayListener tells a PayListener whether paying is available. For a logged-in user without
 * authorisation it first starts authorisation and answers later from the auth broadcast.
 */
package sylanix.billing;

import com.b.a.c.result.ConsumeToken;
import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;
import com.yunos.mc.config.AppConfig;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.mc.codes.ResultCodes.StringCodeMap;
import com.yunos.mc.messages.ErrorMessages;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;

public class PaymentFacade {

    private static final String TAG = PaymentFacade.class.getSimpleName();
    private PaymentManager paymentManager = null;

    private static PaymentFacade instance = null;

    /**
     * Read and cleared by payCallback: while true, a cancel broadcast reports onPaid instead of
     * availability.
     */
    public static boolean isPaying = false;

    public static PaymentFacade getInstance() {
        if (instance == null) {
            synchronized (PaymentFacade.class) {
                if (instance == null) {
                    instance = new PaymentFacade();
                }
            }
        }

        return instance;
    }

    private PaymentFacade() {
        paymentManager = PaymentManager.getInstance(AppConfig.getContext());
    }

    /**
     * Only amount, title, orderId and notifyUrl are sent. With a null callback every outcome is
     * dropped.
     */
    public final void pay(PaymentRequest request, final ChargeCallback callback) {
        paymentManager.requestPayment(request.amount, request.title, request.orderId, request.notifyUrl, new ResponseCallbacks.ConsumeTokenCallback() {
            @Override
            public void onSuccess(final ConsumeToken token) {
                if (callback == null) {
                    return;
                }

                // A success with no token becomes CODE_ERROR_UNKNOWN, so ChargeCallback.onSuccess
                // never sees null.
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    callback.onError(ResultCodes.CODE_ERROR_UNKNOWN, ErrorMessages.getMessage(ResultCodes.CODE_ERROR_UNKNOWN));
                }
            }

            @Override
            public void onError(final String errCode, final String errMsg) {
                if (callback == null) {
                    return;
                }

                Logger.info(TAG, "errCode:" + errCode + " errMsg:" + errMsg);
                // StringCodeMap turns the server's string code into the int code that
                // ChargeCallback takes.
                callback.onError(StringCodeMap.mapStringCode(errCode), errMsg);
            }

            @Override
            public void onAuthExpired() {
                if (callback == null) {
                    return;
                }

                // An expired session is reported as -2209.
                int errcode = ResultCodes.CODE_ERROR_ACCESS_TOKEN_OUTDATE;
                callback.onError(errcode, ErrorMessages.getMessage(errcode));
            }
        });
    }

    public final void consume(String consumeToken, String payTitle, final PayCallback callback) {

        // A failed payment reaches onError with a fixed message; leaving the screen passes its
        // event string to onResult as it is.
        paymentManager.consume(consumeToken, payTitle, new ConsumeActivity.PayListener() {
            @Override
            public void onPayResult(boolean isSuccess) {
                if (callback == null) {
                    return;
                }

                if (isSuccess) {
                    callback.onSuccess();
                } else {

                    callback.onError("支付失败");
                }
            }

            @Override
            public void onExit(String event) {
                if (callback == null) {
                    return;
                }

                callback.onResult(event);
            }
        });
    }


    /**
     * Nothing happens when no PaymentManager is held. callback must be non-null, as it is called
     * directly; onAuthorized maps to onCancel and onCancelled maps to onResult with a fixed label.
     */
    public final void qrPay(final String consumeToken, final PayCallback callback) {
        if (paymentManager != null) {
            paymentManager.qrPay(consumeToken, new QRPaymentActivity.PaymentCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onError("支付失败");
                    }
                }

                @Override
                public void onAuthorized() {
                    callback.onCancel();
                }

                @Override
                public void onCancelled() {
                    callback.onResult("二维码");
                }
            });
        }
    }


    public interface PayListener {

        void onAvailable();

        void onUnavailable();

        void onPaid();
    }

    /**
     * Registered by startPayListener as a one-shot auth listener; as a field of the singleton it
     * outlives the registry's weak reference. A status or an error reports availability to
     * payListener and clears it, while a logout only clears it. A cancel arrives as onSuccess:
     * while isPaying is set it reports onPaid and keeps the listener, otherwise it reports
     * availability and clears it.
     */
    private ResultCallback payCallback = new ResultCallback() {
        @Override
        public void onSuccess() {
            if (isPaying) {
                isPaying = false;

                if (null != payListener) {
                    payListener.onPaid();
                }
            } else {
                notifyPayResult(payListener);
                payListener = null;
            }
        }

        @Override
        public void onStatus(final int status) {
            notifyPayResult(payListener);
            payListener = null;
        }

        @Override
        public void onError(final int code, final String msg) {
            notifyPayResult(payListener);
            payListener = null;
        }

        @Override
        public void onFailure() {
            payListener = null;
        }
    };

    private PayListener payListener = null;

    /**
     * Logged out or already authorised: answers at once with whatever isAuthorized returns. Logged
     * in but not authorised: stores the listener, registers payCallback under prepare_pay and asks
     * AuthGate to authorise, so the answer comes from the later auth broadcast. A second call
     * before that answer replaces the stored listener.
     */
    public final void startPayListener(PayListener callback) {
        if (callback == null) {
            throw new NullPointerException("startPayListener callback cannot be null");
        }

        boolean isLoggedIn = AuthGate.getInstance().isLoggedIn();
        boolean isAuthorized = AuthGate.getInstance().isAuthorized();


        //未登录情况
        if(!isLoggedIn){
            notifyPayResult(callback);
            return;
        }
        //已登录未授权
        if(isLoggedIn&&!isAuthorized){
        	payListener = callback;
        	ListenerRegistry.register("prepare_pay", payCallback, true);
            int authRequestCode = -9996;
        	AuthGate.getInstance().authorize(authRequestCode);
        	return;
        }
        
        //已登录情况
        notifyPayResult(callback);
        return;
    }

    static String activityInfoJson = "{\"de_activity_info_get_response\":{\"activities\":{\"activity_v_o\":[{\"access_amount\":500,\"activity_id\":535,\"awards\":{\"award_v_o\":[{\"activity_id\":535,\"amount\":1000,\"award_id\":600,\"name\":\"积分一等奖\",\"priority\":1,\"priority_name\":\"一等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"},{\"activity_id\":535,\"amount\":2000,\"award_id\":601,\"name\":\"积分二等奖\",\"priority\":2,\"priority_name\":\"二等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"},{\"activity_id\":535,\"amount\":3000,\"award_id\":602,\"name\":\"积分三等奖\",\"priority\":3,\"priority_name\":\"三等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"},{\"activity_id\":535,\"amount\":5000,\"award_id\":603,\"name\":\"积分四等奖\",\"priority\":4,\"priority_name\":\"四等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"}]},\"end_time\":1423190397000,\"event_key\":\"all4tv\",\"lucky_channel\":7,\"lucky_type\":1,\"name\":\"all4tv\",\"start_time\":1415241593000}]}}}";

    /**
     * Records the authorisation state with TvSdkTracker, then calls onAvailable if authorised and
     * onUnavailable otherwise; callback must be non-null.
     */
    private static void notifyPayResult(PayListener callback) {
        boolean isAuthorized = AuthGate.getInstance().isAuthorized();

        TvSdkTracker.trackOrderInfo(isAuthorized);

        if (isAuthorized) {
            callback.onAvailable();
        } else {
            callback.onUnavailable();
        }
    }

    /**
     * Result of pay: a token on success, or an int code with a message on failure.
     */
    public interface ChargeCallback {
        void onSuccess(ConsumeToken token);

        void onError(int errcode, String errmsg);
    }

    public interface PayCallback {
        void onSuccess();

        void onResult(String event);

        void onError(String errMsg);

        void onCancel();
    }

}
