/*
 * Bound to the Up key in the lower crossover field, this action moves the low crossover up by one
 * slider step, then pushes the upper crossover up if the two are now less than 100 Hz apart.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Responds to up key pressed when lower crossover window has focus
 */
final class LowerUpAction extends AbstractAction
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
   LowerUpAction(ControlPanel p)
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
      // One step up, clamped to the slider's bounds, so at position 1000 the value stays at 1000
      // and the frequency at 6000 Hz.
      newValue = Math.min(owner.lowerFreqSlider.getMaximum(), Math.max(newValue + 1, owner.lowerFreqSlider.getMinimum()));
      owner.panel.effect.setLowCrossover((float) (300 * (Math.pow(20, newValue / 1000f))), false);
      owner.lowerFreqSlider.setValue(newValue);
      owner.lowerFreqField.setText(Double.toString(RoundingUtil.round(owner.panel.effect.lowCrossover, 1)));
      // Going up can close the 100 Hz gap, for example a low of 4960 against a high of 5050. The
      // high crossover then moves to 5060, and its slider to the matching truncated position.
      if (owner.panel.effect.lowCrossover > (owner.panel.effect.highCrossover - 100f))
      {
         owner.panel.effect.setHighCrossover(owner.panel.effect.lowCrossover + 100f, false);
         owner.upperFreqField.setText(Double.toString(RoundingUtil.round(owner.panel.effect.highCrossover, 1)));
         owner.upperFreqSlider.setValue((int) (1000 * Math.log(owner.panel.effect.highCrossover / 500f) / Math.log(20)));
      }
      owner.updateTabTitles();
   }
}
