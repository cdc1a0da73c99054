/*
 * Lowers secondSlider's value by a coarse step of 125, clamped to 0..1000, and passes
 * position/1000 to setMidLevel before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahSecondParamCoarseDecrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahSecondParamCoarseDecrementAction(WahPanel panel)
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
		int position = this.panel.secondSlider.getValue();
		position = position - 125;
		position = (int) Math.min(1000f, Math.max(position, 0f));
		// For example, 100 becomes −25, which clamps to 0 and gives 0.0; 500 gives 0.375.
		this.panel.effect.setMidLevel((float) RoundingUtil.round(position / 1000f, 3), false);
		this.panel.updateData();
	}
}
