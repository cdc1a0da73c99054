/*
 * Swing action that moves the low frequency slider up one step, sets the mapped frequency on the
 * effect, repaints the graph, and refreshes the text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowFieldArrowUpAction extends AbstractAction {

    private NotchFilter2Panel panel;

    LowFieldArrowUpAction(NotchFilter2Panel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.lowFreqSlider.getValue();

        v = v + 1;

        v = Math.max(panel.lowFreqSlider.getMinimum(), Math.min(v, panel.lowFreqSlider.getMaximum()));

        panel.lowFreqSlider.setValue(v);

        // Same exponential mapping as the down arrow; v = 1000 would give 20 * 1000 = 20000, but
        // only if the slider maximum allows it.
        panel.effect.setFrequency((float) (20 * Math.pow(1000, ((float) v) / 1000)), false);

        panel.graph.repaint();

        // The field shows the effect's baseFrequency, read after setFrequency and rounded to one
        // decimal.
        panel.lowFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.baseFrequency, 1)));
    }
}
