/*
 * Swing action that raises the compressor's attackSlider value by ten. It passes the clamped
 * integer unscaled to setAttackTime, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorAttackStepUpTen extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorAttackStepUpTen(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.attackSlider.getValue();
        i = i + 10;
        // Clamped to 0..200, so 195 + 10 = 205 becomes 200.
        i = (int) Math.min(200.0F, Math.max(i, 0.0F));
        p.effect.setAttackTime(i, false);
        p.updateData();
    }
}
