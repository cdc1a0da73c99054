/*
 * Raises the chorus right rate by 1, reading the second feedback slider and clamping to 0..20
 * before setting it and refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusFeedbackUpA extends AbstractAction {

    private ChorusPanel panel;

    ChorusFeedbackUpA(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondFeedbackSlider.getValue();
        value++;
        // At 20 the step gives 21, which clamps back to 20.
        value = (int) Math.min(20.0f, Math.max(value, 0.0f));
        this.panel.chorus.setRateRight(value, false);
        this.panel.updateData();
    }
}
