/*
 * Moves the wah pan down one position of the fifth slider. The result is clamped to 0..2000, has
 * 1000 subtracted and is divided by 1000 at three decimals, so 1000 gives -0.001. updateData runs
 * afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WahSlider4FineDecrement extends AbstractAction
{
	private WahPanel panel;

	WahSlider4FineDecrement(WahPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		// Slider range 0..2000 maps onto -1..1
		this.panel.effect.setPan((float) RoundingUtil.round((Math.max(0.0f, Math.min((this.panel.fifthSlider.getValue() - 1), 2000.0f)) - 1000.0f) / 1000.0f, 3), false);
		this.panel.updateData();
	}
}
