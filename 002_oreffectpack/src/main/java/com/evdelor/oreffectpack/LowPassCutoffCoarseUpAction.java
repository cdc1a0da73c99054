/*
 * Moves cutoffSlider 50 steps up within its own limits. Each such step multiplies the log-mapped
 * cutoff 20 * 1000^(i / 1000) by about 1.41, for example 500 (632 Hz) to 550 (893 Hz). It then
 * updates the effect without undo, the curve and the field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowPassCutoffCoarseUpAction extends AbstractAction {

	private LowPassFilterPanel panel;

	LowPassCutoffCoarseUpAction(LowPassFilterPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int i = panel.cutoffSlider.getValue();
		i += 50;
		i = Math.max(panel.cutoffSlider.getMinimum(), Math.min(i, panel.cutoffSlider.getMaximum()));
		panel.cutoffSlider.setValue(i);
		panel.effect.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
		panel.responseCurve.repaint();
		panel.cutoffField.setText(Double.toString(RoundingUtil.round(panel.effect.cutoff, 1)));
	}
}
