package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class AuralExciterWetMixStepUpTen extends AbstractAction
{
    private AuralExciterPanel panel;
    
    AuralExciterWetMixStepUpTen(AuralExciterPanel auralExciterPanel)
    {    
        super();
        Objects.requireNonNull(auralExciterPanel);
        this.panel = auralExciterPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        
        // Get the current value of the slider.
        int value = this.panel.wetMixSlider.getValue();
        
        // Increase slider value by 10.
        value = value + 10;
        
        // Clamps to the slider's own minimum and maximum instead of fixed numbers, so the limits
        // follow however the slider is configured. The result is then divided by 100 to two
        // decimals. For example, with a maximum of 100, a slider at 95 + 10 gives 100 and sends
        // 1.00.
        value = Math.max(this.panel.wetMixSlider.getMinimum(), 
                Math.min(value, this.panel.wetMixSlider.getMaximum()));
        
        // Set the value in the audio effect.
        this.panel.effect.setWetMix((float) RoundingUtil.round( ((float) value) / 100, 2), false);
        
        // Update the panel.
        this.panel.updateData();   
    }
    
}
