/*
 * Unlock, increment and submit only write to the client's in-memory collections.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * STAND-IN for the Google Play games API. Scores and achievements are kept in the client's
 * memory; the achievements and leaderboard screens are Intents that name what to show.
 */
public final class Games {

    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static class Achievements {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String id) {
            client.unlockedAchievements.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer steps = client.achievementSteps.get(id);
            client.achievementSteps.put(id, (steps == null ? 0 : steps) + numSteps);
        }
    }

    public static class Leaderboards {
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Overwrites with the latest score even if lower; Play Games keeps the best.
            client.leaderboardScores.put(leaderboardId, score);
        }
    }
}
