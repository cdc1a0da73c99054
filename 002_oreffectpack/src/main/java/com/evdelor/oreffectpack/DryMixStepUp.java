package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixStepUp extends AbstractAction {
	private BassChorusPanel panel;

	DryMixStepUp(BassChorusPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * Slider percentage 0..100 becomes a 0..1 mix rounded to two decimals; 37 becomes 0.37.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and increment it
		int newvalue= panel.drySlider.getValue();
		newvalue++;
		// check whether value is in range and apply it
		newvalue=(int)Math.min(100f, Math.max(newvalue, 0f));
		// apply the value to the chorus
	    panel.chorus.setDryMix((float)RoundingUtil.round((float)newvalue/(float)100, 2),false);
        // update the panel
	    panel.updateData();
	}
}
