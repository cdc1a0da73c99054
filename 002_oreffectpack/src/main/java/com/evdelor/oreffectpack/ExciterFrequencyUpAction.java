/*
 * Steps the exciter frequency slider up by one, clamped to the slider's own bounds. It then sets
 * the effect's frequency on a logarithmic scale and shows the result, rounded to one decimal, in
 * the text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the exciter cutoff frequency value.
 *
 */
final class ExciterFrequencyUpAction extends AbstractAction {

    /**
     * The exciter panel.
     */
    private AuralExciterPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the exciter panel
     */
    ExciterFrequencyUpAction(AuralExciterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The clamping uses the slider's own minimum and maximum, so any range set on the slider
        // is respected.
        int val = panel.frequencySlider.getValue();
        val++;
        if (val < panel.frequencySlider.getMinimum()) {
            val = panel.frequencySlider.getMinimum();
        }
        if (val > panel.frequencySlider.getMaximum()) {
            val = panel.frequencySlider.getMaximum();
        }
        panel.frequencySlider.setValue(val);
        // The slider value maps as 20 * 1000^(val / 1000). A value of 500 gives about 632.5 Hz,
        // and 1000 gives 20000 Hz.
        panel.effect.setFrequency((float) (20e0 * Math.pow(1e3, val / 1e3f)), false);
        panel.frequencyField.setText(Double.toString(RoundingUtil.round(panel.effect.frequency, 1)));
    }

}
