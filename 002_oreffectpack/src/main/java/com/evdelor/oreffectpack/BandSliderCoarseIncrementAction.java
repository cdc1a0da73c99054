/*
 * Steps one equalizer band's gain up by ten slider units, or 1.0 in gain because slider units are
 * tenths. It writes the result to the shared equalizer effect for that band, then calls updateData
 * on the equalizer panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandSliderCoarseIncrementAction extends AbstractAction {
   private GraphicEqualizerBandPanel bandPanel;

   BandSliderCoarseIncrementAction(GraphicEqualizerBandPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.bandPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.bandPanel.gainSlider.getValue() + 10;
      float scaled = (float)value;
      // Clamps to -200..200 before scaling, so a slider at 195 gives 205, which is clamped to 200
      // and becomes a gain of 20.0.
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
