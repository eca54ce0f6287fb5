package org.andengine.c.b;

/**
 * Stand-in for the engine's rectangle {@code (x, y, width, height, vbom)}: {@code B()} and
 * {@code D()} give its size. As a touch area, {@code C(x, y)} takes a touch at scene coordinates
 * that falls inside it (centre, size times scale) and hands it to {@code a(x, y)} in its own
 * coordinates, which does nothing unless a subclass answers.
 */
public class b extends org.andengine.c.a {
    public b(final float x, final float y, final float width, final float height,
             final org.andengine.opengl.d.e vbom) {
        b(x, y);
        l = width;
        m = height;
    }

    public float B() {
        return l;
    }

    public float D() {
        return m;
    }

    public boolean C(final float x, final float y) {
        final float left = E() - l * n / 2;
        final float bottom = F() - m * n / 2;
        if (x < left || x > left + l * n || y < bottom || y > bottom + m * n) {
            return false;
        }
        a((x - left) / n, (y - bottom) / n);
        // Any hit counts as taken here; AndEngine instead passes a touch that no handler answers
        // on to the areas beneath.
        return true;
    }

    protected void a(final float x, final float y) {
    }
}
