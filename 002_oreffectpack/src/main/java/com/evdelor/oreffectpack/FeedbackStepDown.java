package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FeedbackStepDown extends AbstractAction {
	private BassChorusPanel panel;

	FeedbackStepDown(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Single step down of the spread slider, clamped to 5..105 so it never goes below 5.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {

		// get the slider value and decrement it
		int value=panel.spreadSlider.getValue();
		value--;
		// clamp the value to its range
		value=(int)Math.min(105f, Math.max(value, 5f));
		// update the effect
        panel.chorus.setRightMinDelay(value,false);
        // update slider and text box
        panel.updateData();
	}
}
