/*
 * Bound to the Down key in the lower crossover field, this action moves the low crossover down by
 * one slider step, then keeps the upper crossover at least 100 Hz above it and refreshes the tab
 * titles.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Responds to down key pressed in lower crossover window
 */
final class LowerDownAction extends AbstractAction
{
   /**
    * The control panel whose public fields, sliders and effect this action reads and updates.
    */
   private ControlPanel owner;
   
   /**
    * Constructor
    * 
    * @param p Control panel
    */
   LowerDownAction(ControlPanel p)
   {
      super();
      owner = Objects.requireNonNull(p);
   }
   
   /**
    * Respond to action event
    * 
    * @param ev Action event
    */
   @Override
   public final void actionPerformed(ActionEvent ev)
   {
      int newValue = owner.lowerFreqSlider.getValue();
      // One step down, clamped to the slider's bounds, so at position 0 the value stays at 0 and
      // the frequency stays at 300 Hz.
      newValue = Math.min(owner.lowerFreqSlider.getMaximum(), Math.max(newValue - 1, owner.lowerFreqSlider.getMinimum()));
      // One step is a factor of 20^0.001 ≈ 1.003, so about 0.3 % of the current frequency.
      owner.panel.effect.setLowCrossover((float) (300 * (Math.pow(20, newValue / 1000f))), false);
      // The field has focus, so stateChanged ignores this setValue and the effect is not written
      // twice.
      owner.lowerFreqSlider.setValue(newValue);
      owner.lowerFreqField.setText(Double.toString(RoundingUtil.round(owner.panel.effect.lowCrossover, 1)));
      if (owner.panel.effect.lowCrossover > (owner.panel.effect.highCrossover - 100f))
      {
         owner.panel.effect.setHighCrossover(owner.panel.effect.lowCrossover + 100f, false);
         owner.upperFreqField.setText(Double.toString(RoundingUtil.round(owner.panel.effect.highCrossover, 1)));
         owner.upperFreqSlider.setValue((int) (1000 * Math.log(owner.panel.effect.highCrossover / 500f) / Math.log(20)));
      }
      owner.updateTabTitles();
   }
}
