/*
 * Lowers the wah low level, read from the first slider, by 125 positions. The result is clamped to
 * 0..1000 and scaled to 0..1 at three decimals, so 300 gives 0.175. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider2CoarseDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider2CoarseDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setLowLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.firstSlider.getValue() - 125), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
