package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTimeDownAction extends AbstractAction {

	private MultitapDelayPanel panel;

	MultitapDelayTimeDownAction(MultitapDelayPanel panelArg) {
		super();
		Objects.requireNonNull(panelArg);
		panel = panelArg;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Steps one unit down from delaySlider1, clamped to 0..1000, and applies the result
		// through setLeftFeedback at three decimal places without undo.
		int i = panel.delaySlider1.getValue();
		i--;
		i = (int) Math.min(1000, Math.max(i, 0));
		panel.effect.setLeftFeedback((float) RoundingUtil.round((i / 1000f), 3), false);
		panel.updateData();
	}
}
