package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DepthStepDown extends AbstractAction {
	private BassChorusPanel panel;

	DepthStepDown(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Single step down on the width slider, kept within 5..105; false is passed as the second
	 * argument to setLeftMinDelay.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and decrement it
		int newvalue=panel.widthSlider.getValue();
		newvalue--;
		// clamp the value to its range
		float temp=(int)Math.min(105f, Math.max(newvalue, 5f));
		// update the effect
        panel.chorus.setLeftMinDelay((int)temp,false);
        // update slider and text box
        panel.updateData();
	}
}
