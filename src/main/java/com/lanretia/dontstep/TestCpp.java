/*
 * Bridges the game in the native library loaded below to Android ads, analytics and game services
 * through public static methods that act on the most recently created activity. onCreate stores
 * that activity and a Handler in static fields and builds an interstitial and a hidden top banner.
 * Ad and sign-in requests from the static methods go through the handler, which passes the view
 * work to the UI thread. Scores and achievements go straight to the game services while the static
 * client is set. Otherwise scores are kept as per-leaderboard bests in the "GameServices"
 * preferences and uploaded after the next successful sign-in, so the static methods need onCreate
 * to have run first.
 */
package com.lanretia.dontstep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TestCpp extends Cocos2dxActivity {
    /**
     * Set only in onSignInSucceeded and cleared in onSignInFailed; every static method checks it
     * for null to choose between calling the game services and falling back to a sign-in request
     * or local storage.
     */
    private static GoogleApiClient gamesClient;
    /**
     * Gives the static methods an activity for starting intents and reading string resources; it
     * stays null until onCreate runs, and those methods would then throw NullPointerException.
     */
    private static Activity activity;
    private InterstitialAd admob;
    private AdView banner;

    static {
        // Runs once when the class is initialised, before any instance is created, so the library
        // is loaded before onCreate.
        System.loadLibrary("testcpp");
    }

    /**
     * Message codes read by the handler built in onCreate; each code selects one UI action.
     */
    private static final int GOOGLE_LOGIN = 1;
    private static final int SHOW_INTERSTITIAL = 2;
    private static final int SHOW_BANNER_TOP = 3;
    private static final int HIDE_BANNERS = 4;

    /**
     * Static so the static methods can reach it; each onCreate replaces it with a handler bound to
     * the new activity's ads.
     */
    private static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The interstitial is only created here; onStart requests its ad, so each return to the
        // foreground requests a fresh one.
        admob = new InterstitialAd(this);
        admob.setAdUnitId(getString(R.string.admob));
        // The banner sits at the top, over the game's view, hidden until showBanner.
        banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.admob));
        banner.setVisibility(View.GONE);
        addContentView(banner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The banner requests its ad once, while still GONE, so showBanner and hideBanner only
        // switch its visibility.
        banner.loadAd(new AdRequest.Builder().build());
        // The static methods call handleMessage directly on their own thread instead of queueing a
        // message, so each case wraps its work in runOnUiThread to touch views and ads on the UI
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                switch (inputMessage.what) {
                case GOOGLE_LOGIN:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            beginUserInitiatedSignIn();
                        }
                    });
                    break;
                case SHOW_INTERSTITIAL:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            admob.show();
                        }
                    });
                    break;
                case SHOW_BANNER_TOP:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Repeated showBanner calls leave an already visible banner untouched;
                            // hideBanner mirrors this for GONE.
                            if (banner.getVisibility() != View.VISIBLE) {
                                banner.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    break;
                case HIDE_BANNERS:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (banner.getVisibility() != View.GONE) {
                                banner.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        admob.loadAd(new AdRequest.Builder().build());
        // Paired with activityStop in onStop so analytics sees each visible period of the
        // activity.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * ShowLeaderboards
     */
    public static void showLeaderboards() {
        Log.e("Callback", "showLeaderboards");
        // When signed out, the request becomes a sign-in attempt instead of opening the
        // leaderboard screen; the caller has to ask again after sign-in succeeds.
        if (gamesClient != null) {
            activity.startActivityForResult(
                    Games.Leaderboards.getAllLeaderboardsIntent(gamesClient),
                    5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }

    /**
     * ShowAchievements
     */
    public static void showAchievements() {
        Log.e("Callback", "showAchievements");
        if (gamesClient != null) {
            activity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(gamesClient),
                    5001);
        } else {
            Message message = new Message();
            message.what = GOOGLE_LOGIN;
            handler.handleMessage(message);
        }
    }

    /**
     * SubmitScore
     */
    public static void submitScore(String mode, float score) {
        Log.e("Callback", "submitScore " + mode + " " + score);
        String leaderboardId;
        // Mode "1" selects the long-run board, "2" the show-time board, and any other string,
        // including "3", the zen board; a null mode throws NullPointerException at this equals
        // call.
        if (mode.equals("1")) {
            leaderboardId = activity.getString(R.string.leaderboard_long_run_mode);
        } else if (mode.equals("2")) {
            leaderboardId = activity.getString(R.string.leaderboard_show_time_mode);
        } else {
            leaderboardId = activity.getString(R.string.leaderboard_zen_mode);
        }
        if (gamesClient != null) {
            if (leaderboardId.equals(activity
                    .getString(R.string.leaderboard_long_run_mode))) {
                // Long-run scores are scaled by 100 before the cast, which drops the fraction:
                // 12.345 becomes 1234.5 and is submitted as 1234.
                score *= 100.0f;
                Games.Leaderboards.submitScore(gamesClient, leaderboardId, (long) score);
            } else {
                Games.Leaderboards.submitScore(gamesClient, leaderboardId, (long) score);

            }
        } else {
            if (leaderboardId.equals(activity
                    .getString(R.string.leaderboard_long_run_mode))) {
                // The offline copy is scaled the same way, so stored long-run values are already
                // in submitted units.
                score *= 100.0f;
                // Long-run keeps the lower value; with no stored entry the default 9999999 makes
                // the first score win: stored 1500 and new 1234 keep 1234, while new 1600 keeps
                // 1500.
                SharedPreferences prefs = activity.getSharedPreferences(
                        "GameServices", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat(leaderboardId,
                        Math.min(score, prefs.getFloat(leaderboardId, 9999999.0f)));
                // Clearing the flag marks the stored bests as not yet uploaded, so
                // onSignInSucceeded uploads them.
                editor.putBoolean("sync", false);
                editor.commit();
            } else {
                SharedPreferences prefs = activity.getSharedPreferences(
                        "GameServices", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The other boards keep the higher value, starting from 0: stored 40.0 and new
                // 42.7 store 42.7, which is later uploaded as 42.
                editor.putFloat(leaderboardId,
                        Math.max(score, prefs.getFloat(leaderboardId, 0.0f)));
                editor.putBoolean("sync", false);
                editor.commit();
            }
        }
    }

    /**
     * UnlockAchievement
     */
    public static void unlockAchievement(String achievementString) {
        // Only ids "1" to "9" unlock anything; other strings, and any call while signed out, do
        // nothing and are not kept for later.
        Log.e("Callback", "unlockAchievement " + achievementString);
        if (gamesClient != null) {
            if (achievementString.equals("1")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_bronze_feet));
            } else if (achievementString.equals("2")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_silver_feet));
            } else if (achievementString.equals("3")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_gold_feet));
            } else if (achievementString.equals("4")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_walker));
            } else if (achievementString.equals("5")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_sprinter));
            } else if (achievementString.equals("6")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_runner));
            } else if (achievementString.equals("7")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_zen_amateur));
            } else if (achievementString.equals("8")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_zen_pro));
            } else if (achievementString.equals("9")) {
                Games.Achievements.unlock(gamesClient,
                        activity.getString(R.string.achievement_zen_master));
            }
        }
    }

    /**
     * Purchase
     */
    public static void inapp(String item, int price) {
        // Only logs the item; the price is not used.
        Log.e("Callback", "inapp " + item);
    }

    /**
     * ShowInterstitial
     */
    public static void showInterstitial() {
        Log.e("Callback", "showInterstitial");
        // Built fresh and handled immediately on the calling thread; the handler then queues the
        // UI work.
        Message message = new Message();
        message.what = SHOW_INTERSTITIAL;
        handler.handleMessage(message);
    }

    /**
     * ShowBanner
     */
    public static void showBanner() {
        Log.e("Callback", "showBanner");
        Message message = new Message();
        message.what = SHOW_BANNER_TOP;
        handler.handleMessage(message);
    }

    /**
     * HideBanner
     */
    public static void hideBanner() {
        Log.e("Callback", "hideBanner");
        Message message = new Message();
        message.what = HIDE_BANNERS;
        handler.handleMessage(message);
    }

    @Override
    public void onSignInFailed() {
        // With the client null, later score calls fall back to local storage and leaderboard or
        // achievement calls to sign-in.
        gamesClient = null;
    }

    @Override
    public void onSignInSucceeded() {
        gamesClient = getApiClient();
        SharedPreferences prefs = getSharedPreferences("GameServices",
                MODE_PRIVATE);
        // A missing flag reads as false, so the first sign-in on a fresh install also runs the
        // upload, which skips empty boards.
        boolean sync = prefs.getBoolean("sync", false);

        // Offline bests are uploaded on the first sign-in after they are saved. Saving a score
        // offline clears "sync", so the next sign-in uploads them again.
        if (!sync) {
            updateGameServices(prefs);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sync", true);
            editor.commit();
        }
    }

    /**
     * Reads the three stored bests and submits each nonzero one; a missing key reads as 0 and is
     * skipped. Long-run values are already scaled by 100, so a stored 1234.0 is sent as 1234
     * without further scaling.
     */
    private void updateGameServices(SharedPreferences prefs) {
        float score = prefs.getFloat(
                activity.getString(R.string.leaderboard_long_run_mode),
                0.0f);
        if (score != 0.0f) {
            Games.Leaderboards.submitScore(
                    gamesClient,
                    activity.getString(R.string.leaderboard_long_run_mode),
                    (long) score);
        }
        score = prefs.getFloat(
                activity.getString(R.string.leaderboard_show_time_mode),
                0.0f);
        if (score != 0.0f) {
            Games.Leaderboards.submitScore(
                    gamesClient,
                    activity.getString(R.string.leaderboard_show_time_mode),
                    (long) score);
        }
        score = prefs
                .getFloat(activity.getString(R.string.leaderboard_zen_mode),
                        0.0f);
        if (score != 0.0f) {
            Games.Leaderboards.submitScore(gamesClient,
                    activity.getString(R.string.leaderboard_zen_mode),
                    (long) score);
        }
    }
}
