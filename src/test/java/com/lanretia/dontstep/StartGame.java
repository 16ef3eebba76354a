/*
 * Launches the app's launcher activity under Robolectric, then drives TestCpp's static methods in
 * one fixed sequence. It prints what they leave behind to standard output: log lines, banner
 * visibility, the screens they start and the GameServices preferences. It asserts nothing.
 * TestCppTest reuses launch() and banner().
 */
package com.lanretia.dontstep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity as Android does, then calls TestCpp's
 * static methods as the game's native code would. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /** Starts the activity that the manifest names as launcher, as Android's launcher does. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the merged manifest;
        // it returns null when none is declared, and then the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully on
        // screen before any call.
        return Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
    }

    /** The banner TestCpp adds over its content. */
    static View banner(Activity activity) {
        // Returns whichever view is the first child of the content frame, so any view added ahead
        // of the banner would be returned instead.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        // Sends Log output to stdout, where the stubs' logged calls become visible.
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = launch();
        Activity activity = game.get();

        TestCpp.submitScore("1", 12.345f);
        TestCpp.submitScore("2", 40f);
        TestCpp.submitScore("3", 7f);
        // Fetched once, before showBanner, so both prints below read the same view.
        View banner = banner(activity);
        TestCpp.showBanner();
        System.out.println("banner visible: " + (banner.getVisibility() == View.VISIBLE));
        TestCpp.hideBanner();
        System.out.println("banner gone: " + (banner.getVisibility() == View.GONE));
        TestCpp.showInterstitial();
        TestCpp.unlockAchievement("1");
        TestCpp.inapp("remove_ads", 99);
        // Called twice: in the tests a signed-out first call signs in without starting a screen,
        // and the second call starts the leaderboards screen that printScreen reads.
        TestCpp.showLeaderboards();
        TestCpp.showLeaderboards();
        printScreen(activity);
        TestCpp.showAchievements();
        printScreen(activity);
        // Stopping the activity makes its tracker log activityStop before the preferences are
        // printed.
        game.stop();
        System.out.println("prefs GameServices: "
                + activity.getSharedPreferences("GameServices", Context.MODE_PRIVATE).getAll());
    }

    private static void printScreen(Activity activity) {
        // Takes the oldest started-for-result intent off the queue, or null if none is left, in
        // which case the next line throws.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("screen started: " + screen.intent + " request " + screen.requestCode);
    }
}
