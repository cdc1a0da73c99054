package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ParameterStepUpLarge extends AbstractAction {
	private BassChorusPanel panel;

	ParameterStepUpLarge(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Large step of 10 on the delay slider, clamped to 10..210 before being passed to the chorus.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and increment it
		int value=panel.delaySlider.getValue();
		value+=10;
		// clamp the value to its range
		value=(int)Math.min(210f, Math.max(value, 10f));
		// update the effect
        panel.chorus.setRightMaxDelay(value,false);
        // update slider and text box
        panel.updateData();
	}
}
