/*
 * Raises firstSlider's value by a coarse step of 125, clamped to 0..1000, and passes position/1000
 * to setLowLevel before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahFirstParamCoarseIncrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahFirstParamCoarseIncrementAction(WahPanel panel)
	{
		if (panel != null)
		{
			this.panel = panel;
		} else
		{
			throw new NullPointerException();
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int position = this.panel.firstSlider.getValue();
		position = position + 125;
		position = (int) Math.min(1000f, Math.max(position, 0f));
		// For example, 900 becomes 1025, which clamps to 1000 and gives 1.0; 250 gives 0.375.
		this.panel.effect.setLowLevel((float) RoundingUtil.round(position / 1000f, 3), false);
		this.panel.updateData();
	}
}
