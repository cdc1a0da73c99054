/*
 * Lowers the exciter frequency slider by one, clamped to the slider's own limits, then sends the
 * mapped frequency to the effect and shows the effect's stored value in the text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ExciterFrequencyStepDown extends AbstractAction {
	private AuralExciterPanel panel;

	ExciterFrequencyStepDown(AuralExciterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// get the slider value and decrement it
		int value = panel.frequencySlider.getValue();
		value--;
		value = Math.max(panel.frequencySlider.getMinimum(), Math.min(value,panel.frequencySlider.getMaximum()));
		panel.frequencySlider.setValue(value);
		
		// The slider position maps exponentially: position 0 gives 20, 500 gives about 632.5, and
		// 1000 gives 20000.
		panel.effect.setFrequency((float)(20*Math.pow(1000, ((float)value)/1000)),false);
        // also update the text
        panel.frequencyField.setText(Double.toString(RoundingUtil.round(panel.effect.frequency,1)));

	}
}
