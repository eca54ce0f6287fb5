package org.andengine.b.a.a;

/** Stand-in for the engine's HUD: a scene that a camera shows above the others. */
public class a extends org.andengine.c.d.a {
}
