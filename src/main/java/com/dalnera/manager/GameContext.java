/*
 * Holds the state that every scene shares, as one eagerly built instance. GameActivity replaces
 * the public objects at each start, while the flags keep their values for the life of the process.
 * Both scene switches reuse the one GameScene that the level select was given, so replay, next and
 * menu all carry it along.
 */
package com.dalnera.manager;

import com.google.android.gms.common.api.GoogleApiClient;

import com.dalnera.GameActivity;
import com.dalnera.scene.GameScene;
import com.dalnera.scene.LevelSelectScene;

/**
 * The game's shared state, filled by GameActivity at start, and the way from one scene to the next.
 */
public final class GameContext {
    private static final GameContext INSTANCE = new GameContext();

    public GameActivity activity;
    public org.andengine.a.a engine;
    public float screenWidth;
    public float screenHeight;
    public GoogleApiClient googleApiClient;
    /**
     * Used as request codes when the leaderboard and achievement screens are started, as the tests
     * check.
     */
    public final int leaderboardsRequestCode = 5001;
    public final int achievementsRequestCode = 5002;
    public boolean levelEnded = false;
    public boolean limitedMode = false;
    public boolean ratePostponed = false;
    public org.andengine.opengl.b.a font;
    public org.andengine.opengl.d.e vertexBufferObjectManager;
    public org.andengine.opengl.c.b replayButtonRegion;
    public org.andengine.opengl.c.b menuButtonRegion;
    public org.andengine.opengl.c.b nextButtonRegion;
    public org.andengine.opengl.c.b leaderboardButtonRegion;
    public org.andengine.opengl.c.b achievementsButtonRegion;
    public org.andengine.opengl.c.b starRegion;
    public org.andengine.opengl.c.b levelButtonRegion;
    public org.andengine.a.b.a highscoreSound;

    private GameContext() {
    }

    public static GameContext getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the overlay and its buttons off the game scene and makes it, at this level, the current
     * scene.
     */
    public void loadLevel(final GameScene gameScene, final int level) {
        // P() detaches every child, the end-of-level overlay included, so the level starts on a
        // bare scene.
        gameScene.P();
        gameScene.R();
        levelEnded = false;
        gameScene.level = level;
        engine.a(gameScene);
    }

    /** Makes the level select of this page the current scene. */
    public void loadLevelSelect(final int page, final GameScene gameScene) {
        // A new page is built each time, so its stars are read afresh; page 1 shows levels 21 to
        // 40.
        engine.a(new LevelSelectScene(page, gameScene));
    }
}
