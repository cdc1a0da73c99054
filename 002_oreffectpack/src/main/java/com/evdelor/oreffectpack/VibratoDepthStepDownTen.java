/*
 * Swing action that lowers rightDepthSlider's value by ten. It clamps the result, divides it by 10
 * and passes it to the effect's setTremoloRateRight, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class VibratoDepthStepDownTen extends AbstractAction
{
    private VibratoPanel p;
    
    VibratoDepthStepDownTen(VibratoPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }   
    
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.rightDepthSlider.getValue();
        i = i - 10;
        // Clamped to 0..200, so 5 - 10 gives 0 and sends 0.0, while 120 - 10 sends 11.0.
        i = (int) Math.min(200.0F, Math.max(i, 0.0F));
        p.effect.setTremoloRateRight((float) RoundingUtil.round(((float) i)/ 10, 1), false);
        p.updateData();
    }
   
}
