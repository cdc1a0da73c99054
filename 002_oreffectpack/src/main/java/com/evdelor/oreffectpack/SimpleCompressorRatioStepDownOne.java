package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SimpleCompressorRatioStepDownOne extends AbstractAction
{
    private SimpleCompressorPanel p;
    
    SimpleCompressorRatioStepDownOne(SimpleCompressorPanel panel)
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
        // The lookahead slider is clamped to 0..10 and passed on as an integer with no scaling. For
        // example, 0 - 1 stays 0.
        i = (int) Math.min(10.0F, Math.max(i, 0.0F));
        p.effect.setLookahead(i, false);
        p.updateData();
    }
}
