/*
 * Swing action that moves the high-frequency slider down one step and sets the effect's second
 * frequency on a logarithmic scale. It then repaints the graph and shows the stored frequency in
 * the text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFieldArrowDownAction extends AbstractAction {

    private NotchFilter2Panel panel;

    HighFieldArrowDownAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.highFreqSlider.getValue();
        value -= 1;
        // The clamp uses the slider's own bounds, so a slider already at its minimum stays there.
        value = Math.max(panel.highFreqSlider.getMinimum(), Math.min(value, panel.highFreqSlider.getMaximum()));
        panel.highFreqSlider.setValue(value);
        // logarithmic mapping of the slider position to a frequency starting at 20
        panel.effect.setFrequency2((float) (20.0 * Math.pow(1000.0, value / 1000.0F)), false
        );
        panel.graph.repaint();
        // The field text is read back from effect.baseFrequency2, not from the local value. For
        // example, a value of 500 gives 20 * 1000^0.5, about 632.5, which is shown with one
        // decimal place.
        panel.highFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.baseFrequency2, 1)));
    }

}
