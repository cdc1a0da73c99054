/*
 * Raises the slider by one step, clamped to its range, and sets the effect's second frequency to
 * 20·1000^(val/1000). One step scales that frequency by about 0.69 percent. The graph is then
 * repainted, and the field shows the value the effect stored, passed through RoundingUtil.round.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFieldArrowUpAction extends AbstractAction {

    private NotchFilter2Panel panel;

    HighFieldArrowUpAction(NotchFilter2Panel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int val = this.panel.highFreqSlider.getValue();
        val++;
        val = Math.max(this.panel.highFreqSlider.getMinimum(), Math.min(val, this.panel.highFreqSlider.getMaximum()));
        this.panel.highFreqSlider.setValue(val);
        this.panel.effect.setFrequency2((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.graph.repaint();
        this.panel.highFreqField.setText(Double.toString(RoundingUtil.round(this.panel.effect.baseFrequency2, 1)));
    }

}
