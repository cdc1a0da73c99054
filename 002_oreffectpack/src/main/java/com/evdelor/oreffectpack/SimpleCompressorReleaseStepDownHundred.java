/*
 * Swing action that lowers the compressor's releaseSlider value by one hundred. It passes the
 * clamped integer unscaled to setReleaseTime, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorReleaseStepDownHundred extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorReleaseStepDownHundred(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.releaseSlider.getValue();
        i = i - 100;
        // Clamped to 0..2000, so 50 - 100 gives 0, while 300 - 100 sends 200.
        i = (int) Math.min(2000.0F, Math.max(i, 0.0F));
        p.effect.setReleaseTime(i, false);
        p.updateData();
    }  
}
