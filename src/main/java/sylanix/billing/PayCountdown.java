/*
 * Counts down on a Timer and shows the remaining seconds on a pay button, enabling it with
 * enabledText when the count reaches zero. The timer thread only decrements countdown and posts a
 * message; updateButton runs on the thread of the Looper the Handler took when this object was
 * created. start restarts the timer, and reaching zero stops it.
 */
package sylanix.billing;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public final class PayCountdown {
    /**
     * 显示倒计时的Button.
     */
    public Button payButton;
    
    /**
     * “确认支付”格式，含秒数位置.
     */
    public String countdownFormat;
    
    /***
     * 可点击时显示的文字.
     */
    public String enabledText;
    
    /**
     * 倒计时值.
     */
    public int countdown;
    
    /**
     * 用于更新Button的Handler.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            updateButton();
        }
    };
    
    /**
     * 当前定时器.
     */
    private Timer timer = null;
    
    /**
     * 更新Button，返回倒计时结束值.
     * 
     * @return 当倒计时结束时，返回 true;
     */
    public final boolean updateButton() {
        boolean isTimeout = false;
        // With countdown 3, the ticks one second apart show 2, then 1, and the third reaches 0,
        // enables the button and stops the timer; start itself shows nothing until the first tick.
        if (countdown > 0) {
            payButton.setText(String.format(countdownFormat, countdown));
            payButton.setEnabled(false);
        } else {
            payButton.setText(enabledText);
            payButton.setEnabled(true);
            
            isTimeout = true;
            
            // 停掉timer.
            stop();
        }
        
        return isTimeout;
    }
    
    /**
     * 启动定时器.
     */
    public final void start() {
        // Cancels any running timer first, so repeated starts do not leave two tasks decrementing
        // countdown.
        stop();

        // 启动定时器.
        timer = new Timer("pay countdown");
        // 一秒后执行，一秒一次重复执行.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public final void run() {
                // 使用Handler, 来操作界面.
                -- PayCountdown.this.countdown;
                // handleMessage does not read the message id; any message triggers updateButton.
                handler.sendEmptyMessage(1020);
            }
        }, 1000, 1000);
    }
    
    /**
     * 停等计时器.
     */
    public final void stop() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

}
