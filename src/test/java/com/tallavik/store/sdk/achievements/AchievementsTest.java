/*
 * Checks the Achievements singleton against RazerAchievementsService. Before each test, the
 * service is installed with a signed-in gamer and two achievements, the singleton is reset with
 * onServiceDisconnected(null), and init is called. The service then connects only when connect()
 * drains the main looper. The three listeners append one line per callback to events, and the
 * tests compare that list to check order, values and error codes. Calls made before the connection
 * are held and run once it is made.
 */
package com.tallavik.store.sdk.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.tallavik.store.sdk.accounts.StoreProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    /**
     * Taken from getInstance, so the same object may carry state between tests; startGame resets
     * it each time.
     */
    private final Achievements achievements = Achievements.getInstance();
    private final List<String> events = new ArrayList<>();
    /**
     * The last achievement given to getListener.
     */
    private Achievement loaded;

    private final Achievements.GetAchievementListener getListener = new Achievements.GetAchievementListener() {
        @Override
        public void onAchievementLoaded(StoreProfile user, Achievement achievement) {
            loaded = achievement;
            events.add("loaded " + user.getUsername() + " " + achievement.getUUID());
        }

        @Override
        public void onAchievementLoadFailed(StoreProfile user, String achievementId, int code, String reason) {
            events.add("failed " + achievementId + " " + code);
        }
    };

    private final Achievements.UnlockAchievementListener unlockListener = new Achievements.UnlockAchievementListener() {
        @Override
        public void onUnlocked(StoreProfile user, String achievementId) {
            events.add("unlocked " + user.getUsername() + " " + achievementId);
        }

        @Override
        public void onError(StoreProfile user, String achievementId, int code, String reason) {
            events.add("error " + achievementId + " " + code);
        }
    };

    private final Achievements.IncrementAchievementListener incrementListener = new Achievements.IncrementAchievementListener() {
        @Override
        public void onCompleted(StoreProfile user, String achievementId) {
            events.add("completed " + achievementId);
        }

        @Override
        public void onIncremented(StoreProfile user, String achievementId, int currentValue) {
            events.add("incremented " + achievementId + " " + currentValue);
        }

        @Override
        public void onError(StoreProfile user, String achievementId, int code, String reason) {
            events.add("error " + achievementId + " " + code);
        }
    };

    @Before
    public void startGame() {
        Application app = RuntimeEnvironment.getApplication();
        RazerAchievementsService store = RazerAchievementsService.install(app);
        store.signIn("gamer-1", "ada");
        store.addAchievement("first-win", "First win", "Win a race", 10, "boolean", 1);
        store.addAchievement("laps", "Ten laps", "Drive ten laps", 20, "integer", 10);
        // Drops any connection left from an earlier test, so isAvailable starts false and init
        // binds again.
        achievements.onServiceDisconnected(null);
        achievements.init(app);
    }

    private static void connect() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void isAvailableOnceConnected() {
        assertFalse(achievements.isAvailable());
        connect();
        assertTrue(achievements.isAvailable());
    }

    @Test
    public void getAchievementGivesItsValues() {
        connect();
        // Even with a null user, the callback reports the signed-in gamer's username. After
        // connect(), the callback fires before getAchievement returns.
        achievements.getAchievement(null, "laps", getListener);

        assertEquals("[loaded ada laps]", events.toString());
        assertEquals("Ten laps", loaded.getName());
        assertEquals("Drive ten laps", loaded.getDescription());
        assertEquals(20, loaded.getPoints());
        assertEquals(Achievement.ValueType.Integer, loaded.getValueType());
        assertEquals(10, loaded.getTargetValue());
        // An integer achievement starts locked at 0 of its target 10.
        assertEquals(0, loaded.getCurrentValue());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), loaded.getPackageName());
        assertFalse(loaded.isUnlocked());
    }

    @Test
    public void lockedAchievementKeepsItsSignatureThroughAParcel() {
        // A locked boolean achievement must keep its signature through writeToParcel and CREATOR.
        Achievement locked = new Achievement();
        locked.setType("boolean");
        locked.setSignature("signed");
        Parcel parcel = Parcel.obtain();
        locked.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start.
        parcel.setDataPosition(0);
        assertEquals("signed", Achievement.CREATOR.createFromParcel(parcel).getSignature());
    }

    @Test
    public void unlockAchievementCompletesIt() {
        connect();
        // Unlocking the boolean achievement sets its current value to 1, its target.
        achievements.unlockAchievement(null, "first-win", unlockListener);
        achievements.getAchievement(null, "first-win", getListener);

        assertEquals("[unlocked ada first-win, loaded ada first-win]", events.toString());
        assertTrue(loaded.isUnlocked());
        assertEquals(1, loaded.getCurrentValue());
    }

    @Test
    public void incrementAchievementAddsUntilTheTarget() {
        connect();
        // Target 10 in steps of 4: the values go 4, then 8, and 12 passes the target, which
        // reports completed rather than incremented.
        achievements.incrementAchievement(null, "laps", 4, incrementListener);
        achievements.incrementAchievement(null, "laps", 4, incrementListener);
        achievements.incrementAchievement(null, "laps", 4, incrementListener);

        assertEquals("[incremented laps 4, incremented laps 8, completed laps]", events.toString());
    }

    @Test
    public void incrementByNothingGives4004() {
        connect();
        // An increment of 0 fails with 4004 and leaves the value at 0.
        achievements.incrementAchievement(null, "laps", 0, incrementListener);
        achievements.getAchievement(null, "laps", getListener);

        assertEquals("[error laps 4004, loaded ada laps]", events.toString());
        assertEquals(0, loaded.getCurrentValue());
    }

    @Test
    public void callsBeforeTheConnectionRunOnceConnected() {
        // Before connect() nothing runs. After it, both calls run in the order they were made.
        achievements.unlockAchievement(null, "first-win", unlockListener);
        achievements.getAchievement(null, "first-win", getListener);
        assertTrue(events.isEmpty());

        connect();
        assertEquals("[unlocked ada first-win, loaded ada first-win]", events.toString());
        assertTrue(loaded.isUnlocked());
    }
}
