package com.evdelor.oreffect;

import java.util.Properties;

/**
 * Key and value settings shared by the effect panels, for example the last folder used.
 */
public class EffectPreferences {

  public static final Properties PREFERENCES = new Properties();
}
