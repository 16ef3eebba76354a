// Stand-in for Google Analytics: it logs the activity that starts or stops.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only logs here, where the real tracker records an analytics session.
     */
    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
    }
}
