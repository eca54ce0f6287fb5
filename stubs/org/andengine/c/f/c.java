package org.andengine.c.f;

/** Stand-in for the engine's text options: the alignment {@code j}. */
public class c {
    public final org.andengine.g.a.a.a j;

    public c(final org.andengine.g.a.a.a align) {
        j = align;
    }
}
