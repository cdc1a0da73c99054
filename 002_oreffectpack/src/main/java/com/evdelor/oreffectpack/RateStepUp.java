package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class RateStepUp extends AbstractAction {
	private BassChorusPanel panel;

	RateStepUp(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Single step up of the level slider, clamped to 0..100 before it is passed to the chorus.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
        // get the slider value and increment it
        int value=panel.levelSlider.getValue();
        value++;
        // check range and apply
        value=Math.min(100, Math.max(value, 0));
        // update the chorus effect
        panel.chorus.setLeftDepth(value,false);
        // update the panel
        panel.updateData();
	}
}
