/*
 * Lowers the wah dry mix by one slider position, clamped to 0..100, sets the mix to position/100,
 * then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WahDryMixDecrementAction extends AbstractAction
{
	private WahPanel panel;
	
	WahDryMixDecrementAction(WahPanel panel)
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
		position = position - 1;
		position = (int) Math.min(100f, Math.max(position, 0f));
		// For example, 40 becomes 39, giving 0.39. At 0 the clamp keeps 0.0.
		this.panel.effect.setDryMix((float) RoundingUtil.round(position / 100f, 2), false);
		this.panel.updateData();
	}
}
