package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the dry mix slider by one step and sends the scaled value to the effect.
 */
final class AuralExciterSliderIIncrementOne extends AbstractAction {

  private AuralExciterPanel panel;

  AuralExciterSliderIIncrementOne(final AuralExciterPanel panel) {
    // Explicitly call the superclass constructor with no arguments
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }  // AuralExciterSliderIIncrementOne

  @Override
  public final void actionPerformed(final ActionEvent event) {
    int iVal = panel.dryMixSlider.getValue();
    // Increment the slider value
    iVal++;
    // The clamp takes its bounds from the slider itself, so changing the slider's range needs no
    // edit here.
    iVal = Math.max(panel.dryMixSlider.getMinimum(),
            Math.min(iVal, panel.dryMixSlider.getMaximum()));
    
    // scale down the value
    panel.effect.setDryMix((float) RoundingUtil.round(iVal / (float) 100, 2), false);
    // Refresh the panel's data
    panel.updateData();

  }  // actionPerformed

}  // AuralExciterSliderIIncrementOne
