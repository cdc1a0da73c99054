/*
 * Action that steps levelSlider's value down by ten, clamps it to 0..100, divides it by 100 for
 * setFeedback and then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoGainDecrementCoarse extends AbstractAction{
	private BouncingEchoPanel panel;

	BouncingEchoGainDecrementCoarse(BouncingEchoPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int level = this.panel.levelSlider.getValue();
		level = level - 10;
		// From 6, the step gives 6 - 10 = -4, which clamps to 0, so setFeedback receives 0.0.
		level = (int)Math.min(100.0f, Math.max(level,0.0f));
		this.panel.effect.setFeedback((float)RoundingUtil.round((float)level/100.0f, 2),false);
		this.panel.updateData();
	}
}
