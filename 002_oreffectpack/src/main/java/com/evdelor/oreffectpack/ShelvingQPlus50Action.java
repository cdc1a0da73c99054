package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Adds 50 to the {@code JSlider} value that corresponds
 * with the upper frequency of the shelving filter.
 * The new value will not become greater than the highest
 * allowed value.</p>
 *
 */
final class ShelvingQPlus50Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Frequency slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingQPlus50Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Despite the class name, this changes the high frequency slider.
        int value = shelvingPanel.highFrequencySlider.getValue();
        value+=50;
        // Clamps to the slider's own range.
        value = Math.min(shelvingPanel.highFrequencySlider.getMaximum(),
                Math.max(value, shelvingPanel.highFrequencySlider.getMinimum()));
        // The slider is set before the frequency is read back from it.
        shelvingPanel.highFrequencySlider.setValue(value);
        // The frequency grows exponentially with the slider's value.
        shelvingPanel.filter.setHighFrequency( (float) ( 20.0f
                * Math.pow(1000.0,
                        shelvingPanel.highFrequencySlider.getValue() / 1000.0f)),
                false);
        // A step of 50 multiplies the frequency by about 1.41.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored high frequency rounded to one decimal.
        shelvingPanel.highFrequencyField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.highFrequency, 1)));
    }
}
