/*
 * Raises the wah dry mix by a coarse step of 5 slider positions, clamped to 0..100, sets the mix
 * to position/100, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahDryMixCoarseIncrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahDryMixCoarseIncrementAction(WahPanel panel)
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
		int position = this.panel.dryMixSlider.getValue();
		position = position + 5;
		position = (int) Math.min(100f, Math.max(position, 0f));
		// For example, 98 becomes 103, which clamps to 100 and gives 1.0; 50 gives 0.55.
		this.panel.effect.setDryMix((float) RoundingUtil.round(position / 100f, 2), false);
		this.panel.updateData();
	}
}
