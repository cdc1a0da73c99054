/*
 * Swing action that lowers the compressor's output gain by one slider unit. It reads gainSlider,
 * clamps the result, divides it by 10 for setOutputGain, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorGainStepDownOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorGainStepDownOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.gainSlider.getValue();
        i = i - 1;
        // Clamped to -200..200, so -200 - 1 stays -200 and sends -20.0, while 35 - 1 sends 3.4.
        i = (int) Math.min(200.0F, Math.max(i, -200.0F));
        p.effect.setOutputGain((float) RoundingUtil.round(((float) i) / 10, 1), false);
        p.updateData();
    }
}
