/*
 * Swing action that lowers the compressor's attackSlider value by ten. It passes the clamped
 * integer unscaled to setAttackTime, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorAttackStepDownTen extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorAttackStepDownTen(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.attackSlider.getValue();
        i = i - 10;
        // Clamped to 0..200, so 7 - 10 gives 0, while 50 - 10 sends 40.
        i = (int) Math.min(200.0F, Math.max(i, 0.0F));
        p.effect.setAttackTime(i, false);
        p.updateData();
    }
}
