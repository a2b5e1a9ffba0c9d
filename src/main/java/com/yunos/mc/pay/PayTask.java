/*
 * Runs one payment on its own thread. startTask starts the thread, and run shows a loading screen,
 * asks PaymentFacade which payment method is available, then blocks on lock. Baodian is chosen
 * when the method is available and QR code when it is not. Both paths request a ConsumeToken and
 * then call startPay with the token's raw value. Success, cancellation and failure each report to
 * the NotifyCallback and then call notifyFinished, which hides the loading screen and wakes the
 * waiting thread so that run returns. An access-token error clears the stored access token and
 * restarts method selection.
 */
package com.yunos.mc.pay;

import sylanix.billing.AuthGate;
import sylanix.billing.BaodianApiHolder;
import sylanix.billing.PaymentFacade;
import sylanix.billing.PaymentRequest;
import sylanix.billing.TvSdkTracker;

import com.common.core.api.base.log.Logger;
import com.b.a.c.result.ConsumeToken;
import com.b.a.gamesdk.NotifyCallback;
import com.tvgame.api.gamesdk.Task;
import com.yunos.mc.codes.ResultCodes;
import com.yunos.tv.baodian.common.LoadingActivity;

public class PayTask extends Thread implements Task {
    private static final String LOG_TAG_COIN = "consume";

    private String consumeId;
    private int amount;

    private PaymentFacade payClient;
    private NotifyCallback listener;

    private PayType currentType = null;

    private ConsumeToken token = null;

    private boolean alive = true;
    private boolean consumed = false;

    /**
     * Monitor that run waits on and that notifyFinished signals.
     */
    private Object lock = new Object();

    public enum PayType {
        TYPE_QR_CODE, TYPE_BAODIAN
    };

    public PayTask(String consumeId, int amount, NotifyCallback listener) {
        // The setName call below replaces this name with "title".
        super("paytask: " + consumeId + ", " + amount);
        this.consumeId = consumeId;
        this.amount = amount;
        this.payClient = PaymentFacade.getInstance( );
        this.listener = listener;
        setName("title");
    }

    /**
     * A null facade is reported to the listener as CODE_ERROR_WRONG_SESSIONKEY, and start() still
     * runs afterwards.
     */
    public final Task startTask() {
        if (payClient == null) {
            failPay("init pay", ResultCodes.CODE_ERROR_WRONG_SESSIONKEY, "授权失败其他错误");
        }
        start();
        return this;
    }

    /**
     * Gives each request a millisecond timestamp string as its orderId. Both this and
     * getGatewayUrl are protected, so subclasses can supply other values.
     */
    protected String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    protected String getGatewayUrl() {
        return "http://localhost/coin/mockGateWay.htm";
    }

    /**
     * Synchronized on the task. When consumed is set, this cancels the payment and returns true,
     * so startPay does nothing further.
     */
    private synchronized boolean isConsumed() {
        if (consumed == true) {
            cancelPay("消费者");
        }
        return consumed;
    }

    private void requestToken(final PayType type) {
        PaymentRequest request = new PaymentRequest();
        // The amount is the caller's, count is sent as 0, and title carries the consumeId.
        request.amount = amount;
        request.count = 0;
        request.orderId = getTimestamp();
        request.title = consumeId;
        request.notifyUrl = getGatewayUrl();

        payClient.pay(request, new PaymentFacade.ChargeCallback() {
            @Override
            public void onSuccess(ConsumeToken token) {
                LoadingActivity.hideLoading();
                Logger.debug(LOG_TAG_COIN, "get Token. RetCode = " + token.getErrCode());
                setToken(PayTask.this, token);

                TvSdkTracker.updateOrderId(token.getRawToken());
                startPay(PayTask.this, getToken(PayTask.this).getRawToken(), type);
            }

            @Override
            public void onError(int code, String msg) {
                // On -2210, the stored access token is cleared and method selection runs again.
                // The thread keeps waiting because notifyFinished is not called on this path. Any
                // other code ends the payment as a failure.
                if (code == ResultCodes.CODE_ERROR_ACCESS_TOKEN) {
                    BaodianApiHolder.setAccessToken("");
                    startChooseMethod(PayTask.this);
                    return;
                }

                reportFailure(PayTask.this, "getToken", code, msg);
            }
        });
    }

    private void chooseMethod() {
        payClient.startPayListener(new PaymentFacade.PayListener() {
            @Override
            public void onUnavailable() {
                Logger.debug(LOG_TAG_COIN, "pay by QrCode");
                payByQrCode(PayTask.this);
            }
            @Override
            public void onAvailable() {
                Logger.debug(LOG_TAG_COIN, "pay by Baodian");
                payByBaodian(PayTask.this);
            }
            @Override
            public void onPaid() {
                Logger.debug(LOG_TAG_COIN, "pay onAuthCancel");
                cancelPayFor(PayTask.this, "auth cancel");
            }
        });
    }

    @Override
    public void run() {
        PaymentFacade.isPaying = false;

        Logger.debug(LOG_TAG_COIN, "start pay : "+consumeId);
        // Clears the tracker's order id until a new token sets it in requestToken.
        TvSdkTracker.updateOrderId(null);        
        LoadingActivity.displayLoading("正在获取消费信息");
        chooseMethod();
        synchronized (lock) {
            try {
                // Blocks until one of the cancel, fail or success paths calls notifyFinished. An
                // interrupt logs the event and lets run finish.
                lock.wait();
            } catch (InterruptedException e) {
                Logger.debug(LOG_TAG_COIN, "paytask is killed.");
                e.printStackTrace();
            }
        }
        Logger.debug(LOG_TAG_COIN, "paytask finish");
    }

    private void notifyFinished() {
        LoadingActivity.hideLoading();
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * A cancellation reports onFailure with only the id and amount, with no message.
     */
    private void cancelPay(String reason) {
        Logger.info(LOG_TAG_COIN, "["+reason+"]取消支付: "+consumeId);
        if (listener != null) listener.onFailure(consumeId, amount);
        notifyFinished();
    }

    /**
     * A failure reports onNotifyError with the message. The code appears only in the log line.
     */
    private void failPay(String state, int code, String msg) {
        Logger.error(LOG_TAG_COIN, String.format("%s支付失败: consume %s error. code = %d, msg = %s", state, consumeId, code, msg));
        if (listener != null) listener.onNotifyError(consumeId, amount, msg);
        notifyFinished();
    }

    /**
     * Returns the token it was given so the call can be used in an expression.
     */
    public static ConsumeToken setToken(PayTask task, ConsumeToken token) {
        task.token = token;
        return token;
    }

    public static ConsumeToken getToken(PayTask task) {
        return task.token;
    }

    // Pays with the token on the QR page or through Baodian, unless already consumed
    public static void startPay(final PayTask task, String token, PayType type) {
        // The QR path reports errors with code 0 and a "[QR]" prefix. Cancelling on the QR page
        // switches to Baodian, which requests a fresh token. Every type other than QR takes the
        // consume path below.
        if (!task.isConsumed()) {
            task.currentType = type;
            if (PayType.TYPE_QR_CODE.equals(task.currentType)) {
                task.payClient.qrPay(token, new PaymentFacade.PayCallback() {
                    @Override
                    public void onSuccess() {
                        reportSuccess(task, "二维码");
                    }

                    @Override
                    public void onError(String msg) {
                        reportFailure(task, "二维码", 0, "[QR]" + msg);
                    }

                    @Override
                    public void onCancel() {
                        Logger.debug(LOG_TAG_COIN, getConsumeId(task) + ", pay by baodian from QR page");
                        payByBaodian(task);
                    }

                    @Override
                    public void onResult(String reason) {
                        cancelPayFor(task, reason);
                    }
                });
                return;
            }
            task.payClient.consume(token, task.consumeId, new PaymentFacade.PayCallback() {
                @Override
                public void onSuccess() {
                    reportSuccess(task, "宝点");
                }

                @Override
                public void onError(String msg) {
                    reportFailure(task, "宝点", 0, "[BD]" + msg);
                }

                @Override
                public void onCancel() {}

                @Override
                public void onResult(String reason) {
                    cancelPayFor(task, reason);
                }
            });
        }
    }

    public static void startChooseMethod(PayTask task) {
        task.chooseMethod();
    }

    public static void reportFailure(PayTask task, String state, int code, String msg) {
        task.failPay(state, code, msg);
    }

    public static void reportSuccess(PayTask task, String method) {
        Logger.info(LOG_TAG_COIN, method + "支付成功: " + task.consumeId);
        if (task.listener != null) {
            task.listener.onSuccess(task.consumeId, task.amount);
        }
        task.notifyFinished();
    }

    public static String getConsumeId(PayTask task) {
        return task.consumeId;
    }

    public static void payByBaodian(PayTask task) {
        // Authorization is checked before any token request. Without it, the payment fails with
        // CODE_ERROR_RIGHT and no request is sent.
        if (!AuthGate.getInstance().isAuthorized()) {
            task.failPay("payByBaodian", ResultCodes.CODE_ERROR_RIGHT, "未授权");
            return;
        }
        task.requestToken(PayType.TYPE_BAODIAN);
    }

    public static void cancelPayFor(PayTask task, String reason) {
        task.cancelPay(reason);
    }

    public static void payByQrCode(PayTask task) {
        task.requestToken(PayType.TYPE_QR_CODE);
    }
}
