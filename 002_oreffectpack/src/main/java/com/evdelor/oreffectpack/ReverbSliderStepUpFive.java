/*
 * Swing action that raises levelSlider's value by five. It clamps the result, divides it by 100
 * for the effect's setLevel, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbSliderStepUpFive extends AbstractAction
{
    private SimpleReverbPanel p;
    
    ReverbSliderStepUpFive(SimpleReverbPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.levelSlider.getValue();
        i = i + 5;
        // Clamped to 0..100, so 97 + 5 = 102 becomes 100 and sends 1.0.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setLevel((float) RoundingUtil.round(((float)i) / 100, 2), false);
        p.updateData();
    }
    
}
