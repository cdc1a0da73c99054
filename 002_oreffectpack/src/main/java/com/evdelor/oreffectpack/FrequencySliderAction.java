/*
 * Swing action that moves the panel's high-cutoff slider up 50 steps, turns the new position into
 * a frequency for the filter's low frequency, and refreshes the graph, field and ratio label; when
 * the filter is linked it also syncs the low-cutoff slider and field to the filter's high
 * frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencySliderAction extends AbstractAction {
    private BandPassFilterPanel panel;
    
    FrequencySliderAction(BandPassFilterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int min;
        int max;
        int val;

        val = panel.highCutoffSlider.getValue() + 50;
        min = panel.highCutoffSlider.getMinimum();
        max = panel.highCutoffSlider.getMaximum();
        // Clamps the stepped value to the slider's own range so repeated presses stop at the end.
        val = Math.max(min, Math.min(val, max));
        // Position 500, for example, becomes 20 × 1000^0.5 ≈ 632.5 Hz below.
        panel.highCutoffSlider.setValue(val);
        // Slider position maps logarithmically onto 20 Hz .. 20 kHz
        panel.filter.setLowFrequency((float)(20.0*Math.pow(1000.0, val/1000.0F)), false);
        panel.responseGraph.repaint();
        panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
        // Shows the ratio of high to low frequency, rounded to two places.
        panel.ratioLabel.setText(Float.toString((float)(RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2))));
        if(panel.filter.linked == true) {
            // Inverts the logarithmic mapping, so 632.5 Hz gives back 500; the int cast truncates.
            panel.lowCutoffSlider.setValue((int)(1000.0 * Math.log(panel.filter.highFrequency/20.0F) / Math.log(1000.0)));
            panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
            panel.filter.setUndoHigh(panel.filter.highFrequency);
        }
    }
}
