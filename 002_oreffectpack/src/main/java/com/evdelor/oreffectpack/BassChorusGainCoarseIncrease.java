/*
 * Raises the bass chorus left gain by 2.0, reading the current tenths from the detune slider,
 * clamping into -200..200 and sending value/10 to the chorus.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusGainCoarseIncrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusGainCoarseIncrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.detuneSlider.getValue();
        value += 20;
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // From 15 the step gives 35, sent as 3.5; from 190 it gives 210, clamped to 200 and sent
        // as 20.0.
        this.panel.chorus.setLeftGain((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
