/*
 * Moves the selected echo point one step down. It subtracts 1 from delaySlider, clamps the result
 * into the slider's own minimum and maximum, and passes it with panel.selectedIndex to
 * effect.movePoint before refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoIndexDecrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoIndexDecrementAction(BouncingEchoPanel parent)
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
		int oldVal = panel.delaySlider.getValue() - 1;
		int val = Math.min(panel.delaySlider.getMaximum(), Math.max(oldVal, panel.delaySlider.getMinimum()));
		panel.effect.movePoint(val, panel.selectedIndex, false);
		panel.updateData();
	}

}
