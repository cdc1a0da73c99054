/*
 * Raises the wah band level, read from the fourth slider, by 125 positions. The result is clamped
 * to 0..1000 and scaled to 0..1 at three decimals, so 500 gives 0.625. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider3CoarseIncrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider3CoarseIncrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setBandLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.fourthSlider.getValue() + 125), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
