/*
 * Raises the bass chorus right gain by 2.0, reading tenths from the depth slider, clamping to
 * -200..200 and sending value/10 before the panel refreshes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusOutputCoarseIncrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusOutputCoarseIncrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.depthSlider.getValue();
        value += 20;
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // For example 185 steps to 205, clamps to 200 and is sent as 20.0.
        this.panel.chorus.setRightGain((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
