package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixStepDownLarge extends AbstractAction {
	private BassChorusPanel panel;

	DryMixStepDownLarge(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Large step of 5 down; the percentage is clamped to 0..100 and sent as a fraction, so 3
	 * becomes 0.0.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and decrement it
		int newvalue= panel.drySlider.getValue();
		newvalue-=5;
		// check whether value is in range and apply it
		newvalue=(int)Math.min(100f, Math.max(newvalue, 0f));
		// apply the value to the chorus
	    panel.chorus.setDryMix((float)RoundingUtil.round((float)newvalue/(float)100, 2),false);
        // update the panel
	    panel.updateData();
	}
}
