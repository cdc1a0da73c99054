/*
 * Holds one band's frequency and gain as public fields, plus a coefficient array that this
 * constructor leaves null.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

public final class GraphicEqualizerBand {
   public float frequency;
   public float gain;
   float[] coefficients;

   public GraphicEqualizerBand(GraphicEqualizer equalizer, float frequency, float gain) {
      super();
      Objects.requireNonNull(equalizer);
      this.frequency = frequency;
      this.gain = gain;
      this.coefficients = null;
   }
}
