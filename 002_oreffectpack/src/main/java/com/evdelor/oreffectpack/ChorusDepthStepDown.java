/*
 * Lowers the chorus right minimum delay by 5 from the second speed slider's value, clamped to
 * 5..105, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusDepthStepDown extends AbstractAction {

    private ChorusPanel panel;

    ChorusDepthStepDown(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondSpeedSlider.getValue();
        value -= 5;
        // From 8 the step gives 3, which the clamp raises to 5, the lowest value sent.
        value = (int) Math.min(105.0f, Math.max(value, 5.0f));
        this.panel.chorus.setMinDelayRight(value, false);
        this.panel.updateData();
    }
}
