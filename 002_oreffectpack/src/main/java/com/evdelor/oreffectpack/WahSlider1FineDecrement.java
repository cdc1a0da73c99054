/*
 * Lowers the wah high level by one position of the third slider. The result is clamped to 0..1000
 * and scaled to 0..1 at three decimals, so 500 gives 0.499. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider1FineDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider1FineDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setHighLevel((float) RoundingUtil.round(Math.max(0.0f, Math.min((this.panel.thirdSlider.getValue() - 1), 1000.0f)) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
