/*
 * Lowers the reverb decay by one slider step: decaySlider minus 1, clamped to 0..1000, becomes the
 * decay time position/1000, then the panel's updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SimpleReverbDecrementAction extends AbstractAction
{
	private SimpleReverbPanel panel;
	
	SimpleReverbDecrementAction(SimpleReverbPanel panel)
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
		int position = this.panel.decaySlider.getValue();
		position = position - 1;
		position = (int) Math.min(1000f, Math.max(position, 0f));
		// For example, slider 250 gives 249, so the decay is 0.249. At 0 the clamp keeps it at 0.
		this.panel.effect.setDecayTime((float) RoundingUtil.round(position / 1000f, 3), false);
		this.panel.updateData();
	}
}
