/*
 * Action that adds ten to levelSlider's value, clamps it to 0..100, divides it by 100 for
 * setFeedback and then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoGainIncrementCoarse extends AbstractAction{
	private BouncingEchoPanel panel;

	BouncingEchoGainIncrementCoarse(BouncingEchoPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int depth = this.panel.levelSlider.getValue();
		depth = depth + 10;
		// For example 95 + 10 = 105 clamps to 100 and becomes 1.0.
		depth = (int)Math.min(100.0f, Math.max(depth,0.0f));
		this.panel.effect.setFeedback((float)RoundingUtil.round((float)depth/100.0f, 2),false);
		this.panel.updateData();
	}
}
