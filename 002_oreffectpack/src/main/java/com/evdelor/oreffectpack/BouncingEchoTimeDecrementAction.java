/*
 * Lowers the selected echo point's level by 50. It subtracts 50 from feedbackSlider, clamps the
 * result to 0..1000 so a value of 30 gives 0, and passes it as a float with panel.selectedIndex to
 * effect.setLevel before refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoTimeDecrementAction extends AbstractAction {

	private BouncingEchoPanel panel;
	
	BouncingEchoTimeDecrementAction(BouncingEchoPanel parent)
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
		int oldVal = panel.feedbackSlider.getValue() - 50;
		int val = Math.min(1000, Math.max(oldVal, 0));
		panel.effect.setLevel((float) val, panel.selectedIndex, false);
		panel.updateData();
	}

}
