/*
 * Lowers the chorus left minimum delay by 5. It subtracts 5 from speedSlider, clamps the result to
 * 5..105 so 8 gives 5, hands it to setMinDelayLeft and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusRateCoarseDecrementAction extends AbstractAction {

	private ChorusPanel panel;
	
	ChorusRateCoarseDecrementAction(ChorusPanel parent)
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
		int val = panel.speedSlider.getValue() - 5;
		int clamped = (int) Math.min(105.f, Math.max(val, 5.f));
		panel.chorus.setMinDelayLeft(clamped, false);
		panel.updateData();
	}

}
