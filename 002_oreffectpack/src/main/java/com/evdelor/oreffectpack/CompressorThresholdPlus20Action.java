package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 20 to the {@code JSlider} value that corresponds
 * with the value of the compressor's Threshold. The new value
 * will not become greater than 0.0.</p>
 *
 */
final class CompressorThresholdPlus20Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * Threshold slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorThresholdPlus20Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider holds the threshold in tenths, so a step of 20 is 2.0.
        int value = compressorPanel.thresholdSlider.getValue();
        value+=20;
        // For example, -10 plus 20 gives 10, which clamps to 0 and so to a threshold of 0.0.
        value = (int) Math.min(0.0f, Math.max(value, -500.0f));
        // The slider value is divided by 10 and rounded to one decimal before the compressor gets
        // it.
        compressorPanel.effect.setThreshold(
                (float) RoundingUtil.round(value / 10.0f, 1), false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
