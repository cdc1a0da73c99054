/*
 * Raises the value from rightDepthSlider by 1, clamped to 0..200, and passes position/10 to
 * setTremoloRateRight before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VibratoParam3IncrementAction extends AbstractAction
{
	private VibratoPanel panel;
	
	VibratoParam3IncrementAction(VibratoPanel panel)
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
		int position = this.panel.rightDepthSlider.getValue();
		position = position + 1;
		position = (int) Math.min(200f, Math.max(position, 0f));
		// For example, 73 becomes 74, giving 7.4. At 200 the clamp holds 20.0.
		this.panel.effect.setTremoloRateRight((float) RoundingUtil.round(position / 10f, 1), false);
		this.panel.updateData();
	}
}
