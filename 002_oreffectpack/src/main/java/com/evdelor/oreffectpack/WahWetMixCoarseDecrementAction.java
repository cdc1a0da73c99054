/*
 * Lowers the wah wet mix by a coarse step of 5 slider positions, clamped to 0..100, sets the mix
 * to position/100, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahWetMixCoarseDecrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahWetMixCoarseDecrementAction(WahPanel panel)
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
		int position = this.panel.wetMixSlider.getValue();
		position = position - 5;
		position = (int) Math.min(100f, Math.max(position, 0f));
		// For example, 3 becomes −2, which clamps to 0 and gives 0.0; 50 gives 0.45.
		this.panel.effect.setWetMix((float) RoundingUtil.round(position / 100f, 2), false);
		this.panel.updateData();
	}
}
