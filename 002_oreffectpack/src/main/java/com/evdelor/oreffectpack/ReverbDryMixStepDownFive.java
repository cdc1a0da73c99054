/*
 * Swing action that lowers the reverb dry mix by five. It reads dryMixSlider, clamps the result,
 * divides it by 100 and passes it to setDryMix, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbDryMixStepDownFive extends AbstractAction
{
    private SimpleReverbPanel p;
    
    ReverbDryMixStepDownFive(SimpleReverbPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }    

    public final void actionPerformed(ActionEvent e)
    {
        int i = p.dryMixSlider.getValue();
        i = i - 5;
        // Clamped to 0..100, so 3 - 5 gives 0 and sends 0.0.
        i = (int) Math.min(100.0F, Math.max(i, 0.0F));
        p.effect.setDryMix((float) RoundingUtil.round(((float)i)/100, 2), false);
        p.updateData();
    }
}
