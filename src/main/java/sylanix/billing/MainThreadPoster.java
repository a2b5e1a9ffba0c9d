/*
 * Runs runnables on the main thread by posting them to a main-looper Handler.
 */
package sylanix.billing;

import android.os.Handler;
import android.os.Looper;

import com.common.core.api.base.log.Logger;

/**
 * 主线程处理请求结果
 */
public final class MainThreadPoster {

    /**
     * Stays null if Handler creation throws, and the exception is only logged.
     */
    private Handler mainHandler = null;

    /**
     * 构造函数，初始化主线程的Handler
     */
    public MainThreadPoster() {
        try {
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (final Exception e) {
            Logger.warn(e.toString());
        }
    }

    /**
     * 在主线程中运行
     *
     * @param runnable
     */
    public final void runOnMainThread(final Runnable runnable) {
        // With no handler, the runnable is dropped without any error.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

}
