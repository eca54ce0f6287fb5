package org.andengine.c.d;

import java.util.ArrayList;

/**
 * Stand-in for the engine's scene: {@code a(area)} registers a touch area, {@code R()} clears them.
 * {@code e(x, y)} hands a touch at scene coordinates to the last registered area that holds it.
 */
public class a extends org.andengine.c.a {
    private final ArrayList<org.andengine.c.b.b> u = new ArrayList<>();

    public void a(final org.andengine.c.b.b touchArea) {
        u.add(touchArea);
    }

    public void R() {
        u.clear();
    }

    public boolean e(final float x, final float y) {
        for (int i = u.size() - 1; i >= 0; --i) {
            if (u.get(i).C(x, y)) {
                return true;
            }
        }
        return false;
    }
}
