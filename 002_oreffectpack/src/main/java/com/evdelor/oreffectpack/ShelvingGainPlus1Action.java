package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 1 to the {@code JSlider} value that corresponds with the
 * Gain of the shelving filter.
 * The new value will not become greater than the highest value of the slider.
 * </p>
 *
 */
final class ShelvingGainPlus1Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Gain slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingGainPlus1Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // This action sets the slider directly, then updates the filter, graph and field itself.
        int value = shelvingPanel.gainSlider.getValue();
        value++;
        // Clamps to the slider's range, so the limits come from how the slider was set up.
        value = Math.min(shelvingPanel.gainSlider.getMaximum(),
                Math.max(value, shelvingPanel.gainSlider.getMinimum()));
        // Change the slider's value first.
        shelvingPanel.gainSlider.setValue(value);
        // Update the filter, the graph and the text field in the filter's panel.
        shelvingPanel.filter.setGain((float) (shelvingPanel.gainSlider.getValue() / 10.0f),
                false);
        // Gain is the slider value in tenths. For example, 35 gives 3.5.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored gain rounded to one decimal.
        shelvingPanel.gainField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.gain, 1)));
    }
}
