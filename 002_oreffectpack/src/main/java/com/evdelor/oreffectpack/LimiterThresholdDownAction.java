/*
 * Lowers the limiter threshold by one slider step, where the slider counts tenths, and pushes the
 * result to the effect before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterThresholdDownAction extends AbstractAction {
	private LimiterPanel panel;

	LimiterThresholdDownAction(LimiterPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int db = this.panel.thresholdSlider.getValue();
		db -= 1;
		// Kept within -50..0, so slider -20 gives -21, sent as -2.1.
		db = (int) Math.min(0f, Math.max(db, -50f));
		this.panel.effect.setThreshold((float) RoundingUtil.round((float) db / 10f, 1), false);
		this.panel.updateData();
	}

}
