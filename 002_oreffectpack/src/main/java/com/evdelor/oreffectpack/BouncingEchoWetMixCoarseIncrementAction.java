/*
 * Raises the echo wet mix by 5. It adds 5 to wetMixSlider, clamps the result to 0..100 and divides
 * by 100, so 98 becomes 1.0. The fraction goes through RoundingUtil.round(..., 2) to setWetMix,
 * and the panel is refreshed.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoWetMixCoarseIncrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoWetMixCoarseIncrementAction(BouncingEchoPanel parent)
	{
		super();
		Objects.requireNonNull(parent);
		panel = parent;
	}

	/**
	 * Performs the action.
	 *
	 * @param event Event triggering the action.
	 */

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		int oldVal = panel.wetMixSlider.getValue() + 5;
		int val = (int) Math.min(100.f, Math.max(oldVal, 0.f));
		panel.effect.setWetMix((float) RoundingUtil.round((val/100.f),2), false);
		panel.updateData();
	}

}
