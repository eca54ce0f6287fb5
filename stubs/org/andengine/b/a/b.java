package org.andengine.b.a;

/**
 * Stand-in for the engine's camera {@code (x, y, width, height)}: {@code m()} and {@code n()} give
 * its centre, {@code a(hud)} sets its HUD, {@code p} is the entity it follows.
 */
public class b {
    private final float j;
    private final float k;
    private org.andengine.b.a.a.a l;
    public org.andengine.c.a p;

    public b(final float x, final float y, final float width, final float height) {
        j = x + width / 2;
        k = y + height / 2;
    }

    public void a(final org.andengine.b.a.a.a hud) {
        l = hud;
    }

    public float m() {
        return j;
    }

    public float n() {
        return k;
    }
}
