/*
 * Raises the slider by 50 steps, clamped to its range, which multiplies the frequency by about
 * 1.41, and sets the effect's second frequency to 20·1000^(val/1000). At the maximum, the clamp
 * leaves the value unchanged. The graph is repainted and the field shows the stored value.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFieldPageUpAction extends AbstractAction {

    private NotchFilter2Panel panel;

    HighFieldPageUpAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int val = this.panel.highFreqSlider.getValue();
        val += 50;
        val = Math.max(this.panel.highFreqSlider.getMinimum(), Math.min(val, this.panel.highFreqSlider.getMaximum()));
        this.panel.highFreqSlider.setValue(val);
        this.panel.effect.setFrequency2((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.graph.repaint();
        this.panel.highFreqField.setText(Double.toString(RoundingUtil.round(this.panel.effect.baseFrequency2, 1)));
    }

}
