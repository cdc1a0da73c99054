/*
 * Swing action that raises the compressor threshold by one slider unit. It reads thresholdSlider,
 * clamps the result, divides it by 10 and passes it to setThreshold, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorThresholdStepUpOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorThresholdStepUpOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {        
        int i = p.thresholdSlider.getValue();
        i = i + 1;
        // Clamped to -500..0, so 0 + 1 stays 0 and sends 0.0, while -121 + 1 sends -12.0.
        i = (int) Math.min(0.0F, Math.max(i, -500.0F));
        p.effect.setThreshold((float) RoundingUtil.round(((float)i) / 10, 1), false);
        p.updateData();       
    }  
}
