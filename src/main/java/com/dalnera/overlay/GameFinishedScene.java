/*
 * Builds the overlay shown when the game is finished. The constructor reads the Games client and
 * activity from GameContext and prepares a dimming layer sized to the screen. finishLevel then
 * folds this level's score, coins, kills, destroyed and hidden blocks into lifetime totals in the
 * "play_games" preferences. When the Games client is connected, it submits those totals to
 * leaderboards and adds this level's counts to achievements. It then updates the level's
 * "score,stars" entry in the paged "levels" preferences and lays out the game_finished title and
 * message with menu, leaderboard and achievements controls.
 */
package com.dalnera.overlay;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import com.dalnera.manager.GameContext;
import com.dalnera.scene.GameScene;

import org.andengine.c.f.b_2;

import beastboy.free.games.R;

public final class GameFinishedScene extends org.andengine.c.b.b {
    private org.andengine.c.e.f menuSprite;
    /**
     * Reset to "0" at the start of every finishLevel call, and replaced by the stored best only
     * when this level already has an entry.
     */
    private String bestScore = "0";
    /**
     * Set true when finishLevel starts, and set back to false in the replay, menu and next
     * overrides just before they load another scene.
     */
    boolean finished = false;
    /**
     * Copied from GameContext at construction and may be null, so every Games call in this class
     * first checks for null and a live connection.
     */
    GoogleApiClient apiClient;
    private Activity activity;
    private float centerX;

    /**
     * Creates the finish level scene
     */
    public GameFinishedScene(final org.andengine.opengl.d.e vbom) {
        super(0, 0, GameContext.getInstance().screenWidth, GameContext.getInstance().screenWidth, vbom);
        this.a(org.andengine.g.a.c.a.i);
        apiClient = GameContext.getInstance().googleApiClient;
        activity = GameContext.getInstance().activity;
        final float scenewidth = GameContext.getInstance().screenWidth;
        final float sceneheight = GameContext.getInstance().screenHeight;
        // Horizontal center used to place the title, the message and the row of controls.
        centerX = scenewidth / 2;
        // DIMMING SPRITE:
        final org.andengine.c.b.b dimmingSprite = new org.andengine.c.b.b(
                this.B() / 2f, this.D() / 2f, scenewidth, sceneheight,
                vbom);
        dimmingSprite.a(org.andengine.g.a.c.a.b_3);
        dimmingSprite.h(0.5f);
        this.c(dimmingSprite);
        this.h(0.0f);
    }

    /**
     * On finishing the last level.
     */
    public final void finishLevel(final GameScene gameScene,
                                  final org.andengine.b.a.b dimmingOverlay, final int levelNum, final int score,
                                  final int maxscore, final int currentCoins, final int killedEnemies,
                                  final int destroyedBlocks, final int hiddenBlocks) {
        finished = true;
        // Marks the level as ended in the shared GameContext before any totals or records are
        // written.
        GameContext.getInstance().levelEnded = true;
        bestScore = "0";

        // The "levels" preferences keep one key per 20 levels: "points0" holds levels 1 to 20,
        // "points1" holds levels 21 to 40, and so on. Each value is a ";"-joined list of
        // "score,stars" entries in slot order.
        final SharedPreferences lvlpoints = GameContext.getInstance().activity
                .getSharedPreferences("levels", Activity.MODE_PRIVATE);
        // Page of this level: level 23 gives (23 - 1) / 20 = 1, so the key is "points1". A missing
        // key reads as "", which splits to a single empty element; that is why lvls[0] is checked
        // below.
        String lvspoints = lvlpoints.getString(
                "points" + (levelNum - 1) / 20, "");
        String[] lvls = lvspoints.split(";");

        // Lifetime totals are read, increased by this level's counts and written back whether or
        // not the Games client is connected. Totals gathered offline are therefore part of the
        // next connected submission.
        final SharedPreferences sharepref = GameContext.getInstance().activity
                .getSharedPreferences("play_games", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharepref.edit();

        int totalScoreGP = sharepref.getInt("totalScoreGP", 0);
        totalScoreGP += score;
        int enemieskilledGP = sharepref.getInt("enemiesKilledGP", 0);
        enemieskilledGP += killedEnemies;
        int blocksdestroyedGP = sharepref.getInt("blocksDestroyedGP", 0);
        blocksdestroyedGP += destroyedBlocks;
        int hiddenBlocksGP = sharepref.getInt("hiddenBlocksGP", 0);
        hiddenBlocksGP += hiddenBlocks;
        int coinsCollectedGP = sharepref.getInt("coinsCollectedGP", 0);
        coinsCollectedGP += currentCoins;

        // Counts stored entries on pages 0..3 (up to 80 levels). split drops the trailing empty
        // piece, so "10,1;20,2;" counts 2. This runs before this level's entry is written, so a
        // first completion is added after the loop.
        int levelsFinished = 0;
        for (int i = 0; i < 4; ++i) {
            String keylvlspoints = lvlpoints.getString("points" + i, "");
            if (!keylvlspoints.equals("")) {
                String[] keylvls = keylvlspoints.split(";");
                levelsFinished += keylvls.length;
            }
        }
        // True when this level has no entry yet, either because the page is empty or because it
        // holds fewer entries than this level's slot number. With "10,1;20,2;" (length 2), level 3
        // needs 3 entries and is a first record, while level 2 reads its best score from lvls[1].
        final boolean firstRecord = lvls.length < (levelNum - 1) % 20 + 1 || lvls[0].equals("");
        if (firstRecord) {
            ++levelsFinished;
        }

        editor.putInt("levelsFinishedGP", levelsFinished);

        editor.putInt("totalScoreGP", totalScoreGP);
        editor.putInt("coinsCollectedGP", coinsCollectedGP);
        editor.putInt("enemiesKilledGP", enemieskilledGP);
        editor.putInt("blocksDestroyedGP", blocksdestroyedGP);
        editor.putInt("hiddenBlocksGP", hiddenBlocksGP);

        // commit() writes synchronously, so the totals are stored before the Games calls start.
        editor.commit();

        // Leaderboards receive the cumulative totals, while achievements are incremented by this
        // level's own counts. Each achievement group is skipped when its count is zero, so only
        // positive step counts are sent.
        if (apiClient != null && apiClient.isConnected()) {
            //total score leaderboard
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScoreGP);
            //total coins collected leaderboard
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), coinsCollectedGP);
            //total destroyed blocks leaderboard
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), blocksdestroyedGP);
            //total killed enemies
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), enemieskilledGP);
            //total finished levels
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), levelsFinished);
            //total hidden blocks found
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocksGP);

            if (currentCoins > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), currentCoins);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), currentCoins);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), currentCoins);
            }

            if (killedEnemies > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), killedEnemies);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), killedEnemies);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), killedEnemies);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), killedEnemies);
            }

            if (hiddenBlocks > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocks);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocks);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocks);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocks);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocks);
            }
        }

        if (!firstRecord) {
            // The stored best is the part of this slot's entry before the comma; "20,2" gives
            // "20". The entry is replaced only on a strictly higher score, so an equal score keeps
            // the old stars.
            bestScore = lvls[(levelNum - 1) % 20].split(",")[0];
            if (score > Integer.valueOf(bestScore)) {
                String stars = "1";
                // Stars on improvement: 1, 2 at 60% of maxscore, 3 at 80%. With maxscore 1000, a
                // score of 810 gives "810,3".
                if (score >= maxscore * 6f / 10f) {
                    stars = "2";
                    if (score >= maxscore * 8f / 10f) {
                        stars = "3";
                    }
                }
                lvls[(levelNum - 1) % 20] = score + "," + stars;
                // Rebuilds the page with a ";" after every entry, the same form the first-record
                // branch appends.
                lvspoints = "";
                for (final String string : lvls) {
                    lvspoints += string + ";";
                }
            }
        } else {
            // First record for the slot. Here too 3 stars need 80% of maxscore.
            String stars = "1";
            // With maxscore 0, every score meets both thresholds and earns 3 stars.
            if (score >= maxscore * 6f / 10f) {
                stars = "2";
                if (score >= maxscore * 8f / 10f) {
                    stars = "3";
                }
            }
            // The entry is appended at the end of the page, so it lands in this level's slot only
            // when every earlier slot on the page is already filled. On an empty page, "" becomes
            // for example "500,2;".
            lvspoints += score + "," + stars + ";";
        }
        // The page is written back on every call, and unchanged when the score did not beat the
        // stored best.
        lvlpoints.edit()
                .putString("points" + (levelNum - 1) / 20, lvspoints).commit();

        final b_2 titletext = new b_2(centerX, 400,
                GameContext.getInstance().font, GameContext.getInstance().activity.getString(R.string.game_finished_title),
                new org.andengine.c.f.c(
                        org.andengine.g.a.a.a.CENTER),
                GameContext.getInstance().vertexBufferObjectManager);
        titletext.g(0.75f);
        this.c(titletext);
        final b_2 messagetext = new b_2(centerX,
                220, GameContext.getInstance().font,
                GameContext.getInstance().activity.getString(R.string.game_finished),
                new org.andengine.c.f.c(
                        org.andengine.g.a.a.a.CENTER),
                GameContext.getInstance().vertexBufferObjectManager);
        messagetext.g(0.6f);
        this.c(messagetext);

        final GameContext gameContext = GameContext.getInstance();
        final org.andengine.opengl.d.e vbom = gameContext.vertexBufferObjectManager;

        //the replay button, created but not shown on this scene
        new org.andengine.c.e.c(
                centerX - 200, gameContext.replayButtonRegion, vbom) {
            // Body clears finished and reloads the same levelNum through GameContext.
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                finished = false;
                gameContext.loadLevel(gameScene, levelNum);
            }
        };
        //the go to menu button
        final org.andengine.c.e.c menubutton = new org.andengine.c.e.c(
                centerX, gameContext.menuButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                finished = false;
                // Opens level select on the page that holds this level; level 45 gives (45 - 1) /
                // 20 = 2.
                gameContext.loadLevelSelect((levelNum - 1) / 20, gameScene);
            }
        };
        //the next level button, created but not shown on this scene
        new org.andengine.c.e.c(
                centerX + 200, gameContext.nextButtonRegion, vbom) {
            // Body clears finished and loads levelNum + 1 through GameContext.
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                finished = false;
                gameContext.loadLevel(gameScene, levelNum + 1);
            }
        };
        // The leaderboard and achievements controls sit 60 units either side of centerX, and the
        // menu control sits at centerX itself.
        float leaderboardX = centerX - 60;
        float achievementsX = centerX + 60;

        // in limited mode these two buttons are moved off screen
        if (GameContext.getInstance().limitedMode) {
            leaderboardX = -1000;
            achievementsX = -1000;
        }
        //the leaderboard button
        final org.andengine.c.e.c leaderboardButton = new org.andengine.c.e.c(
                leaderboardX, gameContext.leaderboardButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                // Does nothing while the Games client is null or disconnected. Otherwise it opens
                // the all-leaderboards screen, so the result returns to the activity tagged with
                // GameContext's leaderboards request code.
                if (apiClient != null && apiClient.isConnected()) {
                    activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient),
                            GameContext.getInstance().leaderboardsRequestCode);
                }
            }
        };
        //achievement button
        final org.andengine.c.e.c achievementsButton = new org.andengine.c.e.c(
                achievementsX, gameContext.achievementsButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                // Same guard as the leaderboard control; it opens the achievements screen with its
                // own request code.
                if (apiClient != null && apiClient.isConnected()) {
                    activity.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient),
                            GameContext.getInstance().achievementsRequestCode);
                }
            }
        };

        // menuSprite keeps the menu control, which is the object passed to gameScene again after
        // positioning.
        menuSprite = menubutton;
        this.c(menubutton);
        leaderboardButton.g(0.6f);
        achievementsButton.g(0.6f);
        this.c(leaderboardButton);
        this.c(achievementsButton);
        gameScene.a(menubutton);
        gameScene.a(leaderboardButton);
        gameScene.a(achievementsButton);
        dimmingOverlay.a(null);
        dimmingOverlay.p = null;
        this.b(dimmingOverlay.m(),
                dimmingOverlay.n() + 80);
        gameScene.a(this.menuSprite);
        gameScene.c(this);
    }
}
