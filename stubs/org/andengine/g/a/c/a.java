package org.andengine.g.a.c;

/** Stand-in for the engine's colour {@code (red, green, blue)}: {@code i} is white, {@code b_3} black. */
public class a {
    public static final a i = new a(1, 1, 1);
    public static final a b_3 = new a(0, 0, 0);
    public final float j;
    public final float k;
    public final float l;

    public a(final float red, final float green, final float blue) {
        j = red;
        k = green;
        l = blue;
    }
}
