/*
 * Lowers the chorus right gain by 0.1, reading tenths from the second tune slider and clamping to
 * -200..200 before dividing by ten.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusGainFineDecrease extends AbstractAction {

    private ChorusPanel panel;

    ChorusGainFineDecrease(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondTuneSlider.getValue();
        value--;
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // A value of 1 steps to 0 and is sent as 0.0; at -200 the clamp holds it.
        this.panel.chorus.setGainRight((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
