/*
 * Checks that KeyRepeater.startKeyRepeat redelivers the down event on the main looper after the
 * key repeat timeout and then once per repeat delay, and that stopKeyRepeat ends the repeats.
 */
package com.tallavik.store.sdk.internal.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class KeyRepeaterTest {
    @Test
    public void repeatsArriveUntilStopped() {
        List<KeyEvent> received = new ArrayList<KeyEvent>();
        KeyRepeater.startKeyRepeat(event -> received.add(event),
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));

        // Idling for the timeout plus two delays covers one repeat at the timeout and one after
        // each delay, so three events arrive; the third carries repeat count 3.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getKeyRepeatTimeout() + 2 * ViewConfiguration.getKeyRepeatDelay()));
        assertEquals(3, received.size());
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, received.get(2).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, received.get(2).getAction());
        assertEquals(3, received.get(2).getRepeatCount());

        KeyRepeater.stopKeyRepeat();
        // Five more idle seconds add nothing, so stopping must remove the pending repeat as well.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, received.size());
    }
}
