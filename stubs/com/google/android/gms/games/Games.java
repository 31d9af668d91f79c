// Stand-in for the Google Play Games SDK (play-services-games is not served by the registries
// here): scores and achievements are kept nowhere, and the screens it hands out are empty intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

/** Entry points to the Play Games leaderboards and achievements. */
public final class Games {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    public static void signOut(GoogleApiClient apiClient) {
    }

    public static final class Leaderboards {

        private Leaderboards() {
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            return new Intent();
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        }

        /** The score is kept nowhere: the result says sign-in is required. */
        public static PendingResult<com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult> submitScoreImmediate(
                GoogleApiClient apiClient, String leaderboardId, long score) {
            com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult result =
                    () -> new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
            return PendingResults.immediatePendingResult(result);
        }
    }

    public static final class Achievements {

        private Achievements() {
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent();
        }

        public static void unlock(GoogleApiClient apiClient, String achievementId) {
        }

        public static void increment(GoogleApiClient apiClient, String achievementId, int numSteps) {
        }

        public static void setSteps(GoogleApiClient apiClient, String achievementId, int numSteps) {
        }
    }
}
