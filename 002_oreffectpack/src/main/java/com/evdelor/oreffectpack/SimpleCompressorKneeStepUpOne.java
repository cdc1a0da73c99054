/*
 * Swing action that raises kneeSlider's value by one. It passes the clamped integer unscaled to
 * the effect's setRmsWindow, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorKneeStepUpOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorKneeStepUpOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.kneeSlider.getValue();
        i = i + 1;
        // Clamped to 0..100, so 100 + 1 stays 100, while 19 + 1 sends 20.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setRmsWindow(i, false);
        p.updateData();
    }
   
}
