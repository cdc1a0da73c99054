/*
 * Lowers the chorus left maximum delay by 10. It subtracts 10 from delaySlider, clamps the result
 * to 10..210 so 15 gives 10, hands it to setMaxDelayLeft and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDelayCoarseDecrementAction extends AbstractAction {

	private ChorusPanel panel;
	
	ChorusDelayCoarseDecrementAction(ChorusPanel parent)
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
		int val = panel.delaySlider.getValue() - 10;
		int clamped = (int) Math.min(210.f, Math.max(val, 10.f));
		panel.chorus.setMaxDelayLeft(clamped, false);
		panel.updateData();
	}

}
