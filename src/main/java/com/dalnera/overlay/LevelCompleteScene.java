/*
 * Builds the overlay shown after a level is completed. The constructor prepares a dimming layer
 * and three star sprites. onLevelComplete updates the lifetime totals in the "play_games"
 * preferences and, when the Games client is connected, submits them along with this level's
 * achievement steps. It then stores the level's best "score,stars" entry in the paged "levels"
 * preferences and counts the displayed score up from 0, lighting stars and finally showing either
 * the new-high text or the stored best. The replay, menu and next controls act only after
 * countingDone is set by a callback registered at the start, and a rate prompt may then be shown
 * on the UI thread.
 */
package com.dalnera.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import com.dalnera.manager.GameContext;
import com.dalnera.scene.GameScene;

import org.andengine.c.f.b_2;

import beastboy.free.games.R;

public final class LevelCompleteScene extends org.andengine.c.b.b {
    /**
     * The stars are kept as fields so that onLevelComplete and its counting callback can change
     * their aM values after construction.
     */
    private org.andengine.c.e.f starSprite1;
    private org.andengine.c.e.f starSprite2;
    private org.andengine.c.e.f starSprite3;
    /**
     * Best score from this level's stored entry, or "0" when there is none. The counting callback
     * compares the final score with it to choose between the new-high text and the high-score
     * text.
     */
    private String bestScore = "0";
    /**
     * Gate for the replay, menu and next controls. It is set false at the start of onLevelComplete
     * and true only in the callback registered with 2.5f, so touches before then do nothing.
     */
    boolean countingDone = false;
    /**
     * Taken from GameContext in the constructor and may be null, so every Games call in this class
     * checks for null and a connection first.
     */
    GoogleApiClient apiClient;
    private Activity activity;
    private float centerX;

    /**
     * Creates the overlay with its dimming layer and three stars.
     */
    public LevelCompleteScene(final org.andengine.opengl.d.e vbom) {
        super(0, 0, GameContext.getInstance().screenWidth, GameContext.getInstance().screenWidth, vbom);
        this.a(org.andengine.g.a.c.a.i);
        apiClient = GameContext.getInstance().googleApiClient;
        activity = GameContext.getInstance().activity;
        final float scenewidth = GameContext.getInstance().screenWidth;
        final float sceneheight = GameContext.getInstance().screenHeight;
        centerX = scenewidth / 2;

        // DIMMING SPRITE:
        final org.andengine.c.b.b dimmingSprite = new org.andengine.c.b.b(
                B() / 2f, D() / 2f, scenewidth, sceneheight,
                vbom);
        dimmingSprite.a(org.andengine.g.a.c.a.b_3);
        dimmingSprite.h(0.5f);
        this.c(dimmingSprite);
        this.h(0.0f);
        // Stars
        starSprite1 = new org.andengine.c.e.f(350, 250,
                GameContext.getInstance().starRegion, vbom);
        starSprite2 = new org.andengine.c.e.f(450, 250,
                GameContext.getInstance().starRegion, vbom);
        starSprite3 = new org.andengine.c.e.f(550, 250,
                GameContext.getInstance().starRegion, vbom);
        this.c(starSprite1);
        this.c(starSprite2);
        this.c(starSprite3);
    }

    /**
     * On level complete.
     */
    public final void onLevelComplete(
            final GameScene gameScene,
            final org.andengine.b.a.b dimmingOverlay, final int levelNumber,
            final int score, final int maxscore, final int coins,
            final int killedEnemies, final int destroyedBlocks, final int hiddenBlocks) {
        // Reset on each call so the controls stay blocked until the callback below runs again.
        countingDone = false;
        this.a(new org.andengine.b.b.b.b(
                2.5f, new org.andengine.b.b.b.a() {
            @Override
            public final void a(
                    final org.andengine.b.b.b.b pTimerHandler) {
                // Ad display is controlled by a string resource compared with "true"; any other
                // value skips the ad. countingDone is set either way.
                if (GameContext
                        .getInstance().activity
                        .getString(R.string.show_ad_in_level_complete_scene)
                        .equals("true")) {
                    GameContext.getInstance().activity.showAd();
                }
                countingDone = true;
            }
        }));

        // Marks the level as ended in the shared GameContext before any totals or records are
        // written.
        GameContext.getInstance().levelEnded = true;
        bestScore = "0";

        // Each "levels" key is "points" plus a page number, with 20 levels per page. Its value is
        // a ";"-joined list of "score,stars" entries in slot order, so level 23 is page 1, slot
        // index 2.
        final SharedPreferences lvlpoints = GameContext.getInstance().activity
                .getSharedPreferences("levels", Activity.MODE_PRIVATE);
        // A missing page reads as "", which splits to a single empty element; that is why lvls[0]
        // is checked below.
        String lvspoints = lvlpoints.getString(
                "points" + (levelNumber - 1) / 20, "");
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
        coinsCollectedGP += coins;

        // Counts stored entries on pages 0..3. This runs before this level's entry is written, so
        // a first completion is added after the loop.
        int levelsFinished = 0;
        // Example: a full page 0 with 20 entries plus "5,1;7,2;" on page 1 gives 22, and a first
        // record for this level raises it to 23.
        for (int i = 0; i < 4; ++i) {
            String keylvlspoints = lvlpoints.getString("points" + i, "");
            if (!keylvlspoints.equals("")) {
                String[] keylvls = keylvlspoints.split(";");
                levelsFinished += keylvls.length;
            }
        }
        // True when the page is empty or holds fewer entries than this level's slot number. With
        // "10,1;20,2;" (length 2), level 3 is a first record, while level 2 reads its best score
        // from lvls[1].
        final boolean firstRecord = lvls.length < (levelNumber - 1) % 20 + 1 || lvls[0].equals("");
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

            if (coins > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), coins);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), coins);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), coins);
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
            bestScore = lvls[(levelNumber - 1) % 20].split(",")[0];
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
                lvls[(levelNumber - 1) % 20] = score + "," + stars;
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
            // when every earlier slot is already filled. On an empty page, "" becomes for example
            // "500,2;".
            lvspoints += score + "," + stars + ";";
        }
        // The page is written back on every call, and unchanged when the score did not beat the
        // stored best.
        lvlpoints.edit()
                .putString("points" + (levelNumber - 1) / 20, lvspoints).commit();
        // Star 1 starts with aM 0 and stars 2 and 3 with aM 1. The counting callback later sets
        // stars 2 and 3 to 0 at the 60% and 80% marks, so all three stars are reset here for each
        // level.
        starSprite1.aM = 0;
        starSprite2.aM = 1;
        starSprite3.aM = 1;
        final b_2 leveltext = new b_2(centerX, 400,
                GameContext.getInstance().font, GameContext.getInstance().activity.getString(R.string.levelcomplete),
                new org.andengine.c.f.c(
                        org.andengine.g.a.a.a.CENTER),
                GameContext.getInstance().vertexBufferObjectManager);
        leveltext.g(0.85f);
        this.c(leveltext);
        final b_2 scoretext = new b_2(centerX - 150, 260,
                GameContext.getInstance().font, "00000000000000000000",
                new org.andengine.c.f.c(
                        org.andengine.g.a.a.a.LEFT),
                GameContext.getInstance().vertexBufferObjectManager);
        scoretext.g(0.85f);
        // The counting callback rewrites this text on every run as the score label, a line break,
        // then the shown number.
        scoretext.a("0");
        this.c(scoretext);
        final b_2 highscoretext = new b_2(centerX, 130,
                GameContext.getInstance().font, "00000000000000000000",
                new org.andengine.c.f.c(
                        org.andengine.g.a.a.a.LEFT),
                GameContext.getInstance().vertexBufferObjectManager);
        highscoretext.g(0.7f);
        // Stays empty until the count finishes, then holds either the new-high string or the
        // high-score label followed by the stored best.
        highscoretext.a("");
        this.c(highscoretext);
        // counts the shown score up to the reached score and lights the stars on the way
        scoretext.a(new org.andengine.b.b.b.b(0.05f, true,
                new org.andengine.b.b.b.a() {
                    // Step per callback run is score / 40, but at least 1, so the count takes
                    // about 40 runs; a score of 1000 steps by 25 and a score of 30 by 1.
                    int increment = Math.max(1, score / 40);
                    int shown = 0;

                    @Override
                    public final void a(
                            final org.andengine.b.b.b.b pTimerHandler) {
                        shown += increment;
                        // Stars follow the shown value, capped at the final score. Star 2 lights at
                        // 60% of maxscore, star 3 at 80%.
                        if (Math.min(shown, score) >= maxscore * 6f / 10f) {
                            starSprite2.aM = 0;
                            if (Math.min(shown, score) >= maxscore * 8f / 10f) {
                                starSprite3.aM = 0;
                            }
                        }
                        // The count finishes only once shown passes score, not when it equals it.
                        // With score 1000 and a step of 25, shown reaches 1000 on run 40 and 1025
                        // on run 41, which is clamped back to 1000. A score of 0 finishes on the
                        // first run.
                        if (shown > score) {
                            shown = score;
                            // Only a strictly greater score counts as a new high. With no stored
                            // entry bestScore is "0", so any positive score qualifies, while a
                            // score of 0 shows the high-score text with 0.
                            if (score > Integer.parseInt(bestScore)) {
                                // The highscore sound is played from a separate callback
                                // registered with 0.5f, and only when GameContext has a sound
                                // loaded.
                                LevelCompleteScene.this
                                        .a(new org.andengine.b.b.b.b(
                                                0.5f,
                                                new org.andengine.b.b.b.a() {
                                                    @Override
                                                    public final void a(
                                                            final org.andengine.b.b.b.b pTimerHandler) {
                                                        if (GameContext
                                                                .getInstance().highscoreSound != null) {
                                                            GameContext
                                                                    .getInstance().highscoreSound
                                                                    .e();
                                                        }
                                                    }
                                                }));
                                highscoretext
                                        .a(GameContext.getInstance().activity.getString(R.string.newhigh));
                            } else {
                                highscoretext.a(GameContext.getInstance().activity.getString(R.string.highscore)
                                        + " " + Integer.parseInt(bestScore));
                            }
                            scoretext.Q();
                        }

                        // Runs on every callback run, including the finishing one, so after the
                        // clamp the last text shows exactly score.
                        scoretext.a(GameContext.getInstance().activity.getString(R.string.score) + "\t\t\t\n"
                                + shown);
                    }
                }));

        final GameContext gameContext = GameContext.getInstance();
        final org.andengine.opengl.d.e vbom = gameContext.vertexBufferObjectManager;

        //the replay button
        final org.andengine.c.e.c replayButton = new org.andengine.c.e.c(
                centerX - 200, gameContext.replayButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                // Ignored until countingDone is true; the same gate applies to the menu and next
                // controls.
                if (countingDone) {
                    gameContext.loadLevel(gameScene, levelNumber);
                }
            }
        };
        //the go to menu button
        final org.andengine.c.e.c menubutton = new org.andengine.c.e.c(
                centerX, gameContext.menuButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                if (countingDone) {
                    // Opens level select on the page holding this level; level 45 gives (45 - 1) /
                    // 20 = 2.
                    gameContext.loadLevelSelect((levelNumber - 1) / 20, gameScene);
                }
            }
        };
        //the next level button
        final org.andengine.c.e.c nextButton = new org.andengine.c.e.c(
                centerX + 200, gameContext.nextButtonRegion, vbom) {
            @Override
            protected final void a(
                    final float pTouchEventX,
                    final float pTouchEventY) {
                if (countingDone) {
                    gameContext.loadLevel(gameScene, levelNumber + 1);
                }
            }
        };
        // The leaderboard and achievements controls sit 60 units either side of centerX, and the
        // menu control sits at centerX with replay and next 200 units away.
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

        this.c(replayButton);
        this.c(menubutton);
        this.c(nextButton);
        leaderboardButton.g(0.6f);
        achievementsButton.g(0.6f);
        this.c(leaderboardButton);
        this.c(achievementsButton);
        gameScene.a(replayButton);
        gameScene.a(menubutton);
        gameScene.a(nextButton);
        gameScene.a(leaderboardButton);
        gameScene.a(achievementsButton);
        dimmingOverlay.a(null);
        dimmingOverlay.p = null;
        this.b(dimmingOverlay.m(),
                dimmingOverlay.n() + 80);
        gameScene.a(this.starSprite1);
        gameScene.c(this);
        // gameRated is kept in the "levels" preferences next to the score pages, and both the OK
        // and Never choices set it to true.
        final boolean gameRated = lvlpoints
                .getBoolean("gameRated", false);
        // The prompt appears only when the game is not yet rated, limited mode is off, and Later
        // has not been chosen in this GameContext.
        if (!gameRated && !GameContext.getInstance().limitedMode && !GameContext.getInstance().ratePostponed) {
            // The dialog is built and shown inside runOnUiThread, because Android views must be
            // created on the UI thread.
            GameContext.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                            activity);
                    dialogBuilder.setMessage(GameContext.getInstance().activity
                            .getString(R.string.rate));
                    dialogBuilder.setNegativeButton("Later",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        final DialogInterface dialog,
                                        final int id) {
                                    dialog.cancel();
                                    // Later writes nothing to preferences; the choice lives only
                                    // in the ratePostponed field on GameContext.
                                    GameContext.getInstance().ratePostponed = true;
                                }
                            });
                    dialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        final DialogInterface dialog,
                                        final int id) {
                                    // OK records gameRated first, then opens a market details view
                                    // for this app's package name.
                                    lvlpoints
                                            .edit()
                                            .putBoolean("gameRated", true)
                                            .commit();
                                    GameContext
                                            .getInstance()
                                            .activity
                                            .startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + GameContext.getInstance().activity
                                                            .getPackageName())));
                                }
                            });
                    dialogBuilder.setNeutralButton("Never",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        final DialogInterface dialog,
                                        final int id) {
                                    // Never stores the same flag as OK but opens nothing.
                                    lvlpoints
                                            .edit()
                                            .putBoolean("gameRated", true)
                                            .commit();
                                }
                            });
                    dialogBuilder.show();
                }
            });
        }
    }
}
