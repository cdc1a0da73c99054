/*
 * Raises the chorus left depth by 5 from the rate slider's value, clamped to 0..100, then
 * refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusMixStepUp extends AbstractAction {

    private ChorusPanel panel;

    ChorusMixStepUp(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.rateSlider.getValue();
        value += 5;
        value = Math.min(100, Math.max(value, 0));
        // From 98 the step gives 103, which clamps to 100.
        this.panel.chorus.setDepthLeft(value, false);
        this.panel.updateData();
    }
}
