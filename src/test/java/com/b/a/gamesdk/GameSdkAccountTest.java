/*
 * Robolectric tests of the account path of GameSdk.Delegate. Before each test,
 * GameSdkStartTest.startAuthorised starts the SDK for an authorised player. Each test registers a
 * ResultListener that collects either a DepositInfo or an error code into answers, then polls with
 * PayHosts.await. After each test, the SDK is released and the gateway stopped.
 */
package com.b.a.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.b.a.c.result.DepositInfo;

import standin.PayHosts;
import sylanix.billing.AccountManager;

/** The ready check and the player's account, after the SDK has started. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkAccountTest {
    private PayHosts hosts;
    /**
     * Synchronized lists, since the listener may add from a thread other than the one polling in
     * the test.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void startSdk() throws Exception {
        hosts = GameSdkStartTest.startAuthorised(events);
    }

    @After
    public void stop() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(DepositInfo depositInfo) {
            answers.add(depositInfo);
        }

        @Override
        public void onCode(int errCode) {
            answers.add(errCode);
        }
    };

    @Test
    public void readyPlayerGetsAccountFromGateway() {
        // Set before registering so that the gateway's account answer carries these amounts, which
        // are checked below.
        hosts.player.deposit = 1250;
        hosts.player.credit = 300;

        assertTrue(GameSdk.Delegate.isReady());
        GameSdk.Delegate.registerListener(listener);

        assertTrue(PayHosts.await(() -> !answers.isEmpty()));
        // Exactly one answer is expected: the account alone, with no error code alongside it.
        assertEquals(1, answers.size());
        DepositInfo info = (DepositInfo) answers.get(0);
        assertEquals("tv_player", info.getNick());
        assertEquals("p1001", info.getUserStrId());
        assertEquals(1250, info.getDeposit());
        assertEquals(300, info.getCredit());
    }

    @Test
    public void expiredSessionGivesItsCode() {
        // Makes the gateway reject the session, so the listener receives an error code instead of
        // a DepositInfo.
        hosts.gateway.expireSessions();

        GameSdk.Delegate.registerListener(listener);

        assertTrue(PayHosts.await(() -> !answers.isEmpty()));
        // The code is stored boxed, so -2209 is boxed too and compared as an Integer.
        assertEquals(-2209, answers.get(0));
    }

    @Test
    public void releaseWhileTheAuthorisationCheckWaitsLetsItsAnswerThrough() throws Exception {
        // Reflection reads the handler field of AccountManager, so a blocking task can be queued
        // on its thread.
        Field handler = AccountManager.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // The task queued next holds the handler thread until this latch is released.
        CountDownLatch accountThreadHeld = new CountDownLatch(1);
        ((Handler) handler.get(AccountManager.getInstance())).post(() -> {
            try {
                accountThreadHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Thread game = new Thread(() -> GameSdk.Delegate.registerListener(listener));
        game.start();
        // Waits until the game thread sits in a timed wait inside registerListener, held up by the
        // blocked handler thread.
        assertTrue(PayHosts.await(() -> game.getState() == Thread.State.TIMED_WAITING));

        // Release happens while the game thread still waits, and the handler is freed only
        // afterwards, so its answer arrives after release.
        GameSdk.release();
        accountThreadHeld.countDown();
        // The game thread must end within three seconds once the held work runs, which shows
        // release does not leave it waiting.
        game.join(3000);
        assertFalse(game.isAlive());
    }
}
