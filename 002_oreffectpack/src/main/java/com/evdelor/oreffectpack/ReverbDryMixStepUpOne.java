/*
 * Swing action that raises the reverb dry mix by one. It reads dryMixSlider, clamps the result,
 * divides it by 100 for setDryMix, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbDryMixStepUpOne extends AbstractAction
{
    private SimpleReverbPanel p;
    
    ReverbDryMixStepUpOne(SimpleReverbPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.dryMixSlider.getValue();
        i = i + 1;
        // Clamped to 0..100, so 100 + 1 stays 100, while 41 + 1 sends 0.42.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setDryMix((float) RoundingUtil.round(((float)i)/100, 2), false);
        p.updateData();
    }
}
