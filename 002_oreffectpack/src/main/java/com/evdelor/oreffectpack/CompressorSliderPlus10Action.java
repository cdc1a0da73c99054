package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 10 to the {@code JSlider} value of the compressor's
 * Gain reduction. The new value will not become greater than 100.</p>
 *
 */
final class CompressorSliderPlus10Action extends AbstractAction {
    private SideChainedCompressorPanel compressorPanel;

    /**
     * <p>Sets the reference to the {@code SideChainedCompressorPanel} whose
     * Gain reduction slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing compressor information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    CompressorSliderPlus10Action(SideChainedCompressorPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        compressorPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is only read here; the compressor gets the value and updateData() brings the
        // slider in line.
        int value = compressorPanel.mixSlider.getValue();
        value+=10;
        // Clamps to 0..100. For example, 95 plus 10 gives 105, which becomes 100.
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        compressorPanel.effect.setRmsWindowMs(value, false);
        // Update the sliders and other components in the compressor's panel.
        compressorPanel.updateData();
    }
}
