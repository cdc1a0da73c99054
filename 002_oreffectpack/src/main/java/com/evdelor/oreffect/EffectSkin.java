package com.evdelor.oreffect;

/**
 * The skin of the effect panels: true for a dark skin, false for a light one.
 */
public class EffectSkin {

  public static final boolean DARK = true;
}
