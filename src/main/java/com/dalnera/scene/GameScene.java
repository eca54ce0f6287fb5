/*
 * A scene that adds only the level number, which GameContext.loadLevel sets before making it
 * current.
 */
package com.dalnera.scene;

/** The scene a level is played in; the overlays attach to it and register their buttons on it. */
public final class GameScene extends org.andengine.c.d.a {
    public int level;
}
