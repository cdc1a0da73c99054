package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * Event a PhaseOscilloscope sends to its listeners when it starts or stops playing.
 */
public final class PhaseOscilloscopeEvent extends EventObject {
  /**
   * The listeners read the new state from the oscilloscope, so the event keeps only its source;
   * the oscilloscope must not be null.
   */
  public PhaseOscilloscopeEvent(PhaseOscilloscope oscilloscope, PhaseOscilloscope source, boolean playing) {
    super(source);
    Objects.requireNonNull(oscilloscope);
  }
}
