package org.andengine.opengl.c;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's (tiled) texture region {@code (assets, path, columns)}: made from an
 * image in assets/, split into that many columns; {@code j} and {@code k} are one tile's width and
 * height.
 */
public class b {
    public final float j;
    public final float k;

    public b(final AssetManager assets, final String path, final int columns) {
        final BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream image = assets.open(path)) {
            BitmapFactory.decodeStream(image, null, size);
        } catch (final IOException e) {
            throw new IllegalArgumentException(path, e);
        }
        j = size.outWidth / (float) columns;
        k = size.outHeight;
    }
}
