package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play services client (sign-in is not rebuilt here): {@code connect()}
 * signs the player in locally. What the game submits through it is kept per client: each
 * leaderboard's best score and each achievement's steps.
 */
public class GoogleApiClient {
    public final Map<String, Long> leaderboards = new HashMap<>();
    public final Map<String, Integer> achievements = new HashMap<>();
    private boolean connected;

    /**
     * Connects at once, unlike the Play services client, which connects asynchronously and reports
     * through callbacks.
     */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Builds the client for an activity. */
    public static class Builder {
        public Builder(final Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
