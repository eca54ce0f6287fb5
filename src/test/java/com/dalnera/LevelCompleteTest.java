/*
 * Drives the level complete overlay from level 1's game scene with fixed counts: 12 coins, 4
 * enemies, 7 blocks and 1 hidden block, against a 1000 point maximum. It checks the stored entry
 * and running totals, and the score count-up with its stars. It checks the buttons that wait for
 * the ad, and the Play Games submissions and screens under their connection and limited mode
 * rules. It checks the rate prompt's stored and in-memory answers.
 */
package com.dalnera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import com.dalnera.overlay.LevelCompleteScene;
import com.dalnera.scene.LevelSelectScene;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import beastboy.free.games.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LevelCompleteTest extends RunningGame {
    @Before
    public void play() {
        playLevel1();
    }

    /** The overlay as the level code shows it: maxscore 1000, 12 coins, 4 enemies, 7 blocks, 1 hidden block. */
    private LevelCompleteScene complete(final int level, final int score) {
        // A new overlay on each call, always on the same gameScene, so every call counts as
        // another finished level and adds its counts to the totals.
        final LevelCompleteScene overlay = new LevelCompleteScene(gameContext.vertexBufferObjectManager);
        overlay.onLevelComplete(gameScene, gameContext.engine.j, level, score, 1000, 12, 4, 7, 1);
        return overlay;
    }

    private SharedPreferences prefs(final String name) {
        return activity.getSharedPreferences(name, 0);
    }

    private String id(final int id) {
        return activity.getString(id);
    }

    /**
     * Unboxes the stored steps, so an achievement that never got a call throws a
     * NullPointerException rather than giving 0.
     */
    private int achievement(final int id) {
        return gameContext.googleApiClient.achievements.get(id(id));
    }

    @Test
    public void savesEntryAndRunningTotals() {
        // 800 of 1000 is 80%, enough for 3 stars; level 1 is slot 0 of points0.
        complete(1, 800);
        assertEquals("800,3;", prefs("levels").getString("points0", null));
        final SharedPreferences totals = prefs("play_games");
        assertEquals(12, totals.getInt("coinsCollectedGP", -1));
        assertEquals(1, totals.getInt("levelsFinishedGP", -1));
        complete(2, 300);
        // Totals add across levels: score 800 + 300, enemies 4 + 4, blocks 7 + 7, hidden blocks 1
        // + 1, coins 12 + 12.
        assertEquals(1100, totals.getInt("totalScoreGP", -1));
        assertEquals(8, totals.getInt("enemiesKilledGP", -1));
        assertEquals(14, totals.getInt("blocksDestroyedGP", -1));
        assertEquals(2, totals.getInt("hiddenBlocksGP", -1));
        assertEquals(24, totals.getInt("coinsCollectedGP", -1));
        // The coins leaderboard gets the running total, 24, not this level's 12.
        assertEquals(24L, (long) gameContext.googleApiClient.leaderboards.get(id(R.string.leaderboard_collected_coins)));
        assertEquals(2, totals.getInt("levelsFinishedGP", -1));
    }

    @Test
    public void storedEntryRules() {
        complete(1, 790);
        assertEquals("first record: 3 stars need 80%", "790,2;", prefs("levels").getString("points0", null));
        // 795 replaces 790 as the better score, but it is still under 800, the 80% mark.
        complete(1, 795);
        assertEquals("better score: 3 stars need 80% too", "795,2;", prefs("levels").getString("points0", null));
        complete(1, 500);
        assertEquals("worse score leaves the entry", "795,2;", prefs("levels").getString("points0", null));
        // Level 21 writes to points1 and leaves points0 alone; even 10% of the maximum stores 1
        // star.
        complete(21, 100);
        assertEquals("100,1;", prefs("levels").getString("points1", null));
        assertEquals("795,2;", prefs("levels").getString("points0", null));
    }

    @Test
    public void scoreCountsUpLightingStarsThenNewHighScoreAndSound() {
        final LevelCompleteScene overlay = complete(1, 800);
        // Children 1 to 3 are the stars, 5 the score text and 6 the high score line; a star's tile
        // 0 is lit and tile 1 dark.
        final org.andengine.c.e.f star2 = (org.andengine.c.e.f) overlay.s.get(2);
        final org.andengine.c.e.f star3 = (org.andengine.c.e.f) overlay.s.get(3);
        assertEquals(0, ((org.andengine.c.e.f) overlay.s.get(1)).aM);
        assertEquals(1, star2.aM);
        // After a second of frames the score has counted only partway, and star 2 is still dark.
        idle(1000);
        final int shown = Integer.parseInt(text(overlay.s.get(5)).split("\n")[1]);
        assertTrue(shown > 300 && shown < 500);
        assertEquals(1, star2.aM);
        // By 2.2 seconds the count has reached 800 and stars 2 and 3 are lit. The new high score
        // line is up, but the sound plays only within the next 600 ms.
        idle(1200);
        assertEquals("Score\t\t\t\n800", text(overlay.s.get(5)));
        assertEquals(0, star2.aM);
        assertEquals(0, star3.aM);
        assertEquals(activity.getString(R.string.newhigh), text(overlay.s.get(6)));
        assertEquals(0, gameContext.highscoreSound.j);
        idle(600);
        assertEquals(1, gameContext.highscoreSound.j);
    }

    @Test
    public void scoreUnderStoredBestShowsHighScoreWithoutSound() {
        complete(1, 800);
        idle(3000);
        // The earlier 800 is the stored best, so a 500 shows it and leaves star 2 dark. The sound
        // count stays at 1 from the first run.
        final LevelCompleteScene overlay = complete(1, 500);
        idle(3000);
        assertEquals("High score 800", text(overlay.s.get(6)));
        assertEquals(1, ((org.andengine.c.e.f) overlay.s.get(2)).aM);
        assertEquals(1, gameContext.highscoreSound.j);
    }

    @Test
    public void buttonsWaitForAdThenReplayNextAndMenu() {
        complete(1, 800);
        // Replay, menu and next do nothing before the ad: the scene stays current, the overlay is
        // still its one child and no ad has shown.
        tap(200, 110);
        tap(400, 110);
        tap(600, 110);
        assertSame(gameScene, gameContext.engine.l);
        assertEquals(1, gameScene.s.size());
        assertEquals(0, activity.interstitialAd.shows);
        // 2.6 seconds of frames show the ad once, and after that the buttons answer.
        idle(2600);
        assertEquals(1, activity.interstitialAd.shows);
        assertFalse(tap(400, 400));

        // Replay at x 200 reloads level 1 on the same scene, with the overlay removed.
        tap(200, 110);
        assertSame(gameScene, gameContext.engine.l);
        assertEquals(1, gameScene.level);
        assertEquals(0, gameScene.s.size());
        assertFalse(gameContext.levelEnded);

        complete(1, 800);
        idle(2600);
        // Next at x 600 loads level 2; menu at x 400 after level 21 opens page 1.
        tap(600, 110);
        assertEquals(2, gameScene.level);

        complete(21, 800);
        idle(2600);
        tap(400, 110);
        assertTrue(gameContext.engine.l instanceof LevelSelectScene);
        assertEquals("21\n***", levelLabel(0));
    }

    @Test
    public void connectedClientGetsScoresAndOpensPlayGamesScreens() {
        complete(1, 800);
        final GoogleApiClient client = gameContext.googleApiClient;
        // This is the first level, so the running totals equal its own counts on all six
        // leaderboards.
        assertEquals(Map.of(id(R.string.leaderboard_total_score), 800L, id(R.string.leaderboard_collected_coins), 12L,
                id(R.string.leaderboard_destroyed_blocks), 7L, id(R.string.leaderboard_killed_enemies), 4L,
                id(R.string.leaderboard_finished_levels), 1L, id(R.string.leaderboard_hidden_blocks_found), 1L),
                client.leaderboards);
        // Twelve achievements: three for coins, four for enemies and five for hidden blocks, each
        // incremented by this level's count. Blocks and finished levels have no achievements.
        assertEquals(12, client.achievements.size());
        for (final int id : new int[] {R.string.achievement_100_coins_collected,
                R.string.achievement_1000_coins_collected, R.string.achievement_10000_coins_collected}) {
            assertEquals(12, achievement(id));
        }
        for (final int id : new int[] {R.string.achievement_10_enemies_killed, R.string.achievement_100_enemies_killed,
                R.string.achievement_1000_enemies_killed, R.string.achievement_5000_enemies_killed}) {
            assertEquals(4, achievement(id));
        }
        for (final int id : new int[] {R.string.achievement_5_hidden_blocks_found,
                R.string.achievement_10_hidden_blocks_found, R.string.achievement_25_hidden_blocks_found,
                R.string.achievement_50_hidden_blocks_found, R.string.achievement_100_hidden_blocks_found}) {
            assertEquals(1, achievement(id));
        }

        final ShadowActivity screens = shadowOf(activity);
        // The leaderboard button (x 340) and the achievements button (x 460) answer without
        // waiting for the ad. They start their screens with the context's request codes.
        tap(340, 110);
        assertEquals(gameContext.leaderboardsRequestCode, screens.getNextStartedActivityForResult().requestCode);
        tap(460, 110);
        assertEquals(gameContext.achievementsRequestCode, screens.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void playGamesRules() {
        final GoogleApiClient client = gameContext.googleApiClient;
        final ShadowActivity screens = shadowOf(activity);
        new LevelCompleteScene(gameContext.vertexBufferObjectManager)
                .onLevelComplete(gameScene, gameContext.engine.j, 1, 800, 1000, 0, 0, 7, 0);
        assertTrue("no achievement call for a zero count", client.achievements.isEmpty());

        client.disconnect();
        complete(2, 900);
        // The client keeps the highest score, so 800 rather than the 1700 running total shows that
        // nothing was submitted while disconnected; the screen buttons start nothing either.
        assertEquals(800L, (long) client.leaderboards.get(id(R.string.leaderboard_total_score)));
        assertTrue(client.achievements.isEmpty());
        tap(340, 110);
        tap(460, 110);
        assertNull(screens.getNextStartedActivityForResult());

        client.connect();
        // Clears the previous overlay off the scene before the next one is added.
        gameContext.loadLevel(gameScene, 1);
        // Limited mode keeps the screen buttons from starting anything, even with the client
        // connected.
        gameContext.limitedMode = true;
        complete(3, 900);
        tap(340, 110);
        tap(460, 110);
        assertNull(screens.getNextStartedActivityForResult());
    }

    @Test
    public void ratePromptOkStoresRatedAndOpensStorePage() {
        complete(1, 800);
        final AlertDialog prompt = latestDialog();
        assertEquals(activity.getString(R.string.rate), shadowOf(prompt).getMessage().toString());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs("levels").getBoolean("gameRated", false));
        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=beastboy.free.games", store.getDataString());
        // With gameRated stored, the next level end shows no new prompt.
        complete(2, 800);
        assertSame(prompt, latestDialog());
    }

    @Test
    public void ratePromptLaterOnlyInMemoryNeverStoresRatedNotInLimitedMode() {
        complete(1, 800);
        final AlertDialog prompt = latestDialog();
        // Later stores nothing, yet the next level end shows no prompt: the postponement lives
        // only in ratePostponed.
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs("levels").contains("gameRated"));
        complete(2, 800);
        assertSame(prompt, latestDialog());

        gameContext.ratePostponed = false;
        // Limited mode alone also keeps the prompt away.
        gameContext.limitedMode = true;
        complete(3, 800);
        assertSame(prompt, latestDialog());

        gameContext.limitedMode = false;
        complete(4, 800);
        final AlertDialog again = latestDialog();
        assertNotSame(prompt, again);
        // The neutral button stores gameRated as OK does, but opens no store page.
        press(again, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs("levels").getBoolean("gameRated", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
