/*
 * Starts and stops the SDK through GameSdk.init and release against PayHosts, checking the
 * resulting callbacks, readiness and account service binding. It also holds setup that the other
 * tests reuse: KEY and SECRET, the factories that turn SDK callbacks into event labels, and
 * startAuthorised. Events go into a synchronized list because callbacks arrive on SDK threads.
 */
package com.b.a.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.yunos.account.connect.ServiceConnector;

import standin.PayHosts;
import sylanix.billing.AuthSupport;
import sylanix.billing.ConfigManager;

/** Start and stop the SDK as a game does. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkStartTest {
    static final String KEY = "21000001";
    static final String SECRET = "test-secret";

    private PayHosts hosts;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void installHosts() throws Exception {
        hosts = PayHosts.install(KEY, SECRET);
    }

    @After
    public void stop() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    /**
     * onCancel is labelled "init finished": the tests expect it once init completes, whether or
     * not a player ends up authorised.
     */
    static ErrorCallback initEvents(final List<String> events) {
        return new ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                events.add("init failed: " + errorMsg);
            }

            @Override
            public void onCancel() {
                events.add("init finished");
            }
        };
    }

    /**
     * The labels follow what the tests observe: onSuccess fires when the player gives up on the
     * authorise screen, onFailure on logout, and onStatus with the scene code of each
     * authorisation.
     */
    static ResultCallback authEvents(final List<String> events) {
        return new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("auth error " + code);
            }

            @Override
            public void onSuccess() {
                events.add("auth cancelled");
            }

            @Override
            public void onFailure() {
                events.add("logged out");
            }

            @Override
            public void onStatus(int scene) {
                events.add("authorised " + scene);
            }
        };
    }

    /** Installs the stand-ins and starts the SDK as a game does, until the player is authorised. */
    static PayHosts startAuthorised(List<String> events) throws Exception {
        PayHosts hosts = PayHosts.install(KEY, SECRET);
        GameSdk.init(RuntimeEnvironment.getApplication(), KEY, SECRET, initEvents(events), authEvents(events));
        assertTrue(PayHosts.await(() -> events.contains("authorised -9999")));
        return hosts;
    }

    @Test
    public void initAuthorisesAndLoadsServerConfigThenReleaseEndsTheSession() {
        GameSdk.init(RuntimeEnvironment.getApplication(), KEY, SECRET, initEvents(events), authEvents(events));

        // Waits for both events and for ConfigManager to be enabled by the server config fetched
        // during init; "init finished" must come before the authorisation.
        assertTrue(PayHosts.await(() -> events.size() >= 2 && ConfigManager.getInstance().isEnabled()));
        assertEquals(Arrays.asList("init finished", "authorised -9999"), events);
        assertTrue(GameSdk.Delegate.isReady());
        assertTrue(hosts.gateway.calls.stream().anyMatch(call -> "taobao.baodian.server.sdk.config.get".equals(call.get("method"))));
        // Under Robolectric, AuthSupport does not recognise the device as the kind it checks for.
        assertFalse(AuthSupport.isYunosDevice());

        GameSdk.release();
        assertFalse(GameSdk.Delegate.isReady());
    }

    @Test
    public void initWithoutLoggedInPlayerFinishesUnauthorised() {
        hosts.account.player = null;

        GameSdk.init(RuntimeEnvironment.getApplication(), KEY, SECRET, initEvents(events), authEvents(events));

        assertTrue(PayHosts.await(() -> !events.isEmpty()));
        assertEquals(Arrays.asList("init finished"), events);
        assertFalse(GameSdk.Delegate.isReady());
    }

    @Test
    public void gameScreenInAContextWrapperHoldsTheAccountServiceUntilItCloses() {
        // a new test is a new process: the lifecycle callbacks go to this test's application
        ReflectionHelpers.setStaticField(ServiceConnector.class, "callbacksRegistered", false);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();

        // Passing a ContextThemeWrapper around the activity shows that init accepts a wrapped
        // context and ties the account service to the activity behind it.
        GameSdk.init(new ContextThemeWrapper(game.get(), 0), KEY, SECRET, initEvents(events), authEvents(events));
        assertTrue(PayHosts.await(() -> events.contains("authorised -9999")));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        game.destroy();
        // Destroying the game activity unbinds the account service exactly once; until then,
        // nothing is unbound.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void accountServiceThatGivesNoBinderIsReleased() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding here yields a null binder, and the SDK must still unbind the connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PayHosts.ACCOUNT_ACTION).setPackage(PayHosts.ACCOUNT_PACKAGE),
                new ComponentName(PayHosts.ACCOUNT_PACKAGE, PayHosts.ACCOUNT_SERVICE), null);

        GameSdk.init(app, KEY, SECRET, initEvents(events), authEvents(events));

        assertTrue(PayHosts.await(() -> shadowOf(app).getUnboundServiceConnections().size() == 1));
    }

    @Test
    public void accountServiceThatDoesNotConnectInTimeIsReleased() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        GameSdk.init(app, KEY, SECRET, initEvents(events), authEvents(events));

        // the connection is delivered on the main looper, which does not run while the test sleeps
        Thread.sleep(21000);

        // By the end of the 21 second sleep, the connection has timed out and been unbound exactly
        // once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void nullContextFailsInit() {
        GameSdk.init(null, KEY, SECRET, initEvents(events), authEvents(events));

        // A null context fails through onError with this exact text, and nothing else is recorded.
        assertEquals(Arrays.asList("init failed: context is null."), events);
    }
}
