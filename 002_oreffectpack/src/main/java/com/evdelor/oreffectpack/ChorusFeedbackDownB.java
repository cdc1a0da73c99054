/*
 * Lowers the chorus right rate by 1 from the second feedback slider's value, clamped to 0..20; its
 * body matches ChorusFeedbackDownA line for line.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusFeedbackDownB extends AbstractAction {

    private ChorusPanel panel;

    ChorusFeedbackDownB(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondFeedbackSlider.getValue();
        value--;
        // At 0 the step gives -1 and clamps back to 0, so the rate sent is never negative.
        value = (int) Math.min(20.0f, Math.max(value, 0.0f));
        this.panel.chorus.setRateRight(value, false);
        this.panel.updateData();
    }
}
