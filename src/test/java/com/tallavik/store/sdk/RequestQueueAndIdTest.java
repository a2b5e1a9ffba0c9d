/*
 * Checks, under Robolectric, how DirectRequestFactory shortens product ids and when its request
 * queue processors run queued work. Each request is a Runnable from request() that appends its
 * name to the shared ran list, so every queue test compares ran with the order it expects.
 * SyncRequestQueueProcessor runs work inline once started. HandlerRequestQueueProcessor posts
 * through a Handler on the main looper. The factory's own processor is checked after idle() drains
 * that looper.
 */
package com.tallavik.store.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The rules the store back ends rest on: product-id shortening and the three queue processors. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueAndIdTest {
    /**
     * Built over a new StoreFacade; only its id shortening and its queue processor are used here.
     */
    private final RequestFactory factory = new DirectRequestFactory(new StoreFacade());
    /**
     * Run order of the requests. JUnit builds a new test object per test method, so each test
     * starts with an empty list.
     */
    private final List<String> ran = new ArrayList<String>();

    private Runnable request(final String name) {
        return new Runnable() {
            public void run() {
                ran.add(name);
            }
        };
    }

    /**
     * Runs every task now due on the main looper, so posted requests have run before the next
     * assert.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productIdsAreSanitizedAndLongOnesShortenedWithAHash() {
        String regex = "[^A-Za-z0-9._]";
        // The colon matches the regex and is replaced by ".", and the prefix "O" is put in front:
        // "com.game:gold_100" becomes "Ocom.game.gold_100", 18 characters, under 40, so it is not
        // shortened.
        assertEquals("Ocom.game.gold_100", factory.truncateWithHash("com.game:gold_100", "O", 40, regex, "."));
        // Empty input gives null, not the bare prefix.
        assertNull(factory.truncateWithHash("", "O", 40, regex, "."));

        String a = "com.example.supergame.items.legendary-sword-of-fire.pack_0001";
        String b = "com.example.supergame.items.legendary-bow-of-frost.pack_0001";
        // Prefixed and sanitized, a is 62 characters, over the limit of 40. The asserts pin the
        // first 17 characters and the last 13 of the shortened id.
        String shortA = factory.truncateWithHash(a, "O", 40, regex, ".");
        assertTrue(shortA.length() <= 40);
        assertTrue(shortA.startsWith("Ocom.example.supe"));
        assertTrue(shortA.endsWith("ire.pack_0001"));
        // The same input must give the same short id on every call, or a short id could not be
        // matched back to its long one.
        assertEquals(shortA, factory.truncateWithHash(a, "O", 40, regex, "."));
        // b shares the first 17 characters with a, so the kept start alone would not tell the two
        // short ids apart.
        assertNotEquals(shortA, factory.truncateWithHash(b, "O", 40, regex, "."));
    }

    @Test
    public void syncQueueHoldsRequestsUntilProcessingStartsThenRunsInline() {
        // Before processRequests(true), addToQueue only stores requests. Afterwards the stored
        // ones run in order and each new request runs at once on the calling thread.
        SyncRequestQueueProcessor queue = new SyncRequestQueueProcessor(factory);
        queue.addToQueue(request("a"));
        queue.addToQueue(request("b"));
        assertTrue(ran.isEmpty());
        queue.processRequests(true);
        assertEquals(List.of("a", "b"), ran);
        queue.addToQueue(request("c"));
        assertEquals(List.of("a", "b", "c"), ran);
    }

    @Test
    public void syncQueueRunsEachPausedRequestOnceAndKeepsTheOnesTheyQueue() {
        final SyncRequestQueueProcessor queue = new SyncRequestQueueProcessor(factory);
        queue.addToQueue(new Runnable() {
            public void run() {
                ran.add("a");
                queue.addToQueue(request("b"));
            }
        });
        // Only "a" runs in this pass. The "b" it queues while running is kept rather than run in
        // the same pass, and it runs once processing starts.
        queue.processAllRequests();
        assertEquals(List.of("a"), ran);
        queue.processRequests(true);
        assertEquals(List.of("a", "b"), ran);
    }

    @Test
    public void handlerQueueRunsOneRequestAtATimeUntilMarkedFinished() {
        final List<Message> posted = new ArrayList<Message>();
        // The override records each posted Message and still delivers it through super.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                posted.add(message);
                return super.sendMessageAtTime(message, uptimeMillis);
            }
        };
        HandlerRequestQueueProcessor queue = new HandlerRequestQueueProcessor(factory, handler, new Object());
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        queue.addToQueue(request("a"));
        queue.addToQueue(request("b"));
        // Two adds give only one post, because "b" waits while "a" is outstanding.
        assertEquals(1, posted.size());
        // Five looper turns still run only "a". The queue does not move on until
        // markRequestFinished is called.
        for (int i = 0; i < 5; i++) {
            looper.runOneTask();
        }
        assertEquals(List.of("a"), ran);
        // Marking "a" finished lets "b" be posted, and one more turn runs it.
        queue.markRequestFinished();
        looper.runOneTask();
        assertEquals(List.of("a", "b"), ran);
        queue.markRequestFinished();
        looper.idle();
    }

    @Test
    public void directQueueHoldsRequestsUntilProcessAll() {
        // For this processor, processRequests(true) alone does not release the queue, as the empty
        // ran after idle() shows. Only processAllRequests does.
        RequestFactory.RequestQueueProcessor queue = factory.getQueueProcessor();
        queue.addToQueue(request("a"));
        queue.processRequests(true);
        idle();
        assertTrue(ran.isEmpty());
        queue.processAllRequests();
        idle();
        assertEquals(List.of("a"), ran);
    }
}
