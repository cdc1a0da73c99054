/*
 * Steps the band-pass panel's frequency one notch down each time the action fires. It moves the
 * high-cutoff slider 50 positions, turns the new position into the filter's low frequency, then
 * refreshes the graph, the frequency field and the ratio label from the filter. When the filter is
 * linked, it also moves the low-cutoff slider and field to match the filter's high frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyStepAction extends AbstractAction {

    private BandPassFilterPanel panel;

    FrequencyStepAction(BandPassFilterPanel panel) {
        // Failing here at construction means actionPerformed can rely on panel being non-null.
        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // Frequency
        int length = panel.highCutoffSlider.getValue();
        length -= 50; // Decrease length by 50
        // Clamping to the slider's own range means repeated presses at the minimum leave the value
        // unchanged.
        length = Math.max(panel.highCutoffSlider.getMinimum(), Math.min(length, panel.highCutoffSlider.getMaximum())); // Limit ValueMax and ValueMin
        panel.highCutoffSlider.setValue(length); // Set new FrequencyScrollBar value
        // Slider positions map logarithmically: 20 * 1000^(pos/1000). For example, 550 minus 50 is
        // 500, which gives 20 * 31.62, about 632.5 Hz. Position 0 gives 20 Hz and 1000 gives 20000
        // Hz.
        panel.filter.setLowFrequency((float) (20 * (Math.pow(1000, length / 1000f))), false);
        panel.responseGraph.repaint(); // Repaint the BandPassFilterCurve

        // Text box frequency
        panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));

        // Text box Q
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(
                panel.filter.highFrequency / panel.filter.lowFrequency, 2)));

        if (panel.filter.linked) { // If chained fields
            // This inverts the slider mapping. For example, 20000 Hz gives 1000 * log(1000) /
            // log(1000) = 1000, and the cast truncates any fraction.
            panel.lowCutoffSlider.setValue((int) (1000 * Math.log(panel.filter.highFrequency / 20.0f) / Math.log(1000))); // Set
                                                                                                // the
                                                                                                // new
                                                                                                // high
                                                                                                // scrollBar
                                                                                                // value
            panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1))); // Set
                                                                                    // the
                                                                                    // new
                                                                                    // text
                                                                                    // field
                                                                                    // value
            panel.filter.setUndoHigh(panel.filter.highFrequency);
        }
    }
}
