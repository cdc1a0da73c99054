/*
 * Swing action that raises kneeSlider's value by ten. It passes the clamped integer unscaled to
 * the effect's setRmsWindow, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorKneeStepUpTen extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorKneeStepUpTen(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.kneeSlider.getValue();
        i = i + 10;
        // Clamped to 0..100, so 95 + 10 = 105 becomes 100.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setRmsWindow(i, false);
        p.updateData();
    }
   
}
