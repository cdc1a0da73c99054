package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * One snapshot of an LUFSMeter, queued by the meter and shown by the meter panel once its time
 * is reached. Levels are linear, 0..1.
 */
public final class LoudnessReading {
  /** Seconds of audio the meter had processed when the reading was taken. */
  double time;
  double momentaryLeft;
  double momentaryRight;
  double shortTermLeft;
  double shortTermRight;
  double integratedLeft;
  double integratedRight;
  double peakMomentaryLeft;
  double peakMomentaryRight;
  double peakShortTermLeft;
  double peakShortTermRight;
  double peakIntegratedLeft;
  double peakIntegratedRight;

  /** The meter that takes the reading must not be null. */
  public LoudnessReading(LUFSMeter meter) {
    Objects.requireNonNull(meter);
  }
}
