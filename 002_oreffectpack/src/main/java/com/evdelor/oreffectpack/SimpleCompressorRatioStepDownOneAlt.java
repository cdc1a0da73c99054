package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorRatioStepDownOneAlt extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorRatioStepDownOneAlt(SimpleCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }   
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        int i = p.lookaheadSlider.getValue();
        i = i - 1;
        // This behaves exactly like the non-Alt step-down. The lookahead is clamped to 0..10, so for
        // example 0 - 1 stays 0, and it is sent unscaled.
        i = (int) Math.min(10.0F, Math.max(i, 0.0F));
        p.effect.setLookahead(i, false);
        p.updateData();
    }
}
