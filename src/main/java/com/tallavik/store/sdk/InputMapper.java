package com.tallavik.store.sdk;

import android.view.KeyEvent;

/**
 * Game controller input remapping.
 */
public class InputMapper {
    /**
     * Receives the key events that the remapping produces, such as the repeats of KeyRepeater.
     */
    public interface RemappedEventDispatcher {
        boolean dispatchKeyEvent(KeyEvent event);
    }
}
