package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 20 from the {@code JSlider} value that corresponds
 * with the value of the compressor's side threshold (knee field).
 * The new value will not become less than -50.0.</p>
 *
 */
final class CompressorMakeUpGainMinus20Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * knee slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorMakeUpGainMinus20Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider holds the side threshold in tenths, so a step of 20 is 2.0.
        int value = compressorPanel.kneeSlider.getValue();
        value-=20;
        // For example, -490 minus 20 gives -510, which clamps to -500, that is -50.0.
        value = (int) Math.min(0.0f, Math.max(value, -500.0f));
        // The value is divided by 10 and rounded to one decimal.
        compressorPanel.effect.setSideThreshold(
                (float) RoundingUtil.round(value / 10.0f, 1), false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
