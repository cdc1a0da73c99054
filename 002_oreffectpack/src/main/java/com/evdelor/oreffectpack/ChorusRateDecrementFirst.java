/*
 * Lowers the chorus left rate by 1, reading the feedback slider and clamping to 0..20 before
 * setting it and refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusRateDecrementFirst extends AbstractAction {

    private ChorusPanel panel;

    ChorusRateDecrementFirst(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.feedbackSlider.getValue();
        value--;
        value = (int) Math.min(20.0f, Math.max(value, 0.0f));
        // At 0 the step gives -1, which clamps back to 0.
        this.panel.chorus.setRateLeft(value, false);
        this.panel.updateData();
    }
}
