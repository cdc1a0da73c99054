/*
 * Lowers the limiter release one releaseSlider step, clamped to 0..500, so the value passed is 0
 * to 0.5. It calls setReleaseTime at three decimal places with no undo entry, then refreshes the
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterReleaseDownAction extends AbstractAction {

	private LimiterPanel panel;

	LimiterReleaseDownAction(LimiterPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int i = panel.releaseSlider.getValue();
		i--;
		i = (int) Math.min(500, Math.max(i, 0));
		panel.effect.setReleaseTime((float) RoundingUtil.round((i / 1000f), 3), false);
		panel.updateData();
	}
}
