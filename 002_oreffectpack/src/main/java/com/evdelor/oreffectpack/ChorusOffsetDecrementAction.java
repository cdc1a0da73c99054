/*
 * Lowers the chorus right maximum delay by 1. It subtracts 1 from secondDelaySlider, clamps the
 * result to 10..210 so 10 stays 10, hands it to setMaxDelayRight and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusOffsetDecrementAction extends AbstractAction {

	private ChorusPanel panel;
	
	ChorusOffsetDecrementAction(ChorusPanel parent)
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
		int val = panel.secondDelaySlider.getValue() - 1;
		int clamped = (int) Math.min(210.f, Math.max(val, 10.f));
		panel.chorus.setMaxDelayRight(clamped, false);
		panel.updateData();
	}

}
