/*
 * Raises the chorus left rate by 1 from the feedback slider's value, clamped to 0..20; the body
 * matches ChorusRateFineIncrease.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusRateIncrementSecond extends AbstractAction {

    private ChorusPanel panel;

    ChorusRateIncrementSecond(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.feedbackSlider.getValue();
        value++;
        value = (int) Math.min(20.0f, Math.max(value, 0.0f));
        // From 19 the step gives 20; a further press stays at 20 after the clamp.
        this.panel.chorus.setRateLeft(value, false);
        this.panel.updateData();
    }
}
