/*
 * Checks the game finished overlay after level 21, scored 800 of 1000. It must store the entry and
 * running totals, submit to Play Games and show its title and text. Its achievements and menu
 * buttons must answer at once, with no ad wait.
 */
package com.dalnera;

import com.dalnera.overlay.GameFinishedScene;
import com.dalnera.scene.LevelSelectScene;

import org.junit.Test;

import beastboy.free.games.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameFinishedTest extends RunningGame {
    @Test
    public void finishSavesSubmitsShowsTitleAndMenuOpensLevelSelectOfItsPage() {
        playLevel1();
        // Coins counted before this level, so the level's 12 must bring the total to 42.
        activity.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 30).commit();
        final GameFinishedScene overlay = new GameFinishedScene(gameContext.vertexBufferObjectManager);
        // Level 21 is slot 0 of page 1, and 800 of 1000 earns 3 stars, hence "800,3;" under
        // points1.
        overlay.finishLevel(gameScene, gameContext.engine.j, 21, 800, 1000, 12, 4, 7, 1);
        assertEquals("800,3;", activity.getSharedPreferences("levels", 0).getString("points1", null));
        assertEquals(800, activity.getSharedPreferences("play_games", 0).getInt("totalScoreGP", -1));
        assertEquals(42, activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", -1));
        assertEquals(800L, (long) gameContext.googleApiClient.leaderboards
                .get(activity.getString(R.string.leaderboard_total_score)));
        assertEquals(12, (int) gameContext.googleApiClient.achievements
                .get(activity.getString(R.string.achievement_100_coins_collected)));
        assertEquals(activity.getString(R.string.game_finished_title), text(overlay.s.get(1)));
        assertEquals(activity.getString(R.string.game_finished), text(overlay.s.get(2)));

        tap(460, 110);
        assertEquals(gameContext.achievementsRequestCode,
                shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Menu opens the level select page of the finished level, page 1, whose first button is
        // level 21.
        tap(400, 110);
        assertTrue(gameContext.engine.l instanceof LevelSelectScene);
        assertEquals("21\n***", levelLabel(0));
    }
}
