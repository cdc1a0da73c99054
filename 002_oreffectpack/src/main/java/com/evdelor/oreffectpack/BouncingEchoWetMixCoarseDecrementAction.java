/*
 * Lowers the echo wet mix by 5. It subtracts 5 from wetMixSlider, clamps the result to 0..100 and
 * divides by 100, so 42 becomes 0.37. The fraction goes through RoundingUtil.round(..., 2) to
 * setWetMix, and the panel is refreshed.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoWetMixCoarseDecrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoWetMixCoarseDecrementAction(BouncingEchoPanel parent)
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
		int val = panel.wetMixSlider.getValue() - 5;
		int clamped = (int) Math.min(100.f, Math.max(val, 0.f));
		panel.effect.setWetMix((float) RoundingUtil.round((clamped/100.f),2), false);
		panel.updateData();
	}

}
