/*
 * Swing action that raises the reverb dry mix by five. It reads dryMixSlider, clamps the result,
 * divides it by 100 for setDryMix, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbDryMixStepUpFive extends AbstractAction
{
    private SimpleReverbPanel p;
    
    ReverbDryMixStepUpFive(SimpleReverbPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }   

    public final void actionPerformed(ActionEvent e)
    {
        int i = p.dryMixSlider.getValue();
        i = i + 5;
        // Clamped to 0..100, so 98 + 5 = 103 becomes 100 and sends 1.0.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setDryMix((float) RoundingUtil.round(((float)i)/100, 2), false);
        p.updateData();
    }
}
