/*
 * Raises the bass chorus right gain by 0.1 from the depth slider's tenths, clamped to -200..200,
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusGainFineIncrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusGainFineIncrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.depthSlider.getValue();
        value++;
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // A value of -1 steps to 0 and is sent as 0.0; rounding to one place keeps the quotient at
        // a single decimal.
        this.panel.chorus.setRightGain((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
