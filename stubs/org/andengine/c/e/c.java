package org.andengine.c.e;

/**
 * Stand-in for the engine's button sprite {@code (x, region, vbom)}: a tap runs its
 * {@code a(x, y)}. Its constructor takes no y, so every button starts on one fixed row, y = 190 in
 * its parent; {@code b(x, y)} moves it.
 */
public class c extends f {
    public c(final float x, final org.andengine.opengl.c.b region,
             final org.andengine.opengl.d.e vbom) {
        super(x, 190, region, vbom);
    }
}
