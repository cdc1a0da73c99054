/*
 * Raises the bass chorus cutoff frequency by 50 from the frequency slider's value, keeping the
 * result within 300..2100 and then refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusFrequencyCoarseIncrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusFrequencyCoarseIncrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.frequencySlider.getValue();
        value += 50;
        // From 2080 the step gives 2130, which the clamp cuts to 2100, so repeated presses stop at
        // the ceiling.
        value = (int) Math.min(2100.0f, Math.max(value, 300.0f));
        this.panel.chorus.setCutoffFrequency(value, false);
        this.panel.updateData();
    }
}
