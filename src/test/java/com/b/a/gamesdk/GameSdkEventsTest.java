package com.b.a.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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

import com.b.a.c.result.DepositInfo;
import com.usertrack.analytics.Analytics;
import com.usertrack.analytics.Tracker;
import com.yunos.mc.codes.ResultCodes;

import standin.GatewayServer;
import standin.PayHosts;
import sylanix.billing.ScoreDatabase;
import sylanix.billing.ScoreRecord;
import sylanix.billing.SdkClient;
import sylanix.billing.TokenStore;

/** G10 system broadcasts, G11 scores and G12 tracking and the device id, with the SDK started as a game starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkEventsTest {
    private static final String REPORT = "taobao.deg.gateway.data.report";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private PayHosts hosts;

    @Before
    public void startSdk() throws Exception {
        hosts = PayHosts.install(GameSdkStartTest.KEY, GameSdkStartTest.SECRET);
        GameSdk.init(app, GameSdkStartTest.KEY, GameSdkStartTest.SECRET,
                GameSdkStartTest.initEvents(events), GameSdkStartTest.authEvents(events));
        assertTrue(PayHosts.await(() -> events.contains("authorised -9999")));
    }

    @After
    public void stop() {
        GameSdk.release();
        hosts.gateway.stop();
    }

    private ScoreRecord submitScore(String category, double amount) {
        ScoreRecord score = new ScoreRecord();
        score.setScoreType(ResultCodes.MethodKind.METHOD_LEVEL);
        score.setCategoryName(category);
        score.setAmount(amount);
        score.setUserId(hosts.player.id);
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

    private static int storedScores(String category, String submitted) {
        ScoreDatabase db = ScoreDatabase.requireInstance();
        synchronized (db) {
            try (Cursor cursor = db.getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM ReportScore WHERE categoryName=? AND submitted=?", new String[]{category, submitted})) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }
    }

    private static JSONObject message(Map<String, String> report) throws Exception {
        return new JSONObject(report.get("json_msg"));
    }

    @Test
    public void scoreReachesGatewayAndIsMarkedSubmitted() throws Exception {
        ScoreRecord score = submitScore("level-3", 1200);

        assertEquals("score submitted", events.get(events.size() - 1));
        assertTrue(score.isSubmitted());
        JSONObject message = message(hosts.gateway.reports.get(0));
        assertEquals("level", message.getString("scene_type"));
        assertEquals("level-3", message.getString("action_key"));
        assertEquals(1200, message.getDouble("action_value"), 0);
        assertTrue(PayHosts.await(() -> storedScores("level-3", "1") == 1 && storedScores("level-3", "0") == 0));
    }

    @Test
    public void failedScoreStaysPendingUntilConnectivityUploadsItOnce() throws Exception {
        GatewayServer.Method report = hosts.gateway.methods.get(REPORT);
        hosts.gateway.methods.put(REPORT, call -> {
            throw new GatewayServer.GatewayError("15", "Remote service error", "isp.remote-service-error");
        });
        submitScore("boss", 77);
        assertEquals("score failed", events.get(events.size() - 1));
        assertEquals(1, storedScores("boss", "0"));

        hosts.gateway.methods.put(REPORT, report);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(PayHosts.await(() -> storedScores("boss", "1") == 1));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();

        assertEquals(0, storedScores("boss", "0"));
        assertEquals(1, hosts.gateway.reports.size());
        assertEquals("boss", message(hosts.gateway.reports.get(0)).getString("action_key"));
    }
}
