/*
 * Moves the wah pan up 500 positions of the fifth slider, clamped to 0..2000, then shifted and
 * scaled to -1..1 at three decimals. So 1200 gives 0.7, and 1800 gives 1.0.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider4HalfStepIncrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider4HalfStepIncrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setPan((float) RoundingUtil.round((Math.max(0.0f, Math.min((this.panel.fifthSlider.getValue() + 500), 2000.0f)) - 1000.0f) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
