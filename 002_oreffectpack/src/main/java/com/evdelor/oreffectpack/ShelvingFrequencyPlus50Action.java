package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 50 to the {@code JSlider} value that corresponds
 * with the lower frequency of the shelving filter.
 * The new value will not become greater than the highest
 * allowed value.</p>
 *
 */
final class ShelvingFrequencyPlus50Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Frequency slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingFrequencyPlus50Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The slider is set first, and the filter's frequency is derived from it.
        int value = shelvingPanel.lowFrequencySlider.getValue();
        value+=50;
        // Clamps to the slider's own range.
        value = Math.min(shelvingPanel.lowFrequencySlider.getMaximum(),
                Math.max(value, shelvingPanel.lowFrequencySlider.getMinimum()));
        // Change the slider's value first.
        shelvingPanel.lowFrequencySlider.setValue(value);
        // The frequency grows exponentially with the slider's value.
        shelvingPanel.filter.setLowFrequency((float) ( 20.0f
                * Math.pow(1000.0,
                        shelvingPanel.lowFrequencySlider.getValue() / 1000.0f)),
                false);
        // For example, 250 gives 20 times 1000 to the 0.25, about 112.5.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored frequency rounded to one decimal.
        shelvingPanel.lowFrequencyField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.lowFrequency, 1)));
    }
}
