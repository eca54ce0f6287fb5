package org.andengine.c.f;

/** Stand-in for the engine's text {@code (x, y, font, text, options, vbom)}: {@code a(text)} sets {@code u}. */
public class b_2 extends org.andengine.c.a {
    public CharSequence u;

    public b_2(final float x, final float y, final org.andengine.opengl.b.a font, final CharSequence text,
               final c options, final org.andengine.opengl.d.e vbom) {
        b(x, y);
        u = text;
    }

    public void a(final CharSequence text) {
        // Unlike AndEngine, which throws when the new text is longer than the text at
        // construction, this accepts any length.
        u = text;
    }
}
