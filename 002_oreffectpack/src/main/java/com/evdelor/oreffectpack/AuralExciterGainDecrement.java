/*
 * Lowers the exciter gain by one 0.1 dB step. The gain slider value minus 1 is clamped to
 * -200..200 rather than to the slider's bounds, then divided by 10, so 35 gives 3.4 dB. This
 * action does not move the slider itself; updateData runs afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterGainDecrement extends AbstractAction
{
	private AuralExciterPanel panel;

	AuralExciterGainDecrement(AuralExciterPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		int newValue = (int) Math.min(200, Math.max(this.panel.gainSlider.getValue() - 1, -200));
		this.panel.effect.setGainDb((float) RoundingUtil.round(newValue / 10.0f, 1), false);
		this.panel.updateData();
	}
}
