/*
 * Moves the selected echo point two steps down. It subtracts 2 from delaySlider, clamps the result
 * into the slider's own minimum and maximum, passes it with panel.selectedIndex to
 * effect.movePoint, then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoIndexCoarseDecrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoIndexCoarseDecrementAction(BouncingEchoPanel parent)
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
		int oldVal = panel.delaySlider.getValue() - 2;
		int val = Math.min(panel.delaySlider.getMaximum(), Math.max(oldVal, panel.delaySlider.getMinimum()));
		panel.effect.movePoint(val, panel.selectedIndex, false);
		panel.updateData();
	}

}
