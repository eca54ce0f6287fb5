package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games (not served here): leaderboards and achievements, kept on the
 * client, and the Intents that open their screens.
 */
public final class Games {
    private Games() {
    }

    public static final class Leaderboards {
        private Leaderboards() {
        }

        /** Keeps the player's best score on the leaderboard. */
        public static void submitScore(final GoogleApiClient client, final String leaderboardId, final long score) {
            // Records even on a disconnected client, where Play Games calls throw
            // IllegalStateException.
            client.leaderboards.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(final GoogleApiClient client) {
            return new Intent(Games.class.getName() + ".LEADERBOARDS");
        }
    }

    public static final class Achievements {
        private Achievements() {
        }

        /** Adds the steps to the achievement. */
        public static void increment(final GoogleApiClient client, final String achievementId, final int steps) {
            client.achievements.merge(achievementId, steps, Integer::sum);
        }

        public static Intent getAchievementsIntent(final GoogleApiClient client) {
            return new Intent(Games.class.getName() + ".ACHIEVEMENTS");
        }
    }
}
