/*
 * Lowers the value from leftSpeedSlider by 1, clamped to 0..100, and passes position/10 to
 * setTremoloDepthLeft before updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VibratoParam1DecrementAction extends AbstractAction
{
	private VibratoPanel panel;
	
	VibratoParam1DecrementAction(VibratoPanel panel)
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
		int position = this.panel.leftSpeedSlider.getValue();
		position = position - 1;
		position = (int) Math.min(100f, Math.max(position, 0f));
		// For example, 35 becomes 34, giving 3.4. At 0 the clamp keeps 0.0.
		this.panel.effect.setTremoloDepthLeft((float) RoundingUtil.round(position / 10f, 1), false);
		this.panel.updateData();
	}
}
