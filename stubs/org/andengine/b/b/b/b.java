package org.andengine.b.b.b;

/**
 * Stand-in for the engine's timer handler {@code (seconds, [autoReset,] callback)}. Registered on an
 * entity, it is updated with the seconds of each frame ({@code a(seconds)}); it calls its callback
 * once its seconds have passed, and with autoReset again every period (at most once a frame).
 */
public class b {
    private final float j;
    private final boolean k;
    private final a l;
    private float m;
    private boolean n;

    public b(final float seconds, final a callback) {
        this(seconds, false, callback);
    }

    public b(final float seconds, final boolean autoReset, final a callback) {
        j = seconds;
        k = autoReset;
        l = callback;
    }

    public void a(final float seconds) {
        if (n) {
            return;
        }
        m += seconds;
        if (m >= j) {
            if (k) {
                m -= j;
            } else {
                n = true;
            }
            l.a(this);
        }
    }
}
