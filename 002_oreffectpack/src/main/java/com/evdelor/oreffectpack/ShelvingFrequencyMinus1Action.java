package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <p>Subtracts 1 from the {@code JSlider} value that corresponds
 * with the lower frequency of the shelving filter. The new value
 * will not become less than the lowest value of the slider.</p>
 *
 */
final class ShelvingFrequencyMinus1Action extends AbstractAction {
    private ShelvingFilterPanel shelvingPanel;

    /**
     * <p>Sets the reference to the {@code ShelvingFilterPanel} whose
     * Frequency slider value shall be changed by this action.</p>
     *
     * @param panel Panel containing shelving filter information.
     * @exception NullPointerException if {@code panel} is {@code null}.
     */
    ShelvingFrequencyMinus1Action(ShelvingFilterPanel panel) {
        super();
        
        // Fails at construction rather than on the first action event.
        Objects.requireNonNull(panel);
        
        shelvingPanel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Unlike the compressor and effect actions, this one sets the slider itself and then
        // updates the filter, graph and field without a panel-wide refresh.
        int value = shelvingPanel.lowFrequencySlider.getValue();
        value--;
        // Clamps to the slider's own range, so the limits follow how the slider was built.
        value = Math.min(shelvingPanel.lowFrequencySlider.getMaximum(),
                Math.max(value, shelvingPanel.lowFrequencySlider.getMinimum()));
        // The frequency is then read back from the slider, so the filter matches whatever the
        // slider accepted.
        shelvingPanel.lowFrequencySlider.setValue(value);
        // The frequency grows exponentially with the slider's value.
        shelvingPanel.filter.setLowFrequency(
                (float) ( 20.0f
                * Math.pow(1000.0,
                        shelvingPanel.lowFrequencySlider.getValue() / 1000.0f)),
                false);
        // Update the graph and the text field in the filter's panel.
        shelvingPanel.graphPanel.repaint();
        // The field shows the filter's stored frequency rounded to one decimal, not the computed
        // float. For example, a slider value of 500 gives 20 times 1000 to the 0.5, about 632.5.
        shelvingPanel.lowFrequencyField.setText(
                Double.toString(RoundingUtil.round(
                        shelvingPanel.filter.lowFrequency, 1)));
    }
}
