/*
 * Base for the game tests. Before each test it runs GameActivity through create, start and resume,
 * so GameContext gets a fresh activity, engine and connected client, while the singleton itself
 * carries over. Time passes only through idle, which advances the main looper so that the engine's
 * 16 ms frames and posted dialog listeners run.
 */
package com.dalnera;

import android.app.AlertDialog;
import android.os.Looper;

import com.dalnera.manager.GameContext;
import com.dalnera.scene.GameScene;

import org.andengine.c.f.b_2;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The game as Android starts it, with level 1 picked on the level select; taps and time as a player gives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
    protected final GameContext gameContext = GameContext.getInstance();
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    protected GameScene gameScene;

    @Before
    public void startGame() {
        // GameContext outlives a test: a new start has neither flag set.
        gameContext.limitedMode = false;
        gameContext.ratePostponed = false;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    protected GameScene playLevel1() {
        // Slot 0 of page 0, the page shown at start, is level 1.
        tap(160, 420);
        gameScene = (GameScene) gameContext.engine.l;
        return gameScene;
    }

    /** A tap at scene coordinates on the current scene; true when a touch area took it. */
    protected boolean tap(final float x, final float y) {
        return gameContext.engine.l.e(x, y);
    }

    protected void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the label on level button i of the level select that is shown. */
    protected String levelLabel(final int i) {
        // Level buttons are the scene's children in creation order, each with its label as first
        // child.
        return text(gameContext.engine.l.s.get(i).s.get(0));
    }

    protected static String text(final org.andengine.c.a entity) {
        // Works only for text entities; any other entity fails the cast.
        return ((b_2) entity).u.toString();
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog runs its listener on the main looper. */
    protected static void press(final AlertDialog dialog, final int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
