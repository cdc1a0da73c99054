/*
 * Action that lowers levelSlider's value by five, clamps it to 0..100 and passes it to
 * setLeftDepth before the panel's updateData call.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusMixDecrementCoarse extends AbstractAction{
	private BassChorusPanel panel;

	BassChorusMixDecrementCoarse(BassChorusPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int mix = this.panel.levelSlider.getValue();
		mix = mix - 5;
		// From 4, the step gives 4 - 5 = -1, which clamps to 0.
		mix = Math.min(100, Math.max(mix, 0));
		this.panel.chorus.setLeftDepth(mix,false);
		this.panel.updateData();
	}
}
