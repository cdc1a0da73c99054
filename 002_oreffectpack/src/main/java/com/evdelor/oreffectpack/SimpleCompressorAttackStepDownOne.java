/*
 * Swing action that lowers the compressor's attackSlider value by one. It passes the clamped
 * integer unscaled to setAttackTime, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorAttackStepDownOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorAttackStepDownOne(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.attackSlider.getValue();
        i = i - 1;
        // Clamped to 0..200, so 0 - 1 stays 0, while 80 - 1 sends 79.
        i = (int) Math.min(200.0F, Math.max(i, 0.0F));
        p.effect.setAttackTime(i, false);
        p.updateData();
    }
}
