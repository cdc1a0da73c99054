package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 10 from the {@code JSlider} value that corresponds with the
 * Gain of the shelving filter. The new value will not become
 * less than the lowest value of the slider.</p>
 *
 */
final class ShelvingGainMinus10Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Gain slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingGainMinus10Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is set first, and the filter's gain is read back from it.
        int value = shelvingPanel.gainSlider.getValue();
        value-=10;
        // Clamps to the slider's own minimum and maximum.
        value = Math.min(shelvingPanel.gainSlider.getMaximum(),
                Math.max(value, shelvingPanel.gainSlider.getMinimum()));
        // The slider holds gain in tenths, so a step of 10 is 1.0.
        shelvingPanel.gainSlider.setValue(value);
        // Update the filter, the graph and the text field in the filter's panel.
        shelvingPanel.filter.setGain((float) (shelvingPanel.gainSlider.getValue() / 10.0f),
                false);
        // For example, a slider value of -60 gives a gain of -6.0.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored gain rounded to one decimal.
        shelvingPanel.gainField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.gain, 1)));
    }
}
