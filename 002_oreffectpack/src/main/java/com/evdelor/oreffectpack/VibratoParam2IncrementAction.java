/*
 * Raises the value from leftDepthSlider by 1, clamped to 0..200, and passes position/10 to
 * setTremoloRateLeft before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VibratoParam2IncrementAction extends AbstractAction
{
	private VibratoPanel panel;
	
	VibratoParam2IncrementAction(VibratoPanel panel)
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
		int position = this.panel.leftDepthSlider.getValue();
		position = position + 1;
		position = (int) Math.min(200f, Math.max(position, 0f));
		// For example, 49 becomes 50, giving 5.0. At 200 the clamp holds 20.0.
		this.panel.effect.setTremoloRateLeft((float) RoundingUtil.round(position / 10f, 1), false);
		this.panel.updateData();
	}
}
