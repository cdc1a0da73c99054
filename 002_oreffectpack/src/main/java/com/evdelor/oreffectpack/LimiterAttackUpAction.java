/*
 * Raises the limiter attack one attackSlider step, clamped to 0..20. It passes i / 1000 rounded to
 * three places (5 becomes 6, giving 0.006) to setAttackTime with no undo entry, then refreshes the
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterAttackUpAction extends AbstractAction {

	private LimiterPanel panel;

	LimiterAttackUpAction(LimiterPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int i = panel.attackSlider.getValue();
		i++;
		i = (int) Math.min(20, Math.max(i, 0));
		panel.effect.setAttackTime((float) RoundingUtil.round((i / 1000f), 3), false);
		panel.updateData();
	}
}
