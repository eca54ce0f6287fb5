/*
 * Checks a fresh start: GameContext filled and the client signed in, and page 0 of the level
 * select with no stars. The privacy notice, with its link, must repeat at each start until its
 * neutral button closes it. Level labels must follow stored entries, and a tap must load its
 * level.
 */
package com.dalnera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dalnera.scene.GameScene;
import com.dalnera.scene.LevelSelectScene;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameStartTest extends RunningGame {
    @Test
    public void startFillsGameContextSignsInAndOpensLevelSelectPage0() {
        assertSame(activity, gameContext.activity);
        assertTrue(gameContext.googleApiClient.isConnected());
        assertTrue(gameContext.engine.l instanceof LevelSelectScene);
        assertEquals("1\n", levelLabel(0));
        assertEquals("20\n", levelLabel(19));
        // Stopping the activity runs onStop, which disconnects the client.
        controller.stop();
        assertFalse(gameContext.googleApiClient.isConnected());
    }

    @Test
    public void privacyNoticeWithLinkShowsAtEveryStartUntilClosed() {
        final AlertDialog notice = latestDialog();
        assertTrue(notice.isShowing());
        final TextView message = notice.findViewById(android.R.id.message);
        final Spanned text = (Spanned) message.getText();
        assertEquals("https://privacy.example/policy",
                text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // A second start shows a new notice because the first one was never closed.
        Robolectric.buildActivity(GameActivity.class).setup();
        final AlertDialog again = latestDialog();
        assertNotSame(notice, again);
        press(again, DialogInterface.BUTTON_NEUTRAL);
        // After the neutral press a further start shows no dialog, so the latest one is still the
        // closed notice.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(again, latestDialog());
    }

    @Test
    public void levelSelectShowsStoredStarsAndLoadsTappedLevel() {
        activity.getSharedPreferences("levels", 0).edit().putString("points0", "500,1;900,3;").commit();
        // Rebuilt because a page reads its entries only when it is constructed.
        gameContext.loadLevelSelect(0, new GameScene());
        assertEquals("1\n*", levelLabel(0));
        assertEquals("2\n***", levelLabel(1));
        assertEquals("3\n", levelLabel(2));

        // Set so the test can see loadLevel clear it.
        gameContext.levelEnded = true;
        // Slot 2, column 2 of the top row, is level 3.
        tap(400, 420);
        assertEquals(3, ((GameScene) gameContext.engine.l).level);
        assertFalse(gameContext.levelEnded);
    }
}
