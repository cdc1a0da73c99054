package com.evdelor.oreffect;

import java.awt.Font;

/**
 * The fonts of the effect panels and graphs.
 */
public class EffectFont {

  public static final Font SMALLFONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

  public static final Font SMALLERFONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

  public static final Font MEDIUMFONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
}
