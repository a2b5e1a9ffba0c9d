/*
 * Shows a payment QR code built from a token in the intent, polls for the payment result, and
 * reports it to a static callback set by start. The handler treats message 1001 as success and
 * 1002 as failure; in both cases it marks the page completed and shows a result panel. When
 * authorization is supported, a pay button with a countdown helper offers authorization instead.
 * If that needs a sign-in round, the page registers as a result callback and acts on the next
 * status. Each resume sets pendingCancel, so a pause without a result is reported through the base
 * class as a cancel.
 */
package com.yunos.tv.baodian.common;

import sylanix.billing.AuthGate;
import sylanix.billing.AuthSupport;
import sylanix.billing.ConsumeResultPoller;
import sylanix.billing.GiveUpPayDialog;
import sylanix.billing.ListenerRegistry;
import sylanix.billing.OrderGroup;
import sylanix.billing.PayChoiceItem;
import sylanix.billing.PayCountdown;
import sylanix.billing.QrCodeGenerator;
import sylanix.billing.ResourceUtils;
import sylanix.billing.TvSdkTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.b.a.c.result.ConsumeToken;
import com.b.a.gamesdk.ResultCallback;
import com.common.core.api.base.log.Logger;
import com.google.zxing.WriterException;
import com.yunos.tv.baodian.view.BdPayCommonView;

public class QRPaymentActivity extends ConsumeBaseActivity implements ResultCallback {
    private ImageView qrImage;
    private BdPayCommonView resultView;
    private View accountLayout;
    private Button payButton;
    /**
     * Static so that start can set it before the activity exists; each start replaces it, and
     * every report is skipped while it is null.
     */
    private static PaymentCallback resultCallback;

    private ConsumeToken paymentSession;
    private ConsumeResultPoller poller;
    /**
     * Set once a result arrives, which stops Back and B from asking for confirmation; stopPoller
     * sets it back to false.
     */
    private boolean payCompleted;
    private PayCountdown countdown;
    /**
     * True only from a deferred authorize call until the next result callback.
     */
    private boolean waitingAuth = false;

    public interface PaymentCallback {
        void onCancelled();

        void onResult(boolean result);

        void onAuthorized();
    }

    /**
     * Created on the main thread with the activity, so result messages are handled where views may
     * change. Success marks completion before showing the result; failure shows it first.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    markCompleted(QRPaymentActivity.this);
                    showResult(QRPaymentActivity.this, true);
                    break;
                case 1002:
                    showResult(QRPaymentActivity.this, false);
                    markCompleted(QRPaymentActivity.this);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Stores the callback before launching. The token travels in the qr_token extra that
     * readIntent parses, and NEW_TASK lets a non-activity context start the page.
     */
    public static void start(Context context, String paymentSession, PaymentCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        resultCallback = callback;
        Intent intent = new Intent(context, QRPaymentActivity.class);
        intent.putExtra("qr_token", paymentSession);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showFailedQr() {
        qrImage.setImageResource(ResourceUtils.getResourceId(this, "ali_de_bd_qr_payment_failed", "drawable"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout("ali_de_bd_qr_payment_layout", savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Set again on each resume, so leaving without a result or an authorization counts as a
        // cancel. checkAuthAndStart clears it while waiting for sign-in.
        pendingCancel = true;
        if (countdown != null) {
            countdown.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (countdown != null) {
            countdown.stop();
        }
        super.onPause();
    }

    @Override
    public final void bindViews() {
        String qrPayTimer = ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay_timer");
        String qrPayStr = ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay");
        payButton = (Button) findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_baodian_consume_loginpay", "id"));
        qrImage = (ImageView) findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_consume_qr_img", "id"));
        resultView = (BdPayCommonView) findViewById(ResourceUtils.getResourceId(this, "result", "id"));
        accountLayout = findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_consume_account_ll", "id"));
        // Without authorization support the pay button is hidden and only the QR path is left.
        if (AuthSupport.isAuthSupported(this)) {
            countdown = new PayCountdown();
            countdown.payButton = payButton;
            countdown.countdown = 5;
            countdown.countdownFormat = qrPayTimer;
            countdown.enabledText = qrPayStr;
            // The helper is stopped and then started here only if updateButton returns false;
            // onResume starts it again each time regardless.
            countdown.stop();
            if (!countdown.updateButton()) {
                countdown.start();
            }
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Falls back to a fixed placeholder string when no session object exists.
                    String rawToken = getSession(QRPaymentActivity.this) == null ? "sourceToken" : getSession(QRPaymentActivity.this).getRawToken();
                    TvSdkTracker.trackLoginClick(rawToken);
                    checkAuthAndStart(QRPaymentActivity.this);
                }
            });
            payButton.requestFocus();
        } else {
            payButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindListeners() {

    }

    @Override
    public final void loadData() {
        // The poller is created before the parse check, so stopPoller always has one to release.
        // Polling starts only once the QR bitmap is drawn.
        poller = new ConsumeResultPoller(handler);
        // paymentSession is already set, because initLayout runs readIntent before loadData.
        if (!paymentSession.isParsed()) {
            showFailedQr();
        } else {
            QrCodeGenerator qrCode = new QrCodeGenerator(this, paymentSession.getQrCode());
            Bitmap image = null;
            try {
                // A WriterException leaves image null, which shows the same failure image as an
                // unparsed token.
                image = qrCode.createQrBitmap();
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (image != null) {
                qrImage.setImageBitmap(image);
                poller.startPolling(paymentSession.getRawToken());
            } else {
                showFailedQr();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            // B is handled the same as Back. Both keys are consumed even after completion, so
            // neither closes the page then; the result panel's confirm item does.
            if ((KeyEvent.KEYCODE_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
                if (!payCompleted) {
                    GiveUpPayDialog confirmDialog = new GiveUpPayDialog(this, "在手机支付完成前，请不要退出支付页面");
                    confirmDialog.setOnChoiceListener(new GiveUpPayDialog.OnChoiceListener() {
                        @Override
                        public final void onChoice(Dialog dialog, int btn) {
                            // Button ids are resolved at runtime to compare with the pressed
                            // button. Giving up reports a cancel and finishes; continue only
                            // closes the dialog.
                            if (btn == ResourceUtils.getResourceId(QRPaymentActivity.this, "ali_de_bd_consume_exit_continue", "id")) {
                                TvSdkTracker.trackConfirmBackClick("continue");
                            } else if (btn == ResourceUtils.getResourceId(QRPaymentActivity.this, "ali_de_bd_consume_exit_giveup", "id")) {
                                TvSdkTracker.trackConfirmBackClick("quit");
                                onPaymentCanceled();
                                finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            TvSdkTracker.trackConfirmBackClick("back");
                        }
                    });
                    TvSdkTracker.trackConfirmBack();
                    confirmDialog.show();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void readIntent() {
        String sessionStr = getIntent().getStringExtra("qr_token");
        // Runs before bindViews and loadData; the raw string is tracked whether or not it parses.
        paymentSession = ConsumeToken.fromString(sessionStr);
        TvSdkTracker.trackQrcodeShown(sessionStr);
    }

    private void stopPoller() {
        if (poller != null) {
            payCompleted = false;
            poller.stopPolling();
            poller = null;
        }
    }

    @Override
    public void finish() {
        stopPoller();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy runs first, so a pending cancel is reported before the countdown and
        // poller are stopped here.
        super.onDestroy();
        if (countdown != null) {
            countdown.stop();
        }
        ListenerRegistry.unregister("qrpay", true);
        Logger.debug("consume", "unreg wait auth onDestroy");
        stopPoller();
        handler = null;
    }

    public static boolean markCompleted(QRPaymentActivity activity) {
        return (activity.payCompleted = true);
    }

    /**
     * deactivate clears pendingCancel and the background check before reporting, so a pause
     * straight after the result reports no cancel. The account area is then swapped for a result
     * panel whose single confirm item finishes the page.
     */
    public static void showResult(final QRPaymentActivity activity, final boolean success) {
        activity.dismissLoading();
        activity.deactivate();
        if (resultCallback != null) {
            resultCallback.onResult(success);
        }
        OrderGroup group = new OrderGroup();
        group.title = success ? "支付成功" : "支付失败";
        group.addItem(PayChoiceItem.createPayConfirm("我知道了", "",
                new PayChoiceItem.ItemClickListener() {
                    @Override
                    public final void onClick(String userData) {
                        activity.finish();
                    }
                }));
        activity.accountLayout.setVisibility(View.GONE);
        activity.resultView.showPayResult(group);
        activity.resultView.setVisibility(View.VISIBLE);
        activity.resultView.requestFocus();
    }

    public static ConsumeToken getSession(QRPaymentActivity activity) {
        return activity.paymentSession;
    }

    public static void checkAuthAndStart(QRPaymentActivity activity) {
        // A true result from authorize(-9997) means no sign-in round is needed, and the callback
        // is told and the page closes, but only when a callback is set. Otherwise the page clears
        // pendingCancel, so leaving for sign-in is not reported as a cancel, and waits for a
        // registry callback.
        if (AuthGate.getInstance().authorize(-9997)) {
            if (resultCallback != null) {
                resultCallback.onAuthorized();
                activity.finish();
            }
        } else {
            activity.pendingCancel = false;
            activity.waitingAuth = true;
            ListenerRegistry.register("qrpay", activity, true);
            Logger.debug("consume", "reg wait auth");
        }
    }

    @Override
    public void onStatus(int status) {
        // Only the first status after a deferred authorize counts. It reads authorization again
        // and, if granted, stops polling, reports it and closes; if not, the page stays open with
        // the wait ended.
        if (waitingAuth) {
            waitingAuth = false;
            if (resultCallback != null) {
                boolean result = AuthGate.getInstance().isAuthorized();
                Logger.warn("consume", "check auth on QR resume = " + result);
                if (result) {
                    stopPoller();
                    resultCallback.onAuthorized();
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure() {
        // Failure, error and success callbacks only end the wait; none of them reports
        // authorization.
        waitingAuth = false;
    }

    @Override
    public void onError(int code, String message) {
        waitingAuth = false;
    }

    @Override
    public void onSuccess() {
        waitingAuth = false;
    }

    @Override
    public final void onPaymentCanceled() {
        // Called by the base class when a pause or destroy happens with pendingCancel set, and by
        // the give-up choice.
        if (resultCallback != null) {
            resultCallback.onCancelled();
        }
    }

}
