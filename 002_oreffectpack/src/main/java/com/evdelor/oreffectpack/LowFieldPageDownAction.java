/*
 * Swing action that moves the low-frequency slider down by 50 and sets the effect's first
 * frequency on a logarithmic scale. It then repaints the graph and shows the stored frequency in
 * the text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowFieldPageDownAction extends AbstractAction {

    private NotchFilter2Panel panel;

    LowFieldPageDownAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.lowFreqSlider.getValue();
        value -= 50;
        // The clamp uses the slider's own limits, so a step of 50 from near the minimum stops at
        // the minimum rather than going below it.
        value = Math.max(panel.lowFreqSlider.getMinimum(), Math.min(value, panel.lowFreqSlider.getMaximum()));
        panel.lowFreqSlider.setValue(value);
        // logarithmic mapping of the slider position to a frequency starting at 20
        panel.effect.setFrequency((float) (20.0 * Math.pow(1000.0, value / 1000.0F)), false
        );
        panel.graph.repaint();
        // The text comes from effect.baseFrequency rather than from the local value. For example,
        // 0 maps to 20 * 1000^0 = 20, and 1000 maps to 20000.
        panel.lowFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.baseFrequency, 1)));
    }

}
