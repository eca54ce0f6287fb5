/*
 * Reads the page's stored entries only while being constructed, so the stars shown are those saved
 * when the page was built. Each button captures its own level number and the shared GameScene, and
 * a tap passes both to GameContext.loadLevel.
 */
package com.dalnera.scene;

import android.app.Activity;

import com.dalnera.manager.GameContext;

import org.andengine.c.f.b_2;

/**
 * One page of the level select: 20 level buttons, each labelled with its number and the stars stored
 * for it. A tap on a level loads it.
 */
public final class LevelSelectScene extends org.andengine.c.d.a {
    public LevelSelectScene(final int page, final GameScene gameScene) {
        final GameContext gameContext = GameContext.getInstance();
        // Slot i of the page's "score,stars;" entries belongs to level page * 20 + i + 1.
        final String[] lvls = gameContext.activity.getSharedPreferences("levels", Activity.MODE_PRIVATE)
                .getString("points" + page, "").split(";");
        for (int i = 0; i < 20; ++i) {
            final int levelNumber = page * 20 + i + 1;
            final org.andengine.c.e.c levelButton = new org.andengine.c.e.c(
                    0, gameContext.levelButtonRegion, gameContext.vertexBufferObjectManager) {
                @Override
                protected final void a(final float pTouchEventX, final float pTouchEventY) {
                    gameContext.loadLevel(gameScene, levelNumber);
                }
            };
            // Five columns and four rows.
            levelButton.b(160 + i % 5 * 120, 420 - i / 5 * 110);
            String stars = "";
            if (i < lvls.length && !lvls[i].equals("")) {
                // Takes as many asterisks as the stored star count, so "900,3" gives "***"; a
                // count above 3 throws.
                stars = "***".substring(0, Integer.parseInt(lvls[i].split(",")[1]));
            }
            levelButton.c(new b_2(levelButton.B() / 2, levelButton.D() / 2, gameContext.font,
                    levelNumber + "\n" + stars,
                    new org.andengine.c.f.c(org.andengine.g.a.a.a.CENTER),
                    gameContext.vertexBufferObjectManager));
            this.c(levelButton);
            this.a(levelButton);
        }
    }
}
