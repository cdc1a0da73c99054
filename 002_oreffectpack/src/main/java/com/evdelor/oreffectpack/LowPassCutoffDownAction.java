/*
 * Moves cutoffSlider one step down within its limits, which lowers the log-mapped cutoff 20 *
 * 1000^(i / 1000) by about 0.7 percent. It then sets the effect without undo, repaints the curve
 * and refreshes the one-decimal text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassCutoffDownAction extends AbstractAction {

	private LowPassFilterPanel panel;

	LowPassCutoffDownAction(LowPassFilterPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int i = panel.cutoffSlider.getValue();
		i--;
		i = Math.max(panel.cutoffSlider.getMinimum(), Math.min(i, panel.cutoffSlider.getMaximum()));
		panel.cutoffSlider.setValue(i);
		panel.effect.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
		panel.responseCurve.repaint();
		panel.cutoffField.setText(Double.toString(RoundingUtil.round(panel.effect.cutoff, 1)));
	}
}
