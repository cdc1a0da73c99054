package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 20 from the {@code JSlider} value that corresponds
 * with the value of the compressor's Threshold. The new value
 * will not become less than -50.0.</p>
 *
 */
final class CompressorThresholdMinus20Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * Threshold slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorThresholdMinus20Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider holds the threshold in tenths, so a step of 20 is 2.0 in threshold units.
        int value = compressorPanel.thresholdSlider.getValue();
        value-=20;
        // Clamps the slider value to -500..0, which is -50.0..0.0 after dividing by 10.
        value = (int) Math.min(0.0f, Math.max(value, -500.0f));
        // For example, a slider value of -125 becomes -12.5, rounded to one decimal to drop float
        // noise.
        compressorPanel.effect.setThreshold(
                (float) RoundingUtil.round(value / 10.0f, 1), false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
