/*
 * Raises the wah high level by 125 positions of the third slider. The result is clamped to 0..1000
 * and scaled to 0..1 at three decimals, so 900 gives 1.0. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider1CoarseIncrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider1CoarseIncrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setHighLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.thirdSlider.getValue() + 125), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
