/*
 * Lowers the chorus wet mix by 1. It subtracts 1 from wetMixSlider, clamps the result to 0..100
 * and divides by 100, so 0 stays 0.0. The fraction goes through RoundingUtil.round(..., 2) to
 * setWetMix, and the panel is refreshed.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusWetMixDecrementAction extends AbstractAction {

	private ChorusPanel panel;
	
	ChorusWetMixDecrementAction(ChorusPanel parent)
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
		int val = panel.wetMixSlider.getValue() - 1;
		int clamped = (int) Math.min(100.f, Math.max(val, 0.f));
		panel.chorus.setWetMix((float) RoundingUtil.round((clamped/100.f),2), false);
		panel.updateData();
	}

}
