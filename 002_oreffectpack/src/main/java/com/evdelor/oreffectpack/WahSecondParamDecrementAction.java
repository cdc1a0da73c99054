/*
 * Lowers secondSlider's value by 1, clamped to 0..1000, and passes position/1000 to setMidLevel
 * before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahSecondParamDecrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahSecondParamDecrementAction(WahPanel panel)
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
		position = position - 1;
		position = (int) Math.min(1000f, Math.max(position, 0f));
		// For example, 500 becomes 499, giving 0.499. At 0 the clamp keeps 0.0.
		this.panel.effect.setMidLevel((float) RoundingUtil.round(position / 1000f, 3), false);
		this.panel.updateData();
	}
}
