package org.andengine.c.e;

/**
 * Stand-in for the engine's tiled sprite {@code (x, y, region, vbom)}: as large as one tile of its
 * region; {@code aM} is the tile it shows.
 */
public class f extends org.andengine.c.b.b {
    public int aM;

    public f(final float x, final float y, final org.andengine.opengl.c.b region,
             final org.andengine.opengl.d.e vbom) {
        super(x, y, region.j, region.k, vbom);
    }
}
