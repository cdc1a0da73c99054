package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 1 to the {@code JSlider} value that corresponds
 * with the upper frequency of the shelving filter.
 * The new value will not become greater than the highest value of the slider.
 * </p>
 *
 */
final class ShelvingQPlus1Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Frequency slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingQPlus1Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Despite the class name, this changes the high frequency slider, using the same
        // exponential mapping as the low frequency actions.
        int value = shelvingPanel.highFrequencySlider.getValue();
        value++;
        // Clamps to the slider's own range.
        value = Math.min(shelvingPanel.highFrequencySlider.getMaximum(),
                Math.max(value, shelvingPanel.highFrequencySlider.getMinimum()));
        // The slider is set before the frequency is read back from it.
        shelvingPanel.highFrequencySlider.setValue(value);
        // The frequency grows exponentially with the slider's value.
        shelvingPanel.filter.setHighFrequency( 
                (float) ( 20.0f
                * Math.pow(1000.0,
                        shelvingPanel.highFrequencySlider.getValue() / 1000.0f)),
                false);
        // Update the graph and the text field in the filter's panel.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored high frequency rounded to one decimal. For example,
        // 1000 gives 20000 Hz.
        shelvingPanel.highFrequencyField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.highFrequency, 1)));
    }
}
