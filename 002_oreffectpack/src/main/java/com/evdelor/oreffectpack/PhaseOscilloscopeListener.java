package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * Callback interface to implement to hear when a PhaseOscilloscope starts or stops playing.
 */
public interface PhaseOscilloscopeListener extends EventListener {
  /**
   * Called after the play state has changed; the new state is read from the oscilloscope.
   */
  public void stateChanged();
}
