package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DepthStepUpLarge extends AbstractAction {
	private BassChorusPanel panel;

	DepthStepUpLarge(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Large step of 5 up on the width slider, clamped to 5..105; at 103 it lands on 105.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and increment it
		int value=panel.widthSlider.getValue();
		value+=5;
		// clamp the value to its range
		value=(int)Math.min(105f, Math.max(value, 5f));
		// update the effect
        panel.chorus.setLeftMinDelay(value,false);
        // update slider and text box
        panel.updateData();
	}
}
