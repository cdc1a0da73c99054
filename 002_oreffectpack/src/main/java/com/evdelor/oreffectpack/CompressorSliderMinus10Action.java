package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 10 from the {@code JSlider} value of the compressor's
 * Gain reduction. The new value will not become less than 0.</p>
 *
 */
final class CompressorSliderMinus10Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * Gain reduction slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorSliderMinus10Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is only read here; the compressor gets the new value and updateData() moves
        // the slider, so the slider is not set directly. For example, 5 minus 10 gives -5, which
        // clamps to 0.
        int value = compressorPanel.mixSlider.getValue();
        value-=10;
        // Clamps to 0..100 through float arithmetic, and the cast back to int is exact for these
        // small whole numbers.
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        compressorPanel.effect.setRmsWindowMs(value, false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
