/*
 * Emulates key auto-repeat for held keys by re-dispatching synthetic key-down events. A start call
 * wraps the target (Activity, Dialog or remapped dispatcher) and cancels any pending repeat. It
 * then stores the target and event in one shared static instance and posts it on a static Handler
 * after the system key-repeat timeout. Each run dispatches a new ACTION_DOWN with a rising repeat
 * count and re-posts itself after the repeat delay. This continues until stopKeyRepeat removes it,
 * so only one key repeats at a time.
 */
package com.tallavik.store.sdk.internal.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.tallavik.store.sdk.InputMapper;

import proguard.annotation.Keep;
import proguard.annotation.KeepName;

/**
 * Utility class for managing key repeat events.
 */
@KeepName
public class KeyRepeater implements Runnable {
    /**
     * Abstracts where a synthetic repeat event is delivered, so one runnable can serve activities,
     * dialogs and remapped input.
     */
    @KeepName
    public interface KeyRepeatDispatcher {
        void dispatchKeyEvent(KeyEvent event);
    }

    @KeepName
    public static class DialogDispatcher implements KeyRepeatDispatcher {
        Dialog dialog;

        public DialogDispatcher(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void dispatchKeyEvent(KeyEvent event) {
            // dispatch to dialog
            dialog.dispatchKeyEvent(event);
        }
    }

    @KeepName
    public static class ActivityDispatcher implements KeyRepeatDispatcher {
        Activity activity;

        public ActivityDispatcher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void dispatchKeyEvent(KeyEvent event) {
            // dispatch to activity
            activity.dispatchKeyEvent(event);
        }
    }

    @KeepName
    public static class RemapperDispatcher implements KeyRepeatDispatcher {
        private final InputMapper.RemappedEventDispatcher remappedDispatcher;

        public RemapperDispatcher(InputMapper.RemappedEventDispatcher dispatcher) {
            remappedDispatcher = dispatcher;
        }

        @Override
        public void dispatchKeyEvent(KeyEvent event) {
            remappedDispatcher.dispatchKeyEvent(event);
        }
    }

    /**
     * The single shared repeater; starting a new repeat replaces its dispatcher and event.
     */
    static KeyRepeater instance;
    KeyEvent event;
    int repeatCount;
    KeyRepeatDispatcher dispatcher;

    /**
     * Created on the first schedule call, so it is bound to the Looper of the thread that made
     * that call.
     */
    static Handler handler;

    @Keep
    public static void startKeyRepeatIfNecessary(Activity activity, KeyEvent event) {
        // check for game controller event
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) return;

        scheduleKeyRepeat(new ActivityDispatcher(activity), event);
    }

    @Keep
    public static void startKeyRepeatIfNecessary(Dialog dialog, KeyEvent event) {
        // check for game controller event
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) return;

        scheduleKeyRepeat(new DialogDispatcher(dialog), event);
    }

    @KeepName
    public static void startKeyRepeat(InputMapper.RemappedEventDispatcher dispatcher, KeyEvent event) {
        scheduleKeyRepeat(new RemapperDispatcher(dispatcher), event);
    }

    private static void scheduleKeyRepeat(KeyRepeatDispatcher dispatcher, KeyEvent event) {
        if (handler == null) handler = new Handler();

        // cancel delayed runnable if any
        stopKeyRepeat();

        // allocate instance if needed
        if (instance == null) instance = new KeyRepeater();

        // store dispatcher and event in the instance
        instance.setKeyRepeatDispatcher(dispatcher);
        instance.setEvent(event);

        // schedule repeat
        handler.postDelayed(instance, ViewConfiguration.getKeyRepeatTimeout());
    }

    @KeepName
    public static void stopKeyRepeat() {
        if (handler != null) handler.removeCallbacks(instance);
    }

    @KeepName
    public void setKeyRepeatDispatcher(KeyRepeatDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @KeepName
    public void setEvent(KeyEvent event) {
        // The next synthetic event continues the count: an original with repeat count 0 makes the
        // first repeat 1, then 2, and so on.
        this.repeatCount = event.getRepeatCount() + 1;
        this.event = event;
    }

    /**
     * Each repeat uses the current uptime for both down and event time, and copies key code, meta
     * state, device, scan code, flags and source from the stored event.
     */
    @Override
    public void run() {
    // check for null event
    if (event == null) return;

    // get the current time
    final long now = SystemClock.uptimeMillis();

    // create a repeat event
    KeyEvent keyEvent = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, event.getKeyCode(),
    this.repeatCount++, event.getMetaState(), event.getDeviceId(), event.getScanCode(),
    event.getFlags(), event.getSource());

    // dispatch event
    dispatcher.dispatchKeyEvent(keyEvent);
    
    // repeat action again after a short delay
    handler.postDelayed(this, ViewConfiguration.getKeyRepeatDelay());
    }
}
