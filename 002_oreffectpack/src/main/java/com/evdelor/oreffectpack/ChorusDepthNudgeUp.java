/*
 * Raises the chorus right minimum delay by 1, starting from the second speed slider's value and
 * clamping into 5..105 before setting it and refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusDepthNudgeUp extends AbstractAction {

    private ChorusPanel panel;

    ChorusDepthNudgeUp(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondSpeedSlider.getValue();
        value++;
        // At 105 the step gives 106, which clamps back to 105.
        value = (int) Math.min(105.0f, Math.max(value, 5.0f));
        this.panel.chorus.setMinDelayRight(value, false);
        this.panel.updateData();
    }
}
