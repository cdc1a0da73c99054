package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class SideChainCompressorStepUpTwenty extends AbstractAction
{
    private SideChainedCompressorPanel p;
    
    SideChainCompressorStepUpTwenty(SideChainedCompressorPanel panel)
    {    
        super();
        Objects.requireNonNull(panel);
        p = panel;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e)
    {        
        int i = p.kneeSlider.getValue();
        i = i + 20;
        // The knee slider holds tenths and is clamped to -500..0. For example, -10 + 20 = 10
        // clamps to 0 and sends 0.0, while -250 + 20 gives -23.0.
        i = (int) Math.min(0.0F, Math.max(i, -500.0F));
        p.effect.setSideThreshold((float) RoundingUtil.round(((float)i) / 10, 1), false);
        p.updateData();    
    }
   
}
