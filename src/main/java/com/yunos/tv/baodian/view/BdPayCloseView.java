/*
 * Shows a close-confirmation panel whose button stays disabled during a 3-second countdown, then
 * switches to a success message that closes the hosting activity after 1 second. onFinishInflate
 * must run before the other methods, since it resolves the child views by resource name. Both
 * phases use CloseCountdownTimer, and the closeOnFinish flag decides which ending applies.
 */
package com.yunos.tv.baodian.view;

import sylanix.billing.ActionListener;
import sylanix.billing.NormalButtonFocusListener;
import sylanix.billing.ResourceUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunos.tv.baodian.common.ConsumeActivity;

public class BdPayCloseView extends FrameLayout {

    /**
     * 默认关闭布局
     */
    private View closeView;

    /**
     * 确认布局
     */
    private LinearLayout confirmLayout;

    /**
     * 确认提示文字
     */
    private TextView confirmText;

    /**
     * 确认按钮
     */
    private Button confirmButton;

    /**
     * 确认按钮倒计时Timer
     */
    private CloseCountdownTimer countDownTimer;
    private TextView successText;
    private ActionListener consumeListener;
    private Context context;
    /**
     * Set only by showSuccessCountdown; it makes the timer's finish close the activity.
     */
    private boolean closeOnFinish = false;

    public BdPayCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All the other children are looked up inside closeView, so the inflated layout must nest
        // these ids within it.
        closeView = findViewById(getIdResId("ali_de_bd_close"));
        confirmLayout = (LinearLayout) closeView.findViewById(getIdResId("ali_de_bd_close_confirm_layout"));
        confirmText = (TextView) closeView.findViewById(getIdResId("ali_de_bd_close_confirm_text"));
        confirmButton = (Button) closeView.findViewById(getIdResId("ali_de_bd_close_confirm_button"));
        successText = (TextView) closeView.findViewById(getIdResId("ali_de_bd_close_confirm_success"));
        confirmButton.setOnFocusChangeListener(new NormalButtonFocusListener(confirmButton, getContext()));
    }

    /**
     * 绑定确认按钮点击监听并启动3秒倒计时
     *
     * @param listener 点击确认按钮时回调
     */
    public final void bindConsumeListener(ActionListener listener) {
        successText.setVisibility(View.GONE);
        this.consumeListener = listener;
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (consumeListener != null) {
                    consumeListener.onAction();
                }
            }
        });

        // The countdown starts only on the first binding; later calls replace the click listener
        // without restarting it.
        if (countDownTimer == null) {
            countDownTimer = new CloseCountdownTimer(3 * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * 显示成功提示，1秒倒计时结束后关闭页面
     */
    public final void showSuccessCountdown() {
        confirmLayout.setVisibility(View.GONE);
        successText.setVisibility(View.VISIBLE);
        countDownTimer = null;
        // Replaces the 3-second timer with a 1-second one ticking every 100 ms. closeOnFinish is
        // set after start() but before any callback, because CountDownTimer delivers its callbacks
        // later through its handler.
        countDownTimer = new CloseCountdownTimer(1 * 1000, 100);
        countDownTimer.start();
        closeOnFinish = true;
    }

    /**
     * 倒计时期间禁用确认按钮并显示剩余秒数
     */
    final class CloseCountdownTimer extends CountDownTimer {

        public CloseCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The activity is closed only when the context is a ConsumeActivity, and the pay
            // listener is told about the exit before the activity finishes.
            if (closeOnFinish && context instanceof ConsumeActivity) {
                ConsumeActivity.PayListener listener = ConsumeActivity.getPayListener();
                if (listener != null) {
                    listener.onExit("支付宝");
                }
                ((ConsumeActivity)context).finish();
            }
            // In either phase, the button gets its plain label back, becomes clickable and
            // focusable again, and takes focus.
            confirmButton.setText(getStringByName("ali_de_bd_string_consume_close_confirm_time"));
            confirmButton.setClickable(true);
            confirmButton.setFocusable(true);
            confirmButton.requestFocus();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it inert for the whole countdown.
            confirmButton.setClickable(false);
            confirmButton.setFocusable(false);
            // Seconds are whole numbers from integer division, so 2500 ms remaining shows as 2.
            confirmButton.setText(getStringByName("ali_de_bd_string_consume_close_confirm_time") + "("
                    + millisUntilFinished / 1000 + "秒)");
        }
    }

    private int getIdResId(String id) {
        return ResourceUtils.getResourceId(getContext(), id, "id");
    }

    protected final String getStringByName(String name) {
        return getResources().getString(ResourceUtils.getResourceId(getContext(), name, "string"));
    }
}
