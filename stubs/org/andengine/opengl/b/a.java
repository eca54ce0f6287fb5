package org.andengine.opengl.b;

/** Stand-in for the engine's font: nothing is drawn, so it keeps only its size {@code j}. */
public class a {
    public final float j;

    public a(final float size) {
        j = size;
    }
}
