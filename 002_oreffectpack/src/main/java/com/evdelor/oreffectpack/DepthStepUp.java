package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DepthStepUp extends AbstractAction {
	private BassChorusPanel panel;

	DepthStepUp(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Single step up on the width slider, kept within 5..105 so repeated presses stop at the top.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and increment it
		int newvalue=panel.widthSlider.getValue();
		newvalue++;
		// clamp the value to its range
		newvalue=(int)Math.min(105f, Math.max(newvalue, 5f));
		// update the effect
        panel.chorus.setLeftMinDelay(newvalue,false);
        // update slider and text box
        panel.updateData();
	}
}
