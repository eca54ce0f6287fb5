package org.andengine.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the engine (AndEngine's renderer is not rebuilt; nothing is drawn). It holds the
 * camera {@code j}, the vertex buffer object manager {@code k} and the current scene {@code l}
 * ({@code a(scene)} sets it); once started ({@code b()}) it updates that scene every frame on the
 * Android main looper, with SystemClock's time.
 */
public class a implements Runnable {
    public final org.andengine.b.a.b j;
    public final org.andengine.opengl.d.e k = new org.andengine.opengl.d.e();
    public org.andengine.c.d.a l;
    private final Handler m = new Handler(Looper.getMainLooper());
    private long n;

    public a(final org.andengine.b.a.b camera) {
        j = camera;
    }

    public void a(final org.andengine.c.d.a scene) {
        l = scene;
    }

    public void b() {
        n = SystemClock.uptimeMillis();
        m.post(this);
    }

    @Override
    public void run() {
        final long now = SystemClock.uptimeMillis();
        if (l != null) {
            l.d((now - n) / 1000f);
        }
        n = now;
        // Frames run on the main looper every 16 ms, whereas AndEngine updates on its own update
        // thread.
        m.postDelayed(this, 16);
    }
}
