package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixStepDown extends AbstractAction {
	private BassChorusPanel panel;

	WetMixStepDown(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Single step down of the wet percentage, clamped to 0..100 and sent to the chorus as a
	 * two-decimal fraction.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and decrement it
		int newvalue= panel.wetSlider.getValue();
		newvalue--;
		// check whether value is in range and apply it
		newvalue=(int)Math.min(100f, Math.max(newvalue, 0f));
		// apply the value to the chorus
	    panel.chorus.setWetMix((float)RoundingUtil.round((float)newvalue/(float)100, 2),false);
        // update the panel
	    panel.updateData();
	}
}
