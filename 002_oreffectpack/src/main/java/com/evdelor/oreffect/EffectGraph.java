package com.evdelor.oreffect;

import java.awt.Color;

/**
 * The colours of the effect graphs: a light curve on a dark background.
 */
public class EffectGraph {

  public static final Color BACKGROUND = new Color(32, 32, 32);

  public static final Color FOREGROUND = new Color(120, 200, 255);

  public static final Color GRID = new Color(80, 80, 80);

  public static final Color HIGHLIGHT = new Color(255, 200, 60);
}
