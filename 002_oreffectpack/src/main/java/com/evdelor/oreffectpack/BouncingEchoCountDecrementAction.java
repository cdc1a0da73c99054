/*
 * Lowers the bouncing echo's delay by one step. It reads offsetSlider, subtracts one and clamps
 * the result to 1..50, so a slider at 1 stays at 1. It then passes the value to effect.setDelay
 * and asks the panel to refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoCountDecrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoCountDecrementAction(BouncingEchoPanel parent)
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
		int oldVal = panel.offsetSlider.getValue() - 1;
		int val = Math.min(50, Math.max(oldVal, 1));
		panel.effect.setDelay(val, false);
		panel.updateData();
	}

}
