/*
 * Swing action that moves the low-frequency slider up by 50 and sets the effect's first frequency
 * on a logarithmic scale. It then repaints the graph and shows the stored frequency in the text
 * field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowFieldPageUpAction extends AbstractAction {

    private NotchFilter2Panel panel;

    LowFieldPageUpAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.lowFreqSlider.getValue();
        value += 50;
        // The clamp uses the slider's own limits, so a step of 50 from near the maximum stops at
        // the maximum.
        value = Math.max(panel.lowFreqSlider.getMinimum(), Math.min(value, panel.lowFreqSlider.getMaximum()));
        panel.lowFreqSlider.setValue(value);
        // logarithmic mapping of the slider position to a frequency starting at 20
        panel.effect.setFrequency((float) (20.0 * Math.pow(1000.0, value / 1000.0F)), false
        );
        panel.graph.repaint();
        // The text comes from effect.baseFrequency. For example, 450 plus 50 gives 500, which maps
        // to 20 * 1000^0.5, about 632.5, shown with one decimal place.
        panel.lowFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.baseFrequency, 1)));
    }

}
