/*
 * Lowers the slider by 50 steps, clamped to its range, and hands 20·1000^(val/1000) to the effect
 * as its second frequency. For example, slider 550 (about 894 Hz) becomes 500 (about 632 Hz). It
 * then repaints the graph and shows the stored frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFieldPageDownAction extends AbstractAction {

    private NotchFilter2Panel panel;

    HighFieldPageDownAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int val = this.panel.highFreqSlider.getValue();
        val -= 50;
        val = Math.max(this.panel.highFreqSlider.getMinimum(), Math.min(val, this.panel.highFreqSlider.getMaximum()));
        this.panel.highFreqSlider.setValue(val);
        this.panel.effect.setFrequency2((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.graph.repaint();
        this.panel.highFreqField.setText(Double.toString(RoundingUtil.round(this.panel.effect.baseFrequency2, 1)));
    }

}
