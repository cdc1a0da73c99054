/*
 * Swing action that lowers kneeSlider's value by one. It passes the clamped integer unscaled to
 * the effect's setRmsWindow, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorKneeStepDownOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorKneeStepDownOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.kneeSlider.getValue();
        i = i - 1;
        // Clamped to 0..100, so 0 - 1 stays 0, while 30 - 1 sends 29.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setRmsWindow(i, false);
        p.updateData();
    }
   
}
