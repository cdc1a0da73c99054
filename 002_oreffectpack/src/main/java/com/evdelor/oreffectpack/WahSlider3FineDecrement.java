/*
 * Lowers the wah band level, read from the fourth slider, by one position. The result is clamped
 * to 0..1000 and scaled to 0..1 at three decimals, so 250 gives 0.249. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider3FineDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider3FineDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setBandLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.fourthSlider.getValue() - 1), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
