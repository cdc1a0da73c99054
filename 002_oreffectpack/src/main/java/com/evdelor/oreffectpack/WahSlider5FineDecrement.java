/*
 * Lowers the wah cutoff by one position of the sixth slider. The result is clamped to 100..1100
 * and multiplied by 10, which keeps it within 1000..11000, so 601 gives 6000. updateData runs
 * afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider5FineDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider5FineDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		this.panel.effect.setCutoffFrequency((float) RoundingUtil.round((Math.max(100, Math.min((this.panel.sixthSlider.getValue() - 1), 1100)) * 10.0f), 0), false);
		this.panel.updateData();
	}
}
