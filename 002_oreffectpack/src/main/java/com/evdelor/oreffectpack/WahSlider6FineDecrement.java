/*
 * Lowers the wah start frequency by one position of the seventh slider. The position, clamped to
 * 0..1000, goes to the effect unscaled, so 0 stays 0. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider6FineDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider6FineDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setStartFrequency(Math.max(0, Math.min((this.panel.seventhSlider.getValue() - 1), 1000)), false);
		this.panel.updateData();
	}
}
