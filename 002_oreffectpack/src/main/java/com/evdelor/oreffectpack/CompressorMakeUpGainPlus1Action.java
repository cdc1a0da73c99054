package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 1 to the {@code JSlider} value that corresponds
 * with the value of the compressor's side threshold (knee field).
 * The new value will not become greater than 0.0.</p>
 *
 */
final class CompressorMakeUpGainPlus1Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * knee slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorMakeUpGainPlus1Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider holds the side threshold in tenths, so a step of 1 is 0.1.
        int value = compressorPanel.kneeSlider.getValue();
        value++;
        // At 0, adding 1 gives 1, which clamps back to 0, so the call sets the same value again.
        value = (int) Math.min(0.0f, Math.max(value, -500.0f));
        // The value is divided by 10 and rounded to one decimal.
        compressorPanel.effect.setSideThreshold(
                (float) RoundingUtil.round(value / 10.0f, 1), false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
