/*
 * Swing action that lowers the compressor's output gain by twenty slider units. It reads
 * gainSlider, clamps the result, divides it by 10 for setOutputGain, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorGainStepDownTwenty extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorGainStepDownTwenty(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.gainSlider.getValue();
        i = i - 20;
        // Clamped to -200..200, so -190 - 20 = -210 becomes -200 and sends -20.0, while 15 - 20
        // sends -0.5.
        i = (int) Math.min(200.0F, Math.max(i, -200.0F));
        p.effect.setOutputGain((float) RoundingUtil.round(((float) i) / 10, 1), false);
        p.updateData();
    }
}
