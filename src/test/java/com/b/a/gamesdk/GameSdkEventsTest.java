/*
 * Runs the SDK in Robolectric as a game starts it, then checks what it sends out through PayHosts
 * and the tracker: score reports at the gateway, rows in the ReportScore table, tracker hits and
 * the user nick, and the device id file. Each test begins with startAuthorised, which waits for
 * the authorised event. The after method releases the SDK and stops the gateway, so the next test
 * starts a fresh session. Callbacks add labels to the synchronized events list from SDK threads,
 * so the assertions wait on it with PayHosts.await rather than reading it once.
 */
package com.b.a.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.usertrack.analytics.Analytics;
import com.usertrack.analytics.Tracker;
import com.yunos.mc.codes.ResultCodes;

import standin.GatewayServer;
import standin.PayHosts;
import sylanix.billing.DeviceIdProvider;
import sylanix.billing.ScoreDatabase;
import sylanix.billing.ScoreRecord;
import sylanix.billing.SdkClient;
import sylanix.billing.TokenStore;

/** System broadcasts, scores, tracking and the device id, with the SDK started as a game starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkEventsTest {
    /**
     * Name of the gateway method that score reports go to; the failure test swaps out its handler
     * in hosts.gateway.methods under this key.
     */
    private static final String REPORT = "taobao.deg.gateway.data.report";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because SDK callbacks add to it from background threads while the test thread
     * reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Tracker tracker = Analytics.getInstance().getTracker("os_tv_game_sdk");
    private PayHosts hosts;

    @Before
    public void startSdk() throws Exception {
        // The tracker instance outlives each test, so its hits are cleared first; otherwise a hit
        // from an earlier test could satisfy lastHit.
        tracker.hits.clear();
        hosts = GameSdkStartTest.startAuthorised(events);
    }

    @After
    public void stop() {
        // Ends the session that startSdk opened, so the next test's init starts over.
        GameSdk.release();
        hosts.gateway.stop();
    }

    /**
     * Builds a level score for the authorised player but does not submit it; the caller decides
     * whether and how it is sent.
     */
    private ScoreRecord score(String category, double amount) {
        ScoreRecord score = new ScoreRecord();
        score.setScoreType(ResultCodes.MethodKind.METHOD_LEVEL);
        score.setCategoryName(category);
        score.setAmount(amount);
        score.setUserId(hosts.player.id);
        return score;
    }

    /**
     * Submits the score and blocks until either callback has fired, so the caller can read the
     * outcome from the last entry of events.
     */
    private ScoreRecord submitScore(String category, double amount) {
        ScoreRecord score = score(category, amount);
        score.submit(new ScoreRecord.ScoreCallback() {
            @Override
            public void onSuccess() {
                events.add("score submitted");
            }

            @Override
            public void onFailure() {
                events.add("score failed");
            }
        });
        assertTrue(PayHosts.await(() -> events.contains("score submitted") || events.contains("score failed")));
        return score;
    }

    /**
     * Counts the rows for the category whose submitted flag matches, passed as the text "1" or
     * "0". It synchronizes on the ScoreDatabase instance, so this read is serialized with any
     * other code that locks the same object.
     */
    private static int storedScores(String category, String submitted) {
        ScoreDatabase db = ScoreDatabase.requireInstance();
        synchronized (db) {
            try (Cursor cursor = db.getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM ReportScore WHERE categoryName=? AND submitted=?", new String[]{category, submitted})) {
                // COUNT(*) always yields exactly one row, so moveToFirst needs no check.
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }
    }

    /**
     * Gateway reports are parameter maps, and the score itself travels as JSON text under
     * json_msg.
     */
    private static JSONObject message(Map<String, String> report) throws Exception {
        return new JSONObject(report.get("json_msg"));
    }

    @Test
    public void scoreReachesGatewayAndIsMarkedSubmitted() throws Exception {
        ScoreRecord score = submitScore("level-3", 1200);

        assertEquals("score submitted", events.get(events.size() - 1));
        assertFalse(events.contains("score failed"));
        assertTrue(score.isSubmitted());
        JSONObject message = message(hosts.gateway.reports.get(0));
        assertEquals("level", message.getString("scene_type"));
        assertEquals("level-3", message.getString("action_key"));
        assertEquals(1200, message.getDouble("action_value"), 0);
        // The row may be marked submitted after the callback has fired, so this waits until the
        // level-3 row has submitted 1 and no row is left at 0.
        assertTrue(PayHosts.await(() -> storedScores("level-3", "1") == 1 && storedScores("level-3", "0") == 0));
    }

    @Test
    public void scoreBetweenTheStoredOnesIsNotReportedEvenWithoutCallback() {
        submitScore("race", 50);
        submitScore("race", 10);
        assertTrue(PayHosts.await(() -> storedScores("race", "1") == 2));

        // After 50 and 10 are stored as submitted, 30 lies between them and is not sent, so the
        // gateway still holds only the two earlier reports; a null callback must not change that.
        score("race", 30).submit(null);
        assertEquals(2, hosts.gateway.reports.size());
    }

    @Test
    public void failedScoreStaysPendingUntilConnectivityUploadsItOnce() throws Exception {
        // Keeps the working handler so it can be put back after the failure has been forced.
        GatewayServer.Method report = hosts.gateway.methods.get(REPORT);
        hosts.gateway.methods.put(REPORT, call -> {
            throw new GatewayServer.GatewayError("15", "Remote service error", "isp.remote-service-error");
        });
        submitScore("boss", 77);
        assertEquals("score failed", events.get(events.size() - 1));
        // The failed score stays in the table with submitted 0, ready for a later upload.
        assertEquals(1, storedScores("boss", "0"));

        hosts.gateway.methods.put(REPORT, report);
        // A connectivity broadcast makes the SDK upload pending scores; the test waits for the row
        // to become 1 and then checks that exactly one report was sent, not a repeat.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(PayHosts.await(() -> storedScores("boss", "1") == 1));

        assertEquals(0, storedScores("boss", "0"));
        assertEquals(1, hosts.gateway.reports.size());
        assertEquals("boss", message(hosts.gateway.reports.get(0)).getString("action_key"));
    }

    @Test
    public void deleteAccountBroadcastLogsOutAndClearsTrackingSession() {
        // The player's nick reaches the tracker after authorisation, from a fetch of its own.
        assertTrue(PayHosts.await(() -> "tv_player".equals(Analytics.getInstance().userNick)));
        // Resets before the broadcast, so the check below needs only an increase.
        int resets = tracker.resets;

        app.sendBroadcast(new Intent("com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT"));
        // Runs the main looper so the receiver, and any work it posts there, finishes before the
        // asserts.
        ShadowLooper.idleMainLooper();

        assertFalse(GameSdk.Delegate.isReady());
        assertEquals("logged out", events.get(events.size() - 1));
        assertTrue(tracker.resets > resets);
        assertEquals("", Analytics.getInstance().userNick);
    }

    @Test
    public void loginBroadcastAuthorisesAgain() {
        app.sendBroadcast(new Intent("com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST")
                .putExtra("aliyun_account_login_success", true).putExtra("from", app.getPackageName()));

        assertTrue(PayHosts.await(() -> events.contains("authorised -9998")));
        // The login broadcast first logs the current player out and then authorises again; that
        // second authorisation is reported with scene -9998.
        assertTrue(events.indexOf("logged out") < events.indexOf("authorised -9998"));
        assertTrue(GameSdk.Delegate.isReady());
    }

    @Test
    public void startAndAuthorisationReachAnalytics() {
        assertTrue(PayHosts.await(() -> hit("auth_succ") != null));

        Map<String, String> boot = hit("ut_eve_boot");
        assertEquals("TVBox", boot.get("ext-os"));
        assertEquals(GameSdk.getVersion(), boot.get("ext-sdkver"));
        assertEquals(app.getPackageName(), boot.get("apk_name"));
        // The boot hit has an empty _user, while auth_succ carries the player's nick.
        assertEquals("", boot.get("_user"));
        assertEquals("tv_player", hit("auth_succ").get("_user"));
        assertTrue(hit("login_succ") != null);
    }

    private static Map<String, String> hit(String event) {
        return lastHit("_event", event);
    }

    /** The last hit the SDK's tracker got whose key holds the value, or null. */
    static Map<String, String> lastHit(String key, String value) {
        List<Map<String, String>> hits = Analytics.getInstance().getTracker("os_tv_game_sdk").hits;
        synchronized (hits) {
            // The reduce keeps the later of each pair, which leaves the last matching hit.
            // Iterating a synchronized list requires holding its monitor.
            return hits.stream().filter(hit -> value.equals(hit.get(key))).reduce((first, second) -> second).orElse(null);
        }
    }

    @Test
    public void deviceIdIsFetchedFromGatewayThenKeptInItsFile() throws Exception {
        // DEVICE_DIR is read by reflection as a static String, and the id file lies inside it
        // under the name debd.sys.
        File idFile = new File((String) deviceIdField("DEVICE_DIR").get(null), "debd.sys");
        // Waits for the lookup started by init to finish, so it cannot rewrite the file or the
        // cache after they are cleared below.
        assertTrue(PayHosts.await(() -> !deviceIdLookupRunning()));
        long machineIdCalls = machineIdCalls();
        idFile.delete();
        deviceIdField("cachedId").set(null, null);

        // Constructing SdkClient starts a device id lookup; with no file and no cached value, it
        // asks the gateway and writes the file as online_ followed by the machine id.
        new SdkClient(app, GameSdkStartTest.KEY, "ostv_1.2.0.5", TokenStore.getInstance());
        assertTrue(PayHosts.await(() -> hosts.gateway.machineId.equals(cachedDeviceId()) && !deviceIdLookupRunning()));
        assertEquals("online_" + hosts.gateway.machineId, new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8));

        // With the file present, the next lookup reads box-7 from the text after the online_
        // prefix. The only gateway call made since the baseline comes from the first lookup.
        Files.write(idFile.toPath(), "online_box-7".getBytes(StandardCharsets.UTF_8));
        deviceIdField("cachedId").set(null, null);
        new SdkClient(app, GameSdkStartTest.KEY, "ostv_1.2.0.5", TokenStore.getInstance());
        assertTrue(PayHosts.await(() -> "box-7".equals(cachedDeviceId())));
        assertEquals(machineIdCalls + 1, machineIdCalls());
    }

    private long machineIdCalls() {
        synchronized (hosts.gateway.calls) {
            return hosts.gateway.calls.stream().filter(call -> "taobao.de.activity.machineid.get".equals(call.get("method"))).count();
        }
    }

    private static boolean deviceIdLookupRunning() {
        // A lookup counts as running while any thread has a DeviceIdProvider frame on its stack;
        // nested classes match too, because their names begin with the outer class name.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith(DeviceIdProvider.class.getName()));
    }

    private static Field deviceIdField(String name) throws NoSuchFieldException {
        Field field = DeviceIdProvider.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object cachedDeviceId() {
        // Turns the checked reflection error into an AssertionError so that this method can be
        // called inside the await lambda.
        try {
            return deviceIdField("cachedId").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
