/*
 * Action that adds five to dryMixSlider's value, limits it to 0..100, divides it by 100 for
 * setDryMix and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoDryMixIncrementCoarse extends AbstractAction{
	private BouncingEchoPanel panel;

	BouncingEchoDryMixIncrementCoarse(BouncingEchoPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int mix = this.panel.dryMixSlider.getValue();
		mix = mix + 5;
		// For example 98 + 5 = 103 clamps to 100 and yields 1.0.
		mix = (int)Math.min(100.0f, Math.max(mix,0.0f));
		this.panel.effect.setDryMix((float)RoundingUtil.round((float)mix/100.0f, 2),false);
		this.panel.updateData();
	}
}
