/*
 * Swing action that takes the panel's rate slider value, lowers it by 10, and sets that as the
 * chorus's left max delay before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseAction extends AbstractAction {

	private BassChorusPanel panel;

	DecreaseAction(final BassChorusPanel panelIn) {
		super();
		panel = Objects.requireNonNull(panelIn);
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		int tempRate = panel.rateSlider.getValue();
		tempRate = tempRate - 10;
		// Clamp to 10 to 210 in float math. For example, a slider value of 15 gives 5, which is
		// raised to 10.
		tempRate = (int) Math.min (210.0f, Math.max(tempRate, 10.0f));
		panel.chorus.setLeftMaxDelay(tempRate, false);
		panel.updateData();
	}
}
