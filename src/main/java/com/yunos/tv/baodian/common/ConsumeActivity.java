/*
 * Runs the on-screen checkout for a consume token. It parses the token from the launching intent,
 * loads the user's deposit info, shows the payment choices the token allows, and settles the order
 * through the SDK service. For the "Alipay" channel it instead creates a charge order and hands it
 * to the external pay manager. A chosen channel leads to a second-confirm page, a credit-protocol
 * plus SMS-code step, a child-lock check or a direct submit, and every outcome goes through
 * showPayResult, which shows the result page and reports to the static PayListener. Callbacks that
 * arrive off the main thread are forwarded through the Handler before touching views.
 */
package com.yunos.tv.baodian.common;

import sylanix.billing.AmountFormatter;
import sylanix.billing.ActionListener;
import sylanix.billing.ApiCallback;
import sylanix.billing.ApiRequestTypes;
import sylanix.billing.AuthManager;
import sylanix.billing.CallbackAdapter;
import sylanix.billing.CommonConfigPrefs;
import sylanix.billing.ConfigManager;
import sylanix.billing.ConsumeDialogBuilder;
import sylanix.billing.ErrorMessages;
import sylanix.billing.GiveUpPayDialog;
import sylanix.billing.ItemGroup;
import sylanix.billing.ListenerRegistry;
import sylanix.billing.LoanProtocolDialog;
import sylanix.billing.OrderGroup;
import sylanix.billing.PayChoiceItem;
import sylanix.billing.RequestInfo;
import sylanix.billing.ResourceUtils;
import sylanix.billing.ResponseCallbacks;
import sylanix.billing.SdkClient;
import sylanix.billing.TvSdkTracker;
import sylanix.billing.TvServiceManager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.b.a.gamesdk.ResultCallback;
import com.b.a.gamesdk.ResultListener;
import com.b.a.c.result.CoinChargeOrder;
import com.b.a.c.result.CoinChargeResponse;
import com.b.a.c.result.CoinConsumeResponse;
import com.b.a.c.result.ConsumeToken;
import com.b.a.c.result.DepositInfo;
import com.billing.api.consume.type.PayButtonType;
import com.b.a.response.AuthCodeCheckResponse;
import com.b.a.response.AuthCodeSendResponse;
import com.b.a.response.LoanCancelResponse;
import com.common.core.api.base.log.Logger;
import com.yunos.tv.baodian.view.BdPayCloseView;
import com.yunos.tv.baodian.view.BdPayCommonDialogView;
import com.yunos.tv.baodian.view.BdPayCommonView;
import com.yunos.tv.baodian.view.VerificationCodeView;
import com.yunos.tv.paysdk.SylaNixPayResult;
import com.yunos.tv.paysdk.PayManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Besides its own flow, the activity receives the outcome of the external "Alipay" payment through
 * PayManager.PayCallback.onPayResult; the OnDismissListener method has an empty body.
 */
public class ConsumeActivity extends ConsumeBaseActivity implements DialogInterface.OnDismissListener,
        PayManager.PayCallback {
    /**
     * Static, so one listener is shared by every instance; startConsume overwrites it on each
     * launch and all result and exit reports go to whichever listener was set last.
     */
    private static PayListener payListener;
    /**
     * Order returned by a successful submitConsume; its result string decides between reloading
     * user info and showing a failure.
     */
    private CoinConsumeResponse.ConsumeResult consumeResult;
    private BdPayCommonView consumeView;
    private ItemGroup order;
    private BdPayCommonView resultView;
    private BdPayCommonView secondConfirmView;
    private BdPayCloseView closeView;
    private VerificationCodeView verificationView;
    private BdPayCommonDialogView commonDialogView;
    /**
     * Raw token string from the intent; it is passed as-is to the SMS-code calls and to the
     * tracking events.
     */
    private String tokenInfo;
    /**
     * Parsed form of tokenInfo, the source of the amount, deposit, credit, supported channels and
     * repay date used throughout the flow.
     */
    private ConsumeToken tokenData;
    private String title;
    private String payType;
    private DepositInfo userInfo;
    private SdkClient service;
    /**
     * Order amount copied from the token in parseIntent and again when the payment options are
     * built.
     */
    private int totalAmount;
    /**
     * Deposit minus credit, taken from the user info when it has loaded and from the token
     * otherwise; it can be negative when credit exceeds deposit.
     */
    private int balance;
    /**
     * totalAmount minus balance, the part charged through "Alipay"; for example, a total of 500
     * and a balance of 200 give 300, and a value of zero or less blocks that channel with a
     * parameter error.
     */
    private int payableAmount;
    /**
     * Credit amount from the token, shown on the "Alipay" choice.
     */
    private int cashbackAmount;
    private static Uri childLockUri = Uri.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");
    /**
     * True while the result page is up; showPayResult sets it and the options and second-confirm
     * pages clear it, and dispatchKeyEvent uses it to skip the back-key handling below.
     */
    private boolean isResultShown = false;
    /**
     * Guards against a second submit while a payment runs; it also makes the back key finish the
     * activity straight away.
     */
    private boolean isPaying = false;
    /**
     * Set once the credit protocol is agreed and cleared when the SMS code passes or back is
     * pressed on the code view, so back returns to the options page instead of asking to give up.
     */
    private boolean protocolAgreed;
    /**
     * True while the loan close view is shown; back hides that view, and the loan-cancel response
     * also clears the flag.
     */
    private boolean verifyPending;

    /**
     * One callback serves three service requests, sending an SMS code, checking the code and
     * cancelling a loan, and tells them apart by the handler name on the RequestInfo.
     */
    private CallbackAdapter verifyListener = new CallbackAdapter(new ApiCallback() {
        @Override
        public final void onSuccess(RequestInfo requestInfo, Object data) {
            // Code sent: on a "true" success flag the code view gets its input listener, starts
            // its resend countdown and takes focus.
            if (ApiRequestTypes.payAuthCodeSend.equals(requestInfo.handler)) {
                ConsumeActivity.this.dismissLoading();
                AuthCodeSendResponse response = (AuthCodeSendResponse) data;
                if (response.getData() != null) {
                    if (response.getData().getSuccess().equals("true")) {
                        ConsumeActivity.getVerificationView(ConsumeActivity.this).setCallback(ConsumeActivity.getVerificationListener(ConsumeActivity.this));
                        ConsumeActivity.getVerificationView(ConsumeActivity.this).startResendCountdown();
                        ConsumeActivity.getVerificationView(ConsumeActivity.this).setVisibility(View.VISIBLE);
                        ConsumeActivity.getVerificationView(ConsumeActivity.this).requestFocus();
                        return;
                    }
                    // Any other success flag shows a busy-service dialog; isPaying is set so a
                    // back press then finishes the activity instead of offering to give up.
                    ConsumeActivity.setPaying(ConsumeActivity.this, true);
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setVisibility(View.VISIBLE);
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setDialogTexts("亲 服务正忙 请稍后再试", "", "我知道了");
                }
                return;
            }
            // The code check result decides whether payment goes ahead or the user must type the
            // code again.
            if (ApiRequestTypes.payAuthCodeCheck.equals(requestInfo.handler)) {
                AuthCodeCheckResponse authCodeCheckResponse = (AuthCodeCheckResponse) data;
                if (authCodeCheckResponse.getData() != null) {
                    // A valid code hides the code view and clears protocolAgreed, then records
                    // which protocol page led here before paying.
                    if (authCodeCheckResponse.getData().getSuccess().equals("true")) {
                        ConsumeActivity.getVerificationView(ConsumeActivity.this).setVisibility(View.GONE);
                        ConsumeActivity.clearProtocolAgreed(ConsumeActivity.this);
                        if (!AmountFormatter.isEmpty(ConsumeActivity.getProtocolPage(ConsumeActivity.this))) {
                            if (ConsumeActivity.getProtocolPage(ConsumeActivity.this).equals("confirm_protocol")) {
                                TvSdkTracker.trackOpenCreditSale(ConsumeActivity.getTokenInfo(ConsumeActivity.this), "confirm_protocol");
                            } else if (ConsumeActivity.getProtocolPage(ConsumeActivity.this).equals("check_protocol")) {
                                TvSdkTracker.trackOpenCreditSale(ConsumeActivity.getTokenInfo(ConsumeActivity.this), "check_protocol");
                            }
                        }
                        // The second argument skips the child-lock prompt, because the SMS code
                        // has already confirmed the payment.
                        ConsumeActivity.this.startPay(ConsumeActivity.getPayType(ConsumeActivity.this), true);
                        return;
                    }
                    // A wrong code is tracked with its server error, shows error message 0 and
                    // clears the typed digits so the user can retry.
                    TvSdkTracker.trackSmsError(ConsumeActivity.getTokenInfo(ConsumeActivity.this), authCodeCheckResponse.getData().getErrorCode(), authCodeCheckResponse.getData().getErrorMsg());
                    ConsumeActivity.getVerificationView(ConsumeActivity.this).showErrorMessage(0);
                    ConsumeActivity.getVerificationView(ConsumeActivity.this).getPasswdEditText().clear();
                }
                return;
            }
            // Loan-cancel result: verifyPending is cleared first so the back key no longer targets
            // the close view whatever the outcome.
            if (ApiRequestTypes.loanCancel.equals(requestInfo.handler)) {
                LoanCancelResponse loanCancelResponse = (LoanCancelResponse) data;
                ConsumeActivity.setVerifyPending(ConsumeActivity.this, false);
                if (loanCancelResponse.getData() != null) {
                    // On success the close view runs its own countdown; otherwise it is replaced
                    // by the busy-service dialog.
                    if (loanCancelResponse.getData().getSuccess().equals("true")) {
                        ConsumeActivity.getCloseView(ConsumeActivity.this).showSuccessCountdown();
                        return;
                    }
                    ConsumeActivity.getCloseView(ConsumeActivity.this).setVisibility(View.GONE);
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setVisibility(View.VISIBLE);
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setDialogTexts("亲 服务正忙 请稍后再试", "", "我知道了");
                }
            }
        }

        // Only two server error codes get a visible reaction here; other codes for these requests
        // only stop the loading indicator or are tracked.
        @Override
        public final void onError(RequestInfo requestInfo, String errCode, String errMsg) {
            if (ApiRequestTypes.payAuthCodeSend.equals(requestInfo.handler)) {
                ConsumeActivity.this.dismissLoading();
                // For this send error the server message is shown, or a fixed fallback message
                // when it is empty, and isPaying is set so back finishes the activity.
                if (errCode.equals("BDE00000006")) {
                    ConsumeActivity.setPaying(ConsumeActivity.this, true);
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setVisibility(View.VISIBLE);
                    if (AmountFormatter.isEmpty(errMsg)) {
                        errMsg = "需在手机支付宝绑定手机号哦";
                    }
                    ConsumeActivity.getCommonDialogView(ConsumeActivity.this).setDialogTexts(errMsg, "", "我知道了");
                }
            } else if (ApiRequestTypes.payAuthCodeCheck.equals(requestInfo.handler)) {
                TvSdkTracker.trackSmsError(ConsumeActivity.getTokenInfo(ConsumeActivity.this), errCode, errMsg);
                // This check error code selects error message 1 on the code view; every check
                // error is tracked first.
                if (errCode.equals("BDE00000007")) {
                    ConsumeActivity.getVerificationView(ConsumeActivity.this).showErrorMessage(1);
                }
            } else {
                ApiRequestTypes.loanCancel.equals(requestInfo.handler);
            }
        }

        // An expired session hides whichever view started the request; for the code send the
        // loading indicator is dismissed too.
        @Override
        public final void onAuthExpired(RequestInfo requestInfo) {
            if (ApiRequestTypes.payAuthCodeSend.equals(requestInfo.handler)) {
                ConsumeActivity.this.dismissLoading();
                ConsumeActivity.getSecondConfirmView(ConsumeActivity.this).setVisibility(View.INVISIBLE);
            } else if (ApiRequestTypes.payAuthCodeCheck.equals(requestInfo.handler)) {
                ConsumeActivity.getVerificationView(ConsumeActivity.this).setVisibility(View.INVISIBLE);
            } else if (ApiRequestTypes.loanCancel.equals(requestInfo.handler)) {
                ConsumeActivity.getCloseView(ConsumeActivity.this).setVisibility(View.INVISIBLE);
            }
        }
    });

    /**
     * Callback handed to startConsume; onPayResult fires each time a result page is shown and
     * onExit carries a short reason when the flow is left without a result.
     */
    public interface PayListener {
        void onPayResult(boolean success);

        void onExit(String reason);
    }

    /**
     * Inflates the layout through the base class and listens for child-lock validation results;
     * registration errors are only printed so the activity still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initLayout("ali_de_bd_activity_consume", savedInstanceState);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
            registerReceiver(this.childLockReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the base-class pendingCancel flag and drops the lifecycle listener, since it is only
     * needed while the activity is in the background.
     */
    @Override
    protected void onResume() {
        this.pendingCancel = true;
        ListenerRegistry.unregister("consumeAct", false);
        super.onResume();
        Logger.debug("consume", "ConsumeActivity onResume");
    }

    /**
     * While paused, a failure reported to the "consumeAct" listener finishes the activity and
     * reports "pause logout" as the exit reason.
     */
    @Override
    protected void onPause() {
        ListenerRegistry.register("consumeAct", this.lifecycleListener, false);
        super.onPause();
    }

    /**
     * Clears the listener registration, resets the tracker's order id and unregisters the
     * child-lock receiver; the unregister is guarded because registration in onCreate may have
     * failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.unregister("consumeAct", false);
        TvSdkTracker.updateOrderId(null);
        try {
            unregisterReceiver(this.childLockReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resetting the stored code timestamp to 0 makes the elapsed time in requestVerificationCode
     * far above 60 seconds, so the next checkout always sends a fresh code.
     */
    @Override
    public void finish() {
        super.finish();
        CommonConfigPrefs.getInstance(this).setCanShowVerificationCode(0L);
    }

    /**
     * A relaunch with the activity already running replaces the stored intent first, so
     * parseIntent reads the new token and title.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
    }

    @Override
    public final void readIntent() {
        parseIntent();
    }

    /**
     * Reads the token and title from the current intent; totalAmount is taken from the parsed
     * token here and refreshed when the options are built.
     */
    private void parseIntent() {
        this.tokenInfo = getIntent().getStringExtra("tokenInfo");
        this.tokenData = ConsumeToken.fromString(this.tokenInfo);
        this.title = getIntent().getStringExtra("title");
        this.totalAmount = this.tokenData.getAmount();
    }

    /**
     * View ids are resolved by name at runtime through ResourceUtils rather than generated R
     * constants.
     */
    @Override
    public final void bindViews() {
        this.consumeView = (BdPayCommonView) findViewById(ResourceUtils.getResourceId(this, "consume", "id"));
        this.resultView = (BdPayCommonView) findViewById(ResourceUtils.getResourceId(this, "result", "id"));
        this.secondConfirmView = (BdPayCommonView) findViewById(ResourceUtils.getResourceId(this, "second_confirm", "id"));
        this.closeView = (BdPayCloseView) findViewById(ResourceUtils.getResourceId(this, "close", "id"));
        this.verificationView = (VerificationCodeView) findViewById(ResourceUtils.getResourceId(this, "verification", "id"));
        this.commonDialogView = (BdPayCommonDialogView) findViewById(ResourceUtils.getResourceId(this, "common_dialog", "id"));
    }

    @Override
    public final void bindListeners() {
    }

    /**
     * Entry point for data loading: with no network the no-network result page is shown and
     * nothing else runs.
     */
    @Override
    public final void loadData() {
        if (!checkNetwork()) {
            return;
        }
        // The SDK client must be set here before any request method runs, since every service call
        // goes through it.
        this.service = (SdkClient) TvServiceManager.getInstance().getService();
        // A parsed token moves on to loading user info, which then builds the payment options; a
        // token that failed to parse falls through to an error page.
        if (this.tokenData.isParsed()) {
            loadUserInfo(true);
            return;
        }
        ConsumeToken token = this.tokenData;
        String errKey = "UNKNOWN_ERROR";
        // The token's own error code becomes the message key, and UNKNOWN_ERROR is used both when
        // no code is present and when the key has no message.
        if (token != null && !TextUtils.isEmpty(token.getErrCode())) {
            errKey = token.getErrCode();
            Logger.debug("consume", "handleTokenError errKey::" + errKey);
        }
        String errMessage = ErrorMessages.getMessage(errKey);
        if (TextUtils.isEmpty(errMessage)) {
            errMessage = ErrorMessages.getMessage("UNKNOWN_ERROR");
        }
        // Two known error keys get their own result codes, 32 and 2005; every other key uses 64.
        if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errKey)) {
            showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 32, errMessage, null, false, false));
            return;
        }
        if ("USER_UNENABLED_EXCESSIVE".equals(errKey)) {
            showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 2005, errMessage, null, false, false));
            return;
        }
        showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 64, errMessage, null, false, false));
    }

    /**
     * Called by PayManager when the external "Alipay" payment ends; the amount shown is the
     * payableAmount that was charged.
     */
    @Override
    public void onPayResult(SylaNixPayResult result) {
        Logger.debug("consume", "onPayProcessEnd result::" + result.isSuccess());
        int payAmount = this.payableAmount;
        dismissLoading();
        // On success the balance line is formatted with 0, since the charge covered whatever the
        // balance could not.
        if (result != null && result.isSuccess()) {
            OrderGroup resultData = ConsumeDialogBuilder.buildErrorDialog(this, 200, String.format(getStringResource("ali_de_bd_string_consume_result_success_title"), AmountFormatter.formatAmount(payAmount)), String.format(getStringResource("ali_de_bd_string_consume_account_balance"), 0), false, isChildLockOff());
            resultData.amount = payAmount;
            showPayResult(resultData);
            return;
        }
        String errorMessage = result.getMessage();
        Logger.warn("consume", "alipay result = " + errorMessage);
        // The pay manager's cancel message counts as leaving checkout: the listener gets onExit
        // with the channel name and the activity finishes without a result page.
        if (errorMessage != null && errorMessage.equals("取消")) {
            this.isPaying = false;
            dismissLoading();
            if (payListener != null) {
                payListener.onExit("支付宝");
            }
            finish();
            return;
        }
        // Any other non-success message leads to the generic failure result page.
        showPayFailure(errorMessage);
    }

    /**
     * Queries the child-lock provider and returns true unless the lock is on; a null cursor, an
     * empty cursor or an islock value other than 1 all count as off. Each case with a cursor is
     * also tracked with the user id, or "unkown" before user info loads.
     */
    private boolean isChildLockOff() {
        Cursor cursor = getContentResolver().query(Uri.withAppendedPath(childLockUri, "item"), null, null, null, null);
        Logger.debug("consume", "checkParentControlState: cursor=" + cursor);
        int parentControlState;
        if (cursor == null) {
            parentControlState = 1;
        } else {
            int count = cursor.getCount();
            Logger.debug("consume", "checkParentControlState: cursor count=" + count);
            if (count > 0) {
                cursor.moveToNext();
                int index = cursor.getColumnIndex("islock");
                int state = cursor.getInt(index);
                Logger.debug("consume", "checkParentControlState: cursor index=" + index + ", islock=" + state);
                if (state == 1) {
                    cursor.close();
                    TvSdkTracker.trackSecurityLockOpen(this.userInfo == null ? "unkown" : this.userInfo.getUserStrId(), 1);
                    parentControlState = 3;
                } else {
                    cursor.close();
                    TvSdkTracker.trackSecurityLockOpen(this.userInfo == null ? "unkown" : this.userInfo.getUserStrId(), 0);
                    parentControlState = 2;
                }
            } else {
                cursor.close();
                TvSdkTracker.trackSecurityLockOpen(this.userInfo == null ? "unkown" : this.userInfo.getUserStrId(), 0);
                parentControlState = 2;
            }
        }
        // 3 means the child lock is on
        if (parentControlState != 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only for a token that is signed but not on auto payment; this decides whether
     * the loan choice starts preselected and whether the protocol step asks for an SMS code.
     */
    private boolean isCreditAvailable() {
        if (this.tokenData.isSigned() && !this.tokenData.isAutoPayment()) {
            return false;
        }
        return true;
    }

    /**
     * Only key-down events are handled here; every other action and every key except back and
     * button B goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // With the result page up, every key, back included, goes to the default dispatch.
        if (this.isResultShown) {
            if (!(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_A)) {
                if (keyCode != KeyEvent.KEYCODE_BUTTON_B) {
                    return super.dispatchKeyEvent(event);
                }
            }
            return super.dispatchKeyEvent(event);
        }
        // From here only back or button B remain, and the branches below run in priority order.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_BUTTON_B) {
                return super.dispatchKeyEvent(event);
            }
        }
        // During a payment back finishes the activity directly, without the give-up dialog.
        if (this.isPaying) {
            finish();
        } else if (this.protocolAgreed) {
            this.consumeView.setVisibility(View.VISIBLE);
            this.verificationView.setVisibility(View.GONE);
            this.verificationView.showAuthorizeHint();
            this.protocolAgreed = false;
        } else if (this.verifyPending) {
            this.consumeView.setVisibility(View.VISIBLE);
            this.closeView.setVisibility(View.GONE);
            this.verifyPending = false;
        } else {
            GiveUpPayDialog dialog = new GiveUpPayDialog(this, null);
            dialog.setOnChoiceListener(new GiveUpPayDialog.OnChoiceListener() {
                @Override
                public final void onChoice(Dialog dialog, int which) {
                    // Button ids are resolved by name so they match the ids inside the dialog's
                    // layout.
                    if (which == ResourceUtils.getResourceId(ConsumeActivity.this, "ali_de_bd_consume_exit_continue", "id")) {
                        TvSdkTracker.trackConfirmBackClick("continue");
                    } else if (which == ResourceUtils.getResourceId(ConsumeActivity.this, "ali_de_bd_consume_exit_giveup", "id")) {
                        TvSdkTracker.trackConfirmBackClick("quit");
                        if (ConsumeActivity.currentPayListener() != null) {
                            ConsumeActivity.currentPayListener().onExit("宝点");
                        }
                        ConsumeActivity.this.finish();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public final void onCancel(DialogInterface dialog) {
                    TvSdkTracker.trackConfirmBackClick("back");
                }
            });
            TvSdkTracker.trackConfirmBack();
            dialog.show();
            // The value 0 is View.VISIBLE; the extra tracking event records which page was on
            // screen when back was pressed.
            if (this.consumeView.getVisibility() == 0) {
                TvSdkTracker.trackBalanceType("back", "1002,1003", this.balance, isCreditAvailable());
            } else if (this.secondConfirmView.getVisibility() == 0) {
                TvSdkTracker.trackCheckProtocol("back", this.tokenInfo);
            }
        }
        return true;
    }

    /**
     * Hides the three overlays so the result page is not covered by one of them.
     */
    private void hideOverlays() {
        this.verificationView.setVisibility(View.GONE);
        this.closeView.setVisibility(View.GONE);
        this.commonDialogView.setVisibility(View.GONE);
    }

    /**
     * Shared end point of every outcome: it hides the overlays and the other pages, fixes the
     * shown amount and balance, focuses the result page and notifies the listener with success
     * only for result code 200.
     */
    private void showPayResult(OrderGroup resultData) {
        hideOverlays();
        // deactivate comes from the base class and is called before the result page appears.
        deactivate();
        this.isResultShown = true;
        this.isPaying = false;
        this.resultView.setVisibility(View.VISIBLE);
        this.consumeView.setVisibility(View.GONE);
        this.secondConfirmView.setVisibility(View.GONE);
        // The amount shown depends on the channel: payableAmount for "Alipay", the coin amount for
        // the coin channel, and totalAmount otherwise, replacing whatever the caller put in.
        resultData.amount = PayButtonType.PAY_BTN_TYPE_ALIPAY.getValue().equals(this.payType) ? this.payableAmount
                : PayButtonType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(this.payType) ? this.tokenData.getSnsConsume() : this.totalAmount;
        // Integer.MIN_VALUE marks a balance the caller left unset; only then is it derived here.
        if (resultData.balance == Integer.MIN_VALUE) {
            int resultType = resultData.resultCode;
            int resultBalance;
            // After a success by points the balance drops by the order amount, for example 800
            // minus 500 leaves 300; after "Alipay" it is 0, and for coins or a failure it stays
            // unchanged.
            if (resultType == 200) {
                if (PayButtonType.PAY_BTN_TYPE_ALIPAY.getValue().equals(this.payType)) {
                    resultBalance = 0;
                } else if (!PayButtonType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(this.payType)) {
                    resultBalance = this.balance - this.totalAmount;
                } else {
                    resultBalance = this.balance;
                }
            } else {
                resultBalance = this.balance;
            }
            Logger.log(" design ConsuemResult balance :" + resultBalance);
            resultData.balance = resultBalance;
        }
        // The result page is shown and focused before the listener runs, so the page is on screen
        // whatever the listener does.
        this.resultView.showPayResult(resultData);
        this.resultView.requestFocus();
        Logger.debug("consume", "payResultType:  " + resultData.resultCode);
        if (payListener != null) {
            if (resultData.resultCode != 200) {
                Logger.debug("consume", "pay failed: " + resultData.title + ", " + resultData.subtitle);
                payListener.onPayResult(false);
                return;
            }
            payListener.onPayResult(true);
        }
    }

    /**
     * Shows the confirmation page for the coin and loan channels with the current amount and
     * balance; isPaying is cleared so the user can still choose again.
     */
    private void showSecondConfirm(OrderGroup groupContent) {
        groupContent.amount = this.totalAmount;
        groupContent.balance = this.balance;
        this.isResultShown = false;
        this.isPaying = false;
        this.consumeView.setVisibility(View.INVISIBLE);
        this.resultView.setVisibility(View.INVISIBLE);
        this.secondConfirmView.setVisibility(View.VISIBLE);
        this.secondConfirmView.showPayResult(groupContent);
        this.secondConfirmView.requestFocus();
    }

    /**
     * Fetches deposit info; first is true while building the options and false after a completed
     * consume, where it refreshes the balance for the success page.
     */
    private void loadUserInfo(final boolean first) {
        showLoading(this, ResourceUtils.getString(this, "ali_de_bd_string_consume_get_userinfo"));
        // The callbacks may run off the main thread, which onUserInfoLoaded handles.
        AuthManager.getInstance(this).fetchUserInfo(new ResultListener() {
            @Override
            public final void onResult(DepositInfo info) {
                Logger.debug("consume", "get user info success at first = " + first);
                ConsumeActivity.onUserInfoLoaded(ConsumeActivity.this, first, info);
            }

            // On the first load a failure ends in the fail page; after a payment a failure still
            // shows success, using the previous user info or the token's balance.
            @Override
            public final void onCode(int errCode) {
                Logger.debug("consume", "get user info success at first = " + first + ", errCode :: " + errCode);
                if (first) {
                    ConsumeActivity.this.dismissLoading();
                    ConsumeActivity.doShowFailDialog(ConsumeActivity.this, ConsumeActivity.this.getStringResource("ali_de_bd_string_comsume_get_user_info_fail"));
                    return;
                }
                ConsumeActivity.onUserInfoLoaded(ConsumeActivity.this, false, null);
            }
        });
    }

    /**
     * Integer.MIN_VALUE means no user info yet; otherwise deposit minus credit, for example 300
     * minus 100 gives 200.
     */
    private int getUserBalance() {
        if (this.userInfo == null) {
            return Integer.MIN_VALUE;
        }
        return this.userInfo.getDeposit() - this.userInfo.getCredit();
    }

    /**
     * Same deposit-minus-credit rule applied to the token's own numbers, with Integer.MIN_VALUE
     * when no token was parsed.
     */
    private int getTokenBalance() {
        if (this.tokenData == null) {
            return Integer.MIN_VALUE;
        }
        return this.tokenData.getDeposit() - this.tokenData.getCredit();
    }

    /**
     * Reuses a code sent less than about a minute ago: integer division of the elapsed
     * milliseconds means anything up to 60,999 ms still counts as 60 and is not expired.
     */
    private void requestVerificationCode() {
        long lastTime = CommonConfigPrefs.getInstance(this).getCanShowVerificationCode();
        // a new code is requested only when the last one is older than 60 seconds
        boolean expired = ((System.currentTimeMillis() - lastTime) / 1000L) > 60L;
        if (expired) {
            this.consumeView.setVisibility(View.INVISIBLE);
            this.secondConfirmView.setVisibility(View.INVISIBLE);
            showLoading(this, "正在获取验证码");
            // The reply arrives in verifyListener, which shows the code view on success.
            this.service.sendAuthCode(this.tokenInfo, this.verifyListener);
            return;
        }
        // A recent code is still valid, so the code view opens directly without a new request.
        this.consumeView.setVisibility(View.INVISIBLE);
        this.secondConfirmView.setVisibility(View.INVISIBLE);
        this.verificationView.setVisibility(View.VISIBLE);
        this.verificationView.requestFocus();
    }

    /**
     * Each code the user types is checked with the server, and the reply is handled by
     * verifyListener.
     */
    private VerificationCodeView.InputListener verificationListener = new VerificationCodeView.InputListener() {
        @Override
        public final void onInput(String code) {
            ConsumeActivity.verifyAuthCode(ConsumeActivity.this, ConsumeActivity.getTokenInfo(ConsumeActivity.this), code);
        }
    };
    /**
     * Registered only while paused; a failure reported in the background reports onExit and
     * finishes the activity.
     */
    private ResultCallback lifecycleListener = new ResultCallback() {
        @Override
        public final void onFailure() {
            if (ConsumeActivity.currentPayListener() != null) {
                ConsumeActivity.currentPayListener().onExit("pause logout");
            }
            ConsumeActivity.this.finish();
        }

        @Override
        public final void onStatus(int status) {
        }

        @Override
        public final void onError(int code, String reason) {
        }

        @Override
        public final void onSuccess() {
        }
    };
    /**
     * Result of the loan protocol dialog: agreeing continues as the "check_protocol" page, while
     * refusing only tracks the back action.
     */
    private LoanProtocolDialog.DialogResultListener protocolListener = new LoanProtocolDialog.DialogResultListener() {
        @Override
        public final void onResult(boolean agreed) {
            if (agreed) {
                ConsumeActivity.this.onProtocolAgreed("check_protocol");
                TvSdkTracker.trackCheckProtocol("agree", ConsumeActivity.getTokenInfo(ConsumeActivity.this));
                return;
            }
            ConsumeActivity.onProtocolRefused();
            TvSdkTracker.trackCheckProtocol("back", ConsumeActivity.getTokenInfo(ConsumeActivity.this));
        }
    };
    /**
     * Routes work posted from other threads: message 1 with true builds the payment options, with
     * false shows the success page, and message 2 shows a failure with the message text.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int type = msg.what;
            if (type == 1) {
                if ((Boolean) msg.obj) {
                    ConsumeActivity.doStartPaymentFlow(ConsumeActivity.this);
                } else {
                    ConsumeActivity.doShowPaySuccess(ConsumeActivity.this);
                }
            } else if (type == 2) {
                ConsumeActivity.doShowPayFailure(ConsumeActivity.this, msg.obj.toString());
            }
        }
    };
    /**
     * Protocol page that led to the code step, read when the code passes to choose the tracking
     * event; empty until onProtocolAgreed sets it.
     */
    private String protocolPage = "";

    /**
     * Builds the success page after a consume, preferring the freshly loaded user balance and
     * falling back to the token balance.
     */
    private void showPaySuccess() {
        int balance = getUserBalance();
        if (balance == Integer.MIN_VALUE) {
            balance = getTokenBalance();
        }
        String balanceMsg = String.format(getStringResource("ali_de_bd_string_consume_account_balance"), AmountFormatter.formatAmount(balance));
        int amount;
        String title;
        // For the coin channel the title shows the raw coin count; other channels show the
        // formatted order amount.
        if (PayButtonType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(this.payType)) {
            amount = this.tokenData.getSnsConsume();
            title = String.format(getStringResource("ali_de_bd_string_consume_extra_pay_tao_sucess_title"), amount);
        } else {
            amount = this.tokenData.getAmount();
            title = String.format(getStringResource("ali_de_bd_string_consume_result_success_title"), AmountFormatter.formatAmount(amount));
        }
        OrderGroup resultData = ConsumeDialogBuilder.buildErrorDialog(this, 200, title, balanceMsg, false, isChildLockOff());
        resultData.amount = amount;
        resultData.balance = balance;
        showPayResult(resultData);
    }

    /**
     * Picks one pay option from the token and fills the options page; it needs userInfo or the
     * token for the balance, and results arrive through payTypeListener.
     */
    private void startPaymentFlow() {
        ConsumeToken token = this.tokenData;
        int amount = token.getAmount();
        int currentType;
        // Option 1 needs balance support and a deposit that covers the amount; otherwise loan
        // gives 4 with "Alipay" and 2 without, "Alipay" alone gives 5, and 0 means no usable
        // method. Example: amount 500, deposit 300, loan and "Alipay" supported gives 4.
        if (!token.hasNoOption()) {
            if (token.supportsBalance() && token.getDeposit() >= amount) {
                currentType = 1;
            } else if (token.supportsLoan()) {
                currentType = token.supportsAlipay() ? 4 : 2;
            } else if (token.supportsAlipay()) {
                currentType = 5;
            } else {
                currentType = 0;
            }
        } else {
            currentType = 0;
        }
        Logger.debug("consume", "currentType::" + currentType);
        switch (currentType) {
            case 0:
                showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 0, getStringResource("ali_de_bd_string_consume_no_pay_method_error"), getStringResource("ali_de_bd_string_consume_params_error"), false, false));
                return;
            default:
                this.totalAmount = this.tokenData.getAmount();
                this.cashbackAmount = this.tokenData.getCredit();
                // Balance and payableAmount are recomputed here, so they match what the option
                // items show.
                this.balance = this.userInfo != null ? getUserBalance() : getTokenBalance();
                this.payableAmount = this.totalAmount - this.balance;
                ItemGroup group = new ItemGroup();
                group.totalAmount = this.totalAmount;
                group.balance = this.balance;
                group.payOption = currentType;
                // A token where credit is available starts with the loan option preselected.
                if (isCreditAvailable()) {
                    group.selected = true;
                }
                StringBuilder payTypeSb = new StringBuilder();
                int tokenBalance;
                switch (currentType) {
                    case 1:
                        group.addItem(PayChoiceItem.createBalance(this, this.payTypeListener));
                        payTypeSb.append("1001");
                        break;
                    case 2:
                        tokenBalance = getTokenBalance();
                        // The loan item covers only what a positive token balance does not: for
                        // example 500 minus 200 is 300, while a balance of 0 or less lends the
                        // full amount.
                        group.addItem(PayChoiceItem.createLoan(this, tokenBalance > 0 ? this.totalAmount - tokenBalance : this.totalAmount, this.payTypeListener));
                        payTypeSb.append("1003");
                        break;
                    case 4:
                        tokenBalance = getTokenBalance();
                        group.addItem(PayChoiceItem.createLoan(this, tokenBalance > 0 ? this.totalAmount - tokenBalance : this.totalAmount, this.payTypeListener));
                        group.addItem(PayChoiceItem.createAlipay(this, this.payableAmount, this.cashbackAmount, this.payTypeListener));
                        // The close action is attached only when credit is unavailable, letting
                        // the user cancel an existing loan from the options page.
                        if (!group.selected) {
                            group.closeListener = this.closeListener;
                        }
                        payTypeSb.append("1002,1003");
                        break;
                    case 5:
                        group.addItem(PayChoiceItem.createAlipay(this, this.payableAmount, this.cashbackAmount, this.payTypeListener));
                        boolean enable = true;
                        // "Alipay" alone is disabled for a credit user whose loan is overdue or
                        // who is on a first lend.
                        if (this.tokenData.isUserCredit() && (this.tokenData.isOutDate() || this.tokenData.isFirstLend())) {
                            enable = false;
                        }
                        group.enabled = enable;
                        payTypeSb.append("1002");
                        break;
                    default:
                        break;
                }
                // The coin choice is added on top of whichever option was picked, and its code is
                // appended to the exposure list.
                if (this.tokenData.supportsTaoCoin()) {
                    group.addItem(PayChoiceItem.createTaoCoin(this, this.tokenData.getSnsConsume(), this.payTypeListener));
                    if (payTypeSb.capacity() == 0) {
                        payTypeSb.append("1004");
                    } else {
                        payTypeSb.append(",1004");
                    }
                }
                // The exposure event records which pay-type codes were offered, separated by
                // commas.
                TvSdkTracker.trackAlipayExpose(this.tokenData.getRawToken(), payTypeSb.toString());
                this.order = group;
                this.isResultShown = false;
                this.consumeView.showConsumeData(this.order);
                this.consumeView.setVisibility(View.VISIBLE);
                return;
        }
    }

    public static VerificationCodeView.InputListener getVerificationListener(ConsumeActivity activity) {
        return activity.verificationListener;
    }

    public static VerificationCodeView getVerificationView(ConsumeActivity activity) {
        return activity.verificationView;
    }

    /**
     * Static setters return the value they store, so callers can use the assignment as an
     * expression.
     */
    public static boolean setPaying(ConsumeActivity activity, boolean paying) {
        activity.isPaying = paying;
        return paying;
    }

    public static BdPayCommonDialogView getCommonDialogView(ConsumeActivity activity) {
        return activity.commonDialogView;
    }

    public static boolean clearProtocolAgreed(ConsumeActivity activity) {
        activity.protocolAgreed = false;
        return false;
    }

    public static String getTokenInfo(ConsumeActivity activity) {
        return activity.tokenInfo;
    }

    public static boolean setVerifyPending(ConsumeActivity activity, boolean pending) {
        activity.verifyPending = pending;
        return pending;
    }

    public static BdPayCloseView getCloseView(ConsumeActivity activity) {
        return activity.closeView;
    }

    public static BdPayCommonView getSecondConfirmView(ConsumeActivity activity) {
        return activity.secondConfirmView;
    }

    /**
     * Sends the typed code with the raw token string; the reply goes to verifyListener.
     */
    public static void verifyAuthCode(ConsumeActivity activity, String token, String code) {
        activity.service.checkAuthCode(token, code, activity.verifyListener);
    }

    public static BdPayCommonView getConsumeView(ConsumeActivity activity) {
        return activity.consumeView;
    }

    public static void doStartPaymentFlow(ConsumeActivity activity) {
        activity.startPaymentFlow();
    }

    public static void doShowPaySuccess(ConsumeActivity activity) {
        activity.showPaySuccess();
    }

    public static void doShowPayFailure(ConsumeActivity activity, String msg) {
        activity.showPayFailure(msg);
    }

    /**
     * Returns the static listener, which may be null when no caller supplied one.
     */
    public static PayListener currentPayListener() {
        return payListener;
    }

    /**
     * Stores any loaded user info, then either builds the options or shows the success page; a
     * null info keeps the earlier value.
     */
    public static void onUserInfoLoaded(ConsumeActivity activity, boolean showOptions, DepositInfo info) {
        activity.dismissLoading();
        if (info != null) {
            activity.userInfo = info;
        }
        // Views may only change on the main thread, so calls from other threads post message 1
        // with the flag boxed in obj.
        if (isMainThread()) {
            if (showOptions) {
                activity.startPaymentFlow();
            } else {
                activity.showPaySuccess();
            }
        } else {
            Message msg = activity.handler.obtainMessage(1);
            msg.obj = showOptions;
            activity.handler.sendMessage(msg);
        }
    }

    public static void doShowFailDialog(ConsumeActivity activity, String errMsg) {
        activity.showFailDialog(errMsg);
    }

    /**
     * Handles a click on a pay choice: an unknown or empty channel ends in a parameter-error page,
     * and a missing network ends in the no-network page.
     */
    public static void onPayTypeSelected(final ConsumeActivity activity, String payChannel) {
        TvSdkTracker.trackAlipayType(activity.tokenData.getRawToken(), payChannel, new StringBuilder().append(activity.getTokenBalance()).toString());
        if (TextUtils.isEmpty(payChannel) || !PayChoiceItem.channels.contains(payChannel)) {
            activity.showPayResult(ConsumeDialogBuilder.buildErrorDialog(activity, 0, activity.getStringResource("ali_de_bd_string_consume_no_pay_method_error"), activity.getStringResource("ali_de_bd_string_consume_params_error"), false, false));
            return;
        }
        // payType is stored before the network and busy checks, so showPayResult and the
        // child-lock receiver see the latest choice.
        activity.payType = payChannel;
        if (!activity.checkNetwork()) {
            return;
        }
        // A second click while a payment runs only re-shows the paying indicator.
        if (activity.isPaying) {
            activity.showLoading(activity, ResourceUtils.getString(activity, "ali_de_bd_string_progress_paying"));
            return;
        }
        // isPaying is set before the branches below and is cleared again by the result, failure
        // and second-confirm pages.
        activity.isPaying = true;
        BdPayCommonView.reset();
        // "Alipay" first creates a charge order for payableAmount, then opens the external
        // payment; a payableAmount of zero or less, or an empty token, gives result code 201.
        if ("Alipay".equals(payChannel)) {
            if (activity.checkNetwork()) {
                if (activity.payableAmount <= 0 || TextUtils.isEmpty(activity.tokenData.getRawToken())) {
                    activity.showPayResult(ConsumeDialogBuilder.buildErrorDialog(activity, 201, activity.getStringResource("ali_de_bd_string_consume_params_error"), null, false, false));
                    return;
                }
                activity.showLoading(activity, ResourceUtils.getString(activity, "ali_de_bd_string_progress_paying"));
                // userInfo must already be loaded here, since its nick is sent with the charge.
                activity.service.chargeToConsume(activity.payableAmount, activity.tokenData.getRawToken(), activity.userInfo.getNick(), new ResponseCallbacks.ChargeToConsumeCallback() {
                    @Override
                    public final void onError(String errCode, String errMsg) {
                        Logger.debug("consume", "chargeAndConsume::" + errCode + ",errMsg::" + errMsg);
                        ConsumeActivity.postPayFailure(activity, errMsg);
                    }

                    @Override
                    public final void onAuthExpired() {
                        Logger.debug("consume", "chargeAndConsume: onAuthExpire:");
                        ConsumeActivity.postPayFailure(activity, "授权失败或者过期");
                    }

                    @Override
                    public final void onSuccess(CoinChargeResponse response) {
                        // A successful response with no charge order does nothing further here.
                        if (response.isSuccess()) {
                            CoinChargeOrder chargeOrder = response.getCoinChargeOrder();
                            if (chargeOrder != null) {
                                ConsumeActivity.startAlipay(activity, chargeOrder.getAlipayOrderId());
                            }
                            return;
                        }
                        ConsumeActivity.postPayFailure(activity, "充值消费未知错误");
                    }
                });
            }
            return;
        }
        // Other channels need the raw token as well; without it the result is the same
        // parameter-error page.
        if (activity.checkNetwork()) {
            if (activity.tokenData == null || TextUtils.isEmpty(activity.tokenData.getRawToken())) {
                activity.showPayResult(ConsumeDialogBuilder.buildErrorDialog(activity, 201, activity.getStringResource("ali_de_bd_string_consume_params_error"), null, false, false));
                return;
            }
            Logger.debug("consume", "ShowCreditProtocal:::" + activity.order.selected + " patytype:" + payChannel);
            // The coin channel first asks for confirmation of the coin amount on the
            // second-confirm page.
            if (activity.order != null && payChannel.equalsIgnoreCase(PayButtonType.PAY_BTN_TYPE_SNSCOIN.getValue())) {
                activity.showSecondConfirm(ConsumeDialogBuilder.buildErrorDialog(activity, 2008, String.format(activity.getStringResource("ali_de_bd_string_consume_extra_pay_tao_title"), activity.tokenData.getSnsConsume()), "", false, false));
                return;
            }
            // The loan channel shows a confirmation page titled with the formatted total; its text
            // depends on whether loan was preselected and on the auto-payment setting.
            if (payChannel.equals(PayButtonType.PAY_BTN_TYPE_LOAN.getValue())) {
                String loanTitle = String.format(activity.getStringResource("ali_de_bd_string_consume_loan_title"), AmountFormatter.formatAmount(activity.totalAmount));
                // A preselected loan shows first-time tips and passes true to the dialog builder,
                // and the protocol confirm page is tracked.
                if (activity.order.selected) {
                    TvSdkTracker.trackConfirmProtocolPage(activity.tokenInfo);
                    String tips;
                    if (ConfigManager.getInstance().isAutoPaymentDisabled()) {
                        tips = activity.getStringResource("ali_de_bd_string_consume_loan_first_tips");
                    } else {
                        tips = activity.getStringResource("ali_de_bd_string_consume_first_loan_before_auto_payment");
                    }
                    activity.showSecondConfirm(ConsumeDialogBuilder.buildErrorDialog(activity, 2007, loanTitle, tips, true, false));
                    return;
                }
                // Otherwise the text includes the repay date, formatted in the default locale.
                String dateFormat;
                if (ConfigManager.getInstance().isAutoPaymentDisabled()) {
                    dateFormat = activity.getStringResource("ali_de_bd_string_consume_loan_date");
                } else {
                    dateFormat = activity.getStringResource("ali_de_bd_string_consume_loan_before_auto_payment");
                }
                long repayDate = activity.tokenData.getRepayDate();
                String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(repayDate));
                activity.showSecondConfirm(ConsumeDialogBuilder.buildErrorDialog(activity, 2007, loanTitle, String.format(dateFormat, date), false, false));
                return;
            }
            // Any remaining channel, such as points balance, is submitted directly with the
            // child-lock check enabled.
            activity.startPay(payChannel, false);
        }
    }

    /**
     * Opens the loan protocol page in a dialog with the order amount and user info; the choice
     * comes back through protocolListener.
     */
    public final void showLoanProtocol() {
        TvSdkTracker.trackConfirmProtocol("look_protocol", this.tokenInfo);
        TvSdkTracker.trackCheckProtocolPage(this.tokenInfo);
        LoanProtocolDialog dialog = new LoanProtocolDialog(this, this.protocolListener, "http://m.loan-terms.example/baodian_xy_tv.html", ResourceUtils.getString(this, "ali_de_bd_string_consume_loan_protocol"), ResourceUtils.getString(this, "ali_de_bd_string_consume_loan_agree"));
        // userInfo may still be null here if it has not loaded.
        dialog.setResult(this.tokenData.getAmount(), this.userInfo);
        dialog.show();
    }

    public static void onProtocolRefused() {
    }

    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Submits the consume for a channel; synchronized so the protocol, code and child-lock paths
     * cannot start two submits at once. skipLockCheck is true when the caller has already verified
     * the user by SMS code or lock password.
     */
    public final synchronized void startPay(String channel, boolean skipLockCheck) {
        Logger.debug("consume", "consumeBaodian payType::" + channel);
        this.isPaying = true;
        // The child-lock prompt applies only to channels other than "Alipay", and only while the
        // lock is on.
        if (!"Alipay".equals(channel) && !isChildLockOff() && !skipLockCheck) {
            // child lock is on: ask for the lock password first
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.yunos.tv.childlock", "com.yunos.tv.childlock.activity.ValidateLockActivity"));
            // Type 1 asks the lock app to validate the password; its answer comes back through
            // childLockReceiver, which calls this method again with skipLockCheck true.
            intent.putExtra("type", 1);
            launchIntent(intent);
            return;
        }
        showLoading(this, ResourceUtils.getString(this, "ali_de_bd_string_progress_paying"));
        // Requires userInfo for the nick; errors and expired sessions go through postPayFailure
        // because the callbacks may run off the main thread.
        this.service.submitConsume(this.tokenData.getRawToken(), PayButtonType.fromValue(channel), this.userInfo.getNick(), new ResponseCallbacks.ConsumeCallback() {
            @Override
            public final void onError(String errCode, String errMsg) {
                Logger.debug("consume", "consume errCode:" + errCode + ",errMsg::" + errMsg);
                ConsumeActivity.postPayFailure(ConsumeActivity.this, errMsg);
            }

            @Override
            public final void onAuthExpired() {
                Logger.debug("consume", "consume onAuthExpire");
                ConsumeActivity.postPayFailure(ConsumeActivity.this, "授权失败或者过期");
            }

            @Override
            public final void onSuccess(CoinConsumeResponse response) {
                Logger.debug("consume", "consumeBaodian finish " + response.isSuccess());
                // A success carries the order whose result string decides what to show next; a
                // response marked unsuccessful is reported as an unknown consume error.
                if (response.isSuccess()) {
                    ConsumeActivity.setConsumeResult(ConsumeActivity.this, response.getData().getCoinConsumeOrder());
                    String status = ConsumeActivity.getConsumeResult(ConsumeActivity.this).getResult();
                    ConsumeActivity.handleConsumeStatus(ConsumeActivity.this, status);
                    return;
                }
                ConsumeActivity.postPayFailure(ConsumeActivity.this, "消费未知错误");
            }
        });
    }

    /**
     * Called after a protocol is agreed: with credit available it starts the SMS code step,
     * otherwise it submits payType directly with the lock check.
     */
    public final void onProtocolAgreed(String protocolPage) {
        this.protocolPage = protocolPage;
        // The two known page names both lead to the code request; any other name records the page
        // and stops without paying.
        if (isCreditAvailable()) {
            TvSdkTracker.trackConfirmProtocol("agree", this.tokenInfo);
            TvSdkTracker.trackSmsCheck(this.tokenInfo, protocolPage);
            this.protocolAgreed = true;
            if (protocolPage.equals("confirm_protocol")) {
                requestVerificationCode();
                return;
            } else if (protocolPage.equals("check_protocol")) {
                requestVerificationCode();
                return;
            } else {
                return;
            }
        }
        // Without available credit no code is needed, so the payment goes ahead at once.
        startPay(this.payType, false);
    }

    public static PayListener getPayListener() {
        return payListener;
    }

    /**
     * Clears isPaying and shows the generic failure page; the passed message only falls back to
     * the generic text for the debug log.
     */
    private void showPayFailure(String errorMessage) {
        this.isPaying = false;
        String message = TextUtils.isEmpty(errorMessage) ? getStringResource("ali_de_bd_string_consume_pay_fail") : errorMessage;
        Logger.debug("consume", "pay failed result :: " + message);
        showFailDialog(getStringResource("ali_de_bd_string_consume_pay_fail"));
        dismissLoading();
    }

    /**
     * Result code 0 with a buy-again subtitle marks the failure page.
     */
    private void showFailDialog(String result) {
        showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 0, result, getStringResource("ali_de_bd_string_consume_result_buy_again"), false, false));
    }

    /**
     * Connected means an active network that is both available and connected; a missing network
     * shows result code 2006 with the no-network texts.
     */
    private boolean checkNetwork() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean networkOK = info != null ? info.isAvailable() ? info.isConnected() : false : false;
        if (!networkOK) {
            showPayResult(ConsumeDialogBuilder.buildErrorDialog(this, 2006, getStringResource("ali_de_bd_string_no_network_connection_title"), getStringResource("ali_de_bd_string_no_network_connection_subtitle"), false, false));
        }
        return networkOK;
    }

    /**
     * Compares thread ids with the main looper's thread to decide whether to post to the Handler.
     */
    private static boolean isMainThread() {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            return true;
        }
        return false;
    }

    /**
     * Launches checkout as a new task; an empty token throws NullPointerException before any state
     * changes.
     */
    public static void startConsume(Context context, String consumeToken, String itemTitle, PayListener listener) {
        if (TextUtils.isEmpty(consumeToken)) {
            throw new NullPointerException("consumeToken is null");
        }
        // The listener is stored statically before the launch, so it is set by the time the
        // activity reports anything.
        payListener = listener;
        Intent intent = new Intent(context, ConsumeActivity.class);
        intent.putExtra("tokenInfo", consumeToken);
        if (!TextUtils.isEmpty(itemTitle)) {
            // Titles over 10 characters are cut to their first 10, for example a 14-character
            // title keeps characters 0 to 9; an empty title uses the default item title resource.
            if (itemTitle.length() > 10) {
                itemTitle = itemTitle.substring(0, 10);
            }
            intent.putExtra("title", itemTitle);
        } else {
            intent.putExtra("title", ResourceUtils.getString(context, "ali_de_bd_string_consume_item_title"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the lock app with type 3; results 200 and 201 in childLockReceiver then show a toast
     * and finish.
     */
    public final void startChildLockValidate() throws ActivityNotFoundException {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.yunos.tv.childlock", "com.yunos.tv.childlock.activity.ValidateLockActivity"));
        intent.putExtra("type", 3);
        launchIntent(intent);
    }

    /**
     * Base-class hook for leaving checkout; it reports "HOME" as the exit reason.
     */
    @Override
    protected final void onPaymentCanceled() {
        if (payListener != null) {
            payListener.onExit("HOME");
        }
    }

    /**
     * Every launch of another activity clears the base-class pendingCancel flag first, and
     * onResume sets it again on return.
     */
    private void launchIntent(Intent intent) {
        this.pendingCancel = false;
        startActivity(intent);
    }

    /**
     * Receives results from the lock app; only the child-lock action is handled, and the
     * resultType extra chooses what happens.
     */
    private BroadcastReceiver childLockReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            int resultType;
            if ("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION".equals(intent.getAction())) {
                // getExtras is dereferenced directly, so the broadcast is expected to carry
                // extras.
                resultType = intent.getExtras().getInt("resultType");
                Logger.debug("consume", "Reveived com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION, resultType:" + resultType);
                switch (resultType) {
                    // 100 resumes a pending non-"Alipay" payment with the lock check skipped; with
                    // no channel chosen it does nothing.
                    case 100:
                        if (PayButtonType.PAY_BTN_TYPE_ALIPAY.getValue().equals(ConsumeActivity.getPayType(ConsumeActivity.this))) {
                            return;
                        }
                        if (ConsumeActivity.getPayType(ConsumeActivity.this) == null) {
                            return;
                        }
                        ConsumeActivity.this.startPay(ConsumeActivity.getPayType(ConsumeActivity.this), true);
                        TvSdkTracker.trackSecurityLockResult(1);
                        return;
                    // 101 clears isPaying and resets the options view so the user can choose
                    // again.
                    case 101:
                        ConsumeActivity.setPaying(ConsumeActivity.this, false);
                        BdPayCommonView.reset();
                        TvSdkTracker.trackSecurityLockResult(0);
                        return;
                    // 200 and 201 are results of setting the lock; both show a toast and end
                    // checkout.
                    case 200:
                        Toast.makeText(ConsumeActivity.this, "设置安全锁成功", Toast.LENGTH_SHORT).show();
                        TvSdkTracker.trackSecurityLockSuccess();
                        ConsumeActivity.this.finish();
                        return;
                    case 201:
                        Toast.makeText(ConsumeActivity.this, "设置安全锁失败", Toast.LENGTH_SHORT).show();
                        ConsumeActivity.this.finish();
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Attached only to option 4 without preselected credit: it hides the options, shows the loan
     * close view and sets verifyPending so back returns to the options.
     */
    private ActionListener closeListener = new ActionListener() {
        @Override
        public final void onAction() {
            ConsumeActivity.getConsumeView(ConsumeActivity.this).setVisibility(View.INVISIBLE);
            ConsumeActivity.getCloseView(ConsumeActivity.this).bindConsumeListener(ConsumeActivity.getConfirmCloseListener(ConsumeActivity.this));
            ConsumeActivity.getCloseView(ConsumeActivity.this).setVisibility(View.VISIBLE);
            ConsumeActivity.setVerifyPending(ConsumeActivity.this, true);
            TvSdkTracker.trackBalanceType("close", "1002,1003", ConsumeActivity.getBalance(ConsumeActivity.this), ConsumeActivity.checkCreditAvailable(ConsumeActivity.this));
        }
    };
    /**
     * Confirming the close sends the loan-cancel request, whose reply goes to verifyListener.
     */
    private ActionListener confirmCloseListener = new ActionListener() {
        @Override
        public final void onAction() {
            Toast.makeText(ConsumeActivity.this, "确认关闭", Toast.LENGTH_SHORT).show();
            ConsumeActivity.cancelLoan(ConsumeActivity.this);
        }
    };
    /**
     * Forwards the clicked channel string to onPayTypeSelected.
     */
    private PayChoiceItem.ItemClickListener payTypeListener = new PayChoiceItem.ItemClickListener() {
        @Override
        public final void onClick(String channel) {
            ConsumeActivity.onPayTypeSelected(ConsumeActivity.this, channel);
        }
    };

    /**
     * Starts the external payment for a charge order; the base-class pendingCancel and active
     * flags are cleared first, and the result returns through onPayResult.
     */
    public static void startAlipay(ConsumeActivity activity, String chargeOrder) {
        activity.pendingCancel = false;
        activity.active = false;
        Logger.debug("consume", "aliPay order::" + chargeOrder);
        Bundle bundle = new Bundle();
        bundle.putString("provider", "alipay");
        // The order string carries the charge order id, the item title and payableAmount, for
        // example orderNo=X&subject=Y&price=300&orderType=trade.
        String orderStr = new StringBuilder("orderNo=").append(chargeOrder).append("&subject=").append(activity.title).append("&price=").append(activity.payableAmount).append("&orderType=trade").toString();
        PayManager payManager = new PayManager();
        try {
            payManager.startPay(activity.getApplicationContext(), orderStr, null, bundle, activity);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The options page is hidden even when startPay throws RemoteException, which is only
        // printed.
        activity.consumeView.setVisibility(View.INVISIBLE);
    }

    public static CoinConsumeResponse.ConsumeResult setConsumeResult(ConsumeActivity activity, CoinConsumeResponse.ConsumeResult result) {
        activity.consumeResult = result;
        return result;
    }

    /**
     * Status matching ignores case: "success" and "unknown" reload user info for the success page,
     * "fail" shows the failure page, and any other status leaves the screen unchanged.
     */
    public static void handleConsumeStatus(ConsumeActivity activity, String chargeResult) {
        if (chargeResult.equalsIgnoreCase("success") || chargeResult.equalsIgnoreCase("unknown")) {
            activity.dismissLoading();
            // Passing false makes onUserInfoLoaded show the success page rather than rebuild the
            // options.
            activity.loadUserInfo(false);
        } else if (chargeResult.equalsIgnoreCase("fail")) {
            activity.dismissLoading();
            activity.showPayFailure(null);
        }
    }

    /**
     * Shows a failure on the main thread directly, or posts message 2 with the text for the
     * Handler.
     */
    public static void postPayFailure(ConsumeActivity activity, String msg) {
        Message errMsg;
        if (isMainThread()) {
            activity.showPayFailure(msg);
            return;
        }
        errMsg = activity.handler.obtainMessage(2, msg);
        activity.handler.sendMessage(errMsg);
    }

    public static ActionListener getConfirmCloseListener(ConsumeActivity activity) {
        return activity.confirmCloseListener;
    }

    public static String getProtocolPage(ConsumeActivity activity) {
        return activity.protocolPage;
    }

    /**
     * Cancels the loan through the SDK; both success and failure are handled in verifyListener's
     * loan-cancel branch.
     */
    public static void cancelLoan(ConsumeActivity activity) {
        activity.service.cancelLoan(activity.verifyListener);
    }

    public static CoinConsumeResponse.ConsumeResult getConsumeResult(ConsumeActivity activity) {
        return activity.consumeResult;
    }

    public static int getBalance(ConsumeActivity activity) {
        return activity.balance;
    }

    public static boolean checkCreditAvailable(ConsumeActivity activity) {
        return activity.isCreditAvailable();
    }

    /**
     * Null until a pay choice is clicked, which is why the child-lock receiver checks it before
     * resuming.
     */
    public static String getPayType(ConsumeActivity activity) {
        return activity.payType;
    }
}
