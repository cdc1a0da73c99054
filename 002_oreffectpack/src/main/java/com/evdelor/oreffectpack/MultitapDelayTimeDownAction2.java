/*
 * Lowers the effect's right feedback by one step, reading the current value from delaySlider2 and
 * passing it as thousandths, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTimeDownAction2 extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayTimeDownAction2(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int delaytime = this.panel.delaySlider2.getValue();
		delaytime -= 1;
		// Clamped to 0..1000; slider 250 gives 249, sent as 0.249.
		delaytime = (int) Math.min(1000f, Math.max(delaytime, 0f));
		this.panel.effect
				.setRightFeedback((float) RoundingUtil
						.round((float) delaytime / 1000f, 3)
						, false);
		this.panel.updateData();
	}

}
