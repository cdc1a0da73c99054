/*
 * Swing action that takes the panel's rate slider value, raises it by 10 within 10 to 210, sets
 * the chorus's left max delay, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class IncreaseAction extends AbstractAction {

	private BassChorusPanel panel;

	IncreaseAction(final BassChorusPanel panelIn) {
		super();
		panel = Objects.requireNonNull(panelIn);
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		int tempRate = panel.rateSlider.getValue();
		tempRate = tempRate + 10;
		// For example, a slider value of 205 gives 215, which is capped at 210.
		tempRate = (int) Math.min(210.0f, Math.max(tempRate, 10.0f));
		panel.chorus.setLeftMaxDelay(tempRate, false);
		panel.updateData();
	}
}
