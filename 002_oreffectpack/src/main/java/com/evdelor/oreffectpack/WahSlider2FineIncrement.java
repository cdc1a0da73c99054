/*
 * Raises the wah low level, read from the first slider, by one position. The result is clamped to
 * 0..1000 and scaled to 0..1 at three decimals, so 1000 stays 1.0. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider2FineIncrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider2FineIncrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setLowLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.firstSlider.getValue() + 1), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
