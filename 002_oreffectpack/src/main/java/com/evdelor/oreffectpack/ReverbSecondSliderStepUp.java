/*
 * Swing action that steps delaySlider up by one. It passes the clamped value to setPreDelay as
 * thousandths, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ReverbSecondSliderStepUp extends AbstractAction
{
    private SimpleReverbPanel p;
    
    ReverbSecondSliderStepUp(SimpleReverbPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }    

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.delaySlider.getValue();
        i = i + 1;
        // Clamped to 0..500, so 500 + 1 stays 500 and sends 0.5, while 24 + 1 sends 0.025.
        i = (int) Math.min(500.0F, Math.max(i, 0.0F));
        p.effect.setPreDelay((float) RoundingUtil.round(((float)i) / 1000, 3), false);
        p.updateData();
    }
   
}
