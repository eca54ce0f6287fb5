package org.andengine.b.b.b;

/** Stand-in for the engine's timer callback: {@code a(timer)} runs when the timer's time has passed. */
public interface a {
    void a(b timerHandler);
}
