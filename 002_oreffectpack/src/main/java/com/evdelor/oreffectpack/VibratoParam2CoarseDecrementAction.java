/*
 * Lowers the value from leftDepthSlider by a coarse step of 10, clamped to 0..200, and passes
 * position/10 to setTremoloRateLeft before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VibratoParam2CoarseDecrementAction extends AbstractAction
{
	private VibratoPanel panel;
	
	VibratoParam2CoarseDecrementAction(VibratoPanel panel)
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
		position = position - 10;
		position = (int) Math.min(200f, Math.max(position, 0f));
		// For example, 5 becomes −5, which clamps to 0 and gives 0.0; 125 gives 11.5.
		this.panel.effect.setTremoloRateLeft((float) RoundingUtil.round(position / 10f, 1), false);
		this.panel.updateData();
	}
}
