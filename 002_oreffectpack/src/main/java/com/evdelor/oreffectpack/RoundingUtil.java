package com.evdelor.oreffectpack;

/**
 * Rounds values for display in the effect panels' text fields and for the
 * values the step actions pass to the effects.
 */
public final class RoundingUtil
{
  private RoundingUtil()
  {
  }

  /**
   * Rounds a value to the given number of decimal places; halves round up.
   * With 0 decimals the result is a whole number.
   */
  public static double round(double value, int decimals)
  {
    double scale = Math.pow(10.0, decimals);
    return Math.round(value * scale) / scale;
  }
}
