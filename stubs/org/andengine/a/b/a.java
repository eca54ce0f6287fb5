package org.andengine.a.b;

/** Stand-in for the engine's sound: there is no audio here, so {@code e()} counts its plays in {@code j}. */
public class a {
    public int j;

    public void e() {
        j++;
    }
}
