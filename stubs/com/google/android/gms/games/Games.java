// Stand-in for Play Games (the game's server): screens are plain intents, and what the server
// would receive is logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Leaderboards {
        /**
         * Ignores the client, unlike Play Games, which needs a connected one.
         */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        /**
         * Only logs here, where Play Games sends the score to its server.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.i("Games", "unlock " + achievementId);
        }
    }
}
