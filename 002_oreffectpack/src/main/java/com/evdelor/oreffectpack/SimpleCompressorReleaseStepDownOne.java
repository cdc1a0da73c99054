/*
 * Swing action that lowers the compressor's releaseSlider value by one. It passes the clamped
 * integer unscaled to setReleaseTime, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorReleaseStepDownOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorReleaseStepDownOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.releaseSlider.getValue();
        i = i - 1;
        // Clamped to 0..2000, so 0 - 1 stays 0, while 500 - 1 sends 499.
        i = (int) Math.min(2000.0F, Math.max(i, 0.0F));
        p.effect.setReleaseTime(i, false);
        p.updateData();
        
    }  
}
