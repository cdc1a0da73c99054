/*
 * Raises the chorus left maximum delay by 1. It adds 1 to delaySlider, clamps the result to
 * 10..210 so 210 stays 210, hands it to setMaxDelayLeft and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDelayIncrementAction extends AbstractAction {

	private ChorusPanel panel;
	
	ChorusDelayIncrementAction(ChorusPanel parent)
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
		int val = panel.delaySlider.getValue() + 1;
		int clamped = (int) Math.min(210.f, Math.max(val, 10.f));
		panel.chorus.setMaxDelayLeft(clamped, false);
		panel.updateData();
	}

}
