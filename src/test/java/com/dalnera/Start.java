/*
 * Sets the game up, closes the privacy notice if it is showing, then walks the current scene's
 * entity tree depth first in attach order. It prints every text entity it meets.
 */
package com.dalnera;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnera.manager.GameContext;

import org.andengine.c.f.b_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric, the Android host here, and prints what it shows: the privacy
 * notice (closed with its button) and the texts of the current scene. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(GameActivity.class).setup();
        final AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // Guarded because no notice shows once it has been closed.
        if (notice != null && notice.isShowing()) {
            System.out.println(shadowOf(notice).getTitle() + ": " + shadowOf(notice).getMessage());
            notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        }
        final org.andengine.c.a scene = GameContext.getInstance().engine.l;
        System.out.println(scene.getClass().getSimpleName() + ":");
        print(scene);
    }

    private static void print(final org.andengine.c.a entity) {
        if (entity instanceof b_2) {
            // E() and F() give scene coordinates; newlines are flattened so each label prints on
            // one line.
            System.out.println("  at (" + entity.E() + ", " + entity.F() + "): "
                    + ((b_2) entity).u.toString().replace("\n", " "));
        }
        for (final org.andengine.c.a child : entity.s) {
            print(child);
        }
    }
}
