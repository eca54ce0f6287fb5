package org.andengine.c;

import java.util.ArrayList;

/**
 * Stand-in for the engine's entity; nothing is drawn. Entities form a tree: {@code c(child)}
 * attaches, {@code P()} detaches all children (the list {@code s}). {@code b(x, y)} puts the centre
 * ({@code j}, {@code k}), counted from the parent's lower-left corner; {@code E()} and {@code F()}
 * give it in scene coordinates. Every entity keeps its size ({@code l}, {@code m}; none for an entity
 * without one), scale {@code g(n)}, alpha {@code h(o)} and colour {@code a(q)}. {@code a(timer)}
 * registers an update handler, {@code Q()} clears them; {@code d(seconds)} runs the handlers, then
 * the children's.
 */
public class a {
    public float j;
    public float k;
    protected float l;
    protected float m;
    public float n = 1;
    public float o = 1;
    public org.andengine.g.a.c.a q;
    private a r;
    public final ArrayList<a> s = new ArrayList<>();
    private final ArrayList<org.andengine.b.b.b.b> t = new ArrayList<>();

    public void b(final float x, final float y) {
        j = x;
        k = y;
    }

    public void g(final float scale) {
        n = scale;
    }

    public void h(final float alpha) {
        o = alpha;
    }

    public void a(final org.andengine.g.a.c.a colour) {
        q = colour;
    }

    public void c(final a child) {
        child.r = this;
        s.add(child);
    }

    public void P() {
        for (final a child : s) {
            child.r = null;
        }
        s.clear();
    }

    public void a(final org.andengine.b.b.b.b timerHandler) {
        t.add(timerHandler);
    }

    public void Q() {
        t.clear();
    }

    public void d(final float seconds) {
        for (final org.andengine.b.b.b.b handler : new ArrayList<>(t)) {
            if (t.contains(handler)) {
                handler.a(seconds);
            }
        }
        for (final a child : new ArrayList<>(s)) {
            child.d(seconds);
        }
    }

    /**
     * Adds offsets only and ignores scale n, whereas AndEngine's scene coordinates go through the
     * full transformation, scale and rotation included.
     */
    public float E() {
        return r == null ? j : r.E() - r.l / 2 + j;
    }

    public float F() {
        return r == null ? k : r.F() - r.m / 2 + k;
    }
}
