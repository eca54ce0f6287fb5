package org.andengine.g.a.a;

/** Stand-in for the engine's text alignment. */
public enum a {
    LEFT, CENTER
}
