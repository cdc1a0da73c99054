/*
 * Lowers the wah end frequency by 50 positions of the eighth slider. The position, clamped to
 * 0..1000, goes to the effect unscaled, so 30 gives 0. updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider7HalfStepDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider7HalfStepDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setEndFrequency(Math.max(0, Math.min((this.panel.eighthSlider.getValue() - 50), 1000)), false);
		this.panel.updateData();
	}
}
