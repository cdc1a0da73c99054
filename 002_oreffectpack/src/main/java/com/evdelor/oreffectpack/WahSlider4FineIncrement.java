/*
 * Moves the wah pan up one position of the fifth slider, clamped to 0..2000, then shifted and
 * scaled to -1..1 at three decimals, so 1000 gives 0.001. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider4FineIncrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider4FineIncrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setPan((float) RoundingUtil.round((Math.max(0.0f, Math.min((this.panel.fifthSlider.getValue() + 1), 2000.0f)) - 1000.0f) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
