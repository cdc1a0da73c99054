/*
 * Steps one equalizer band's gain down by a single slider unit, which is 0.1 in gain. It sets the
 * new gain on the shared equalizer effect for that band, then calls updateData on the equalizer
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandSliderDecrementAction extends AbstractAction {
   private GraphicEqualizerBandPanel bandPanel;

   BandSliderDecrementAction(GraphicEqualizerBandPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.bandPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.bandPanel.gainSlider.getValue() - 1;
      float scaled = (float)value;
      // A slider at 37 gives 36 and a gain of 3.6. At -200 the value clamps back to -200, so the
      // gain stays at -20.0.
      value = (int)Math.min(200.0F, Math.max(scaled, -200.0F));
      GraphicEqualizer equalizer = this.bandPanel.equalizerPanel.effect;
      scaled = (float)value;
      float divisor = 10.0F;
      scaled /= divisor;
      float gain = (float)RoundingUtil.round((double)scaled, 1);
      int band = this.bandPanel.bandIndex;
      equalizer.setGain(gain, band, false);
      this.bandPanel.equalizerPanel.updateData();
   }
}
