package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DepthStepDownLarge extends AbstractAction {
	private BassChorusPanel panel;

	DepthStepDownLarge(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Large step of 5 down on the width slider, kept within 5..105; at 7 it lands on 5.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and decrement it
		int value=panel.widthSlider.getValue();
		value-=5;
		// clamp the value to its range
		value=(int)Math.min(105f, Math.max(value, 5f));
		// update the effect
        panel.chorus.setLeftMinDelay(value,false);
        // update slider and text box
        panel.updateData();
	}
}
