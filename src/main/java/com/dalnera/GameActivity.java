/*
 * Starts the game. onCreate fills the shared GameContext, shows the privacy notice, makes level
 * select page 0 the current scene and starts the engine's frame loop. onStart connects the Play
 * Games client and onStop disconnects it, so the client is signed in only while the activity is
 * visible. showAd lets code on any thread show the interstitial.
 */
package com.dalnera;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import com.dalnera.manager.GameContext;
import com.dalnera.policy.PrivacyPolicyDialog;
import com.dalnera.scene.GameScene;

/**
 * The game's activity: fills GameContext, shows the privacy notice, signs in to Play Games and runs
 * the engine with the level select, page 0.
 */
public class GameActivity extends Activity {
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field set below must be filled before loadLevelSelect. The LevelSelectScene
        // constructor reads the activity's preferences, the level button region, the font and the
        // vertex buffer object manager from this context.
        final GameContext gameContext = GameContext.getInstance();
        gameContext.activity = this;
        gameContext.screenWidth = 800;
        gameContext.screenHeight = 480;
        gameContext.engine = new org.andengine.a.a(
                new org.andengine.b.a.b(0, 0, gameContext.screenWidth, gameContext.screenHeight));
        gameContext.vertexBufferObjectManager = gameContext.engine.k;
        gameContext.font = new org.andengine.opengl.b.a(32);
        final AssetManager assets = getAssets();
        gameContext.replayButtonRegion = new org.andengine.opengl.c.b(assets, "replay.png", 1);
        gameContext.menuButtonRegion = new org.andengine.opengl.c.b(assets, "menu.png", 1);
        gameContext.nextButtonRegion = new org.andengine.opengl.c.b(assets, "next.png", 1);
        gameContext.leaderboardButtonRegion = new org.andengine.opengl.c.b(assets, "leaderboard.png", 1);
        gameContext.achievementsButtonRegion = new org.andengine.opengl.c.b(assets, "achievements.png", 1);
        gameContext.levelButtonRegion = new org.andengine.opengl.c.b(assets, "level.png", 1);
        // Two tiles: lit (0) and dark (1).
        gameContext.starRegion = new org.andengine.opengl.c.b(assets, "star.png", 2);
        gameContext.highscoreSound = new org.andengine.a.b.a();
        gameContext.googleApiClient = new GoogleApiClient.Builder(this).build();
        interstitialAd = new InterstitialAd(this);
        // Constructing the dialog is enough to show the notice; GameStartTest checks that it shows
        // at each start until its neutral button closes it.
        new PrivacyPolicyDialog(this);
        gameContext.loadLevelSelect(0, new GameScene());
        // Started last, so the first frame already finds the level select as the current scene.
        gameContext.engine.b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameContext.getInstance().googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        GameContext.getInstance().googleApiClient.disconnect();
        super.onStop();
    }

    /** Shows the interstitial ad. */
    public void showAd() {
        // InterstitialAd must be used on the UI thread, so the call is posted there whatever
        // thread showAd runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }
}
