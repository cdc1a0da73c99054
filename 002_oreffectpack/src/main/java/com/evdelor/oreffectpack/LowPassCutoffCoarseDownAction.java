/*
 * Moves cutoffSlider 50 steps down within its own limits and maps position i to 20 * 1000^(i /
 * 1000) Hz, so 500 (about 632 Hz) becomes 450 (about 448 Hz). It sets the effect without undo,
 * repaints the curve and shows the cutoff to one decimal.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassCutoffCoarseDownAction extends AbstractAction {

	private LowPassFilterPanel panel;

	LowPassCutoffCoarseDownAction(LowPassFilterPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int i = panel.cutoffSlider.getValue();
		i -= 50;
		i = Math.max(panel.cutoffSlider.getMinimum(), Math.min(i, panel.cutoffSlider.getMaximum()));
		panel.cutoffSlider.setValue(i);
		panel.effect.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
		panel.responseCurve.repaint();
		panel.cutoffField.setText(Double.toString(RoundingUtil.round(panel.effect.cutoff, 1)));
	}
}
