/*
 * Checks TestCpp's static bridge methods through what the stubs leave behind: log lines under the
 * Games, InterstitialAd, EasyTracker and Callback tags, the banner's visibility, started intents
 * and the GameServices preferences. Before each test a fresh activity is launched, put into the
 * signed-out state and given empty preferences. Sign-in is triggered by showLeaderboards, and the
 * stub's sign-in succeeds at once. After that, scores and unlocks go to the Games log instead of
 * the preferences.
 */
package com.lanretia.dontstep;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestCppTest {
    private ActivityController<Activity> game;
    private TestCpp activity;
    private SharedPreferences prefs;

    @Before
    public void launch() throws Exception {
        game = StartGame.launch();
        // The cast holds only while the manifest's launcher activity is TestCpp.
        activity = (TestCpp) game.get();
        // Forces the signed-out state, so the first showLeaderboards in a test signs in.
        activity.onSignInFailed();
        prefs = activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
        // commit() writes synchronously, so whatever launch stored is gone before any assertion
        // reads the preferences.
        prefs.edit().clear().commit();
    }

    /**
     * Returns the messages in the order they were logged since the test began, including those
     * from launch.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Expected ids come from string resources, so the assertions follow whatever the resource
     * files hold.
     */
    private String id(int resId) {
        return activity.getString(resId);
    }

    private int bannerVisibility() {
        return StartGame.banner(activity).getVisibility();
    }

    @Test
    public void startLoadsAdsAndTracksTheSession() {
        // Launch loads exactly one interstitial, and the banner starts hidden.
        assertEquals(Arrays.asList("loadAd " + id(R.string.admob)), logs("InterstitialAd"));
        assertEquals(View.GONE, bannerVisibility());
        game.stop();
        assertEquals(Arrays.asList("activityStart TestCpp", "activityStop TestCpp"), logs("EasyTracker"));
    }

    @Test
    public void signedOutScoresKeepTheBestOfEachBoard() {
        TestCpp.submitScore("1", 20f);
        TestCpp.submitScore("1", 10f);
        TestCpp.submitScore("1", 15f);
        TestCpp.submitScore("2", 5f);
        TestCpp.submitScore("2", 3f);
        TestCpp.submitScore("3", 3f);
        TestCpp.submitScore("3", 8f);
        // Board 1 stores the score times 100 and keeps the lowest: 20, 10 and 15 leave 10 × 100 =
        // 1000. Boards 2 and 3 keep the highest, so 5 beats 3 and 8 beats 3.
        assertEquals(1000f, prefs.getFloat(id(R.string.leaderboard_long_run_mode), 0f), 0f);
        assertEquals(5f, prefs.getFloat(id(R.string.leaderboard_show_time_mode), 0f), 0f);
        assertEquals(8f, prefs.getFloat(id(R.string.leaderboard_zen_mode), 0f), 0f);
        // While signed out, nothing reaches the Games stub.
        assertEquals(Collections.emptyList(), logs("Games"));
    }

    @Test
    public void signedInScoresGoToTheirBoard() {
        TestCpp.showLeaderboards();
        TestCpp.submitScore("1", 12.345f);
        TestCpp.submitScore("2", 40.7f);
        // 12.345f × 100 is about 1234.5, and 40.7 stays 40, so scores are truncated to whole
        // numbers on submission.
        assertEquals(Arrays.asList(
                "submitScore " + id(R.string.leaderboard_long_run_mode) + " 1234",
                "submitScore " + id(R.string.leaderboard_show_time_mode) + " 40"), logs("Games"));
        // Once signed in, no best is stored, and the only key left is the sync flag.
        assertEquals(Collections.singleton("sync"), prefs.getAll().keySet());
    }

    @Test
    public void signInUploadsNewOfflineBestsOnce() {
        TestCpp.submitScore("1", 12.345f);
        TestCpp.submitScore("2", 40f);
        TestCpp.submitScore("3", 7f);
        TestCpp.showLeaderboards();
        List<String> uploaded = Arrays.asList(
                "submitScore " + id(R.string.leaderboard_long_run_mode) + " 1234",
                "submitScore " + id(R.string.leaderboard_show_time_mode) + " 40",
                "submitScore " + id(R.string.leaderboard_zen_mode) + " 7");
        assertEquals(uploaded, logs("Games"));
        assertTrue(prefs.getBoolean("sync", false));
        // The call that signs in uploads the stored bests but opens no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onSignInFailed();
        TestCpp.showLeaderboards();
        // Signing in again with sync already true and no new best uploads nothing.
        assertEquals(uploaded, logs("Games"));
        TestCpp.showLeaderboards();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Only the action is compared, because the stub builds these intents from an action alone.
        assertEquals(Games.Leaderboards.getAllLeaderboardsIntent(null).getAction(), screen.intent.getAction());
        assertEquals(5001, screen.requestCode);

        activity.onSignInFailed();
        TestCpp.submitScore("2", 50f);
        // A new offline best is stored even after an upload, so the next sign-in sends it.
        // contains is used because the earlier uploads stay in the log.
        assertEquals(50f, prefs.getFloat(id(R.string.leaderboard_show_time_mode), 0f), 0f);
        assertEquals(uploaded, logs("Games"));
        TestCpp.showLeaderboards();
        assertTrue(logs("Games").contains("submitScore " + id(R.string.leaderboard_show_time_mode) + " 50"));
    }

    @Test
    public void showAchievementsSignsInThenOpensTheScreen() {
        TestCpp.showAchievements();
        // The first call only signs in, and the second opens the achievements screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        TestCpp.showAchievements();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), screen.intent.getAction());
        assertEquals(5001, screen.requestCode);
    }

    @Test
    public void unlockAchievementOnlyForKnownIdsWhenSignedIn() {
        TestCpp.unlockAchievement("1");
        TestCpp.showLeaderboards();
        TestCpp.unlockAchievement("1");
        TestCpp.unlockAchievement("9");
        // Id 9 maps to an achievement and 10 to none, so 10 is dropped. The unlock made while
        // signed out is dropped as well.
        TestCpp.unlockAchievement("10");
        assertEquals(Arrays.asList("unlock " + id(R.string.achievement_bronze_feet),
                "unlock " + id(R.string.achievement_zen_master)), logs("Games"));
    }

    @Test
    public void bannerShowsAndHides() {
        TestCpp.showBanner();
        assertEquals(View.VISIBLE, bannerVisibility());
        TestCpp.hideBanner();
        assertEquals(View.GONE, bannerVisibility());
    }

    @Test
    public void showInterstitialShowsTheLoadedAd() {
        TestCpp.showInterstitial();
        // Index 1, because index 0 is the loadAd logged at launch.
        assertEquals("show " + id(R.string.admob), logs("InterstitialAd").get(1));
    }

    @Test
    public void inappOnlyLogs() {
        TestCpp.inapp("remove_ads", 99);
        assertEquals(Arrays.asList("inapp remove_ads"), logs("Callback"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // inapp starts no screen and stores nothing.
        assertTrue(prefs.getAll().isEmpty());
    }
}
