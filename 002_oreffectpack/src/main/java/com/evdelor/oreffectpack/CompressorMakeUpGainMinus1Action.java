package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 1 from the {@code JSlider} value that corresponds
 * with the value of the compressor's side threshold (knee field).
 * The new value will not become less than -50.0.</p>
 *
 */
final class CompressorMakeUpGainMinus1Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * knee slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorMakeUpGainMinus1Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider holds the side threshold in tenths, so a step of 1 is 0.1.
        int value = compressorPanel.kneeSlider.getValue();
        value--;
        // Clamps to -500..0, which is -50.0..0.0 after dividing by 10.
        value = (int) Math.min(0.0f, Math.max(value, -500.0f));
        // For example, -31 becomes -3.1 after rounding to one decimal.
        compressorPanel.effect.setSideThreshold(
                (float) RoundingUtil.round(value / 10.0f, 1), false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
