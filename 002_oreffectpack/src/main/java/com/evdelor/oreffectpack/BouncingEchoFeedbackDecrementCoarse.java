/*
 * Action that lowers offsetSlider's value by five, clamps it to 1..50 and passes it to setDelay,
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoFeedbackDecrementCoarse extends AbstractAction{
	private BouncingEchoPanel panel;

	BouncingEchoFeedbackDecrementCoarse(BouncingEchoPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int feedback = this.panel.offsetSlider.getValue();
		feedback = feedback - 5;
		// The floor is 1, not 0: from 4, the step gives 4 - 5 = -1, which becomes 1.
		feedback = Math.min(50, Math.max(feedback, 1));
		this.panel.effect.setDelay(feedback,false);
		this.panel.updateData();
	}
}
