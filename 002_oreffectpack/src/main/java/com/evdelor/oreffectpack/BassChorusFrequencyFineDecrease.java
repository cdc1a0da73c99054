/*
 * Lowers the bass chorus cutoff frequency by 1, clamped to 300..2100, writing it to the chorus and
 * then calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusFrequencyFineDecrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusFrequencyFineDecrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.frequencySlider.getValue();
        value--;
        // At 300 the step gives 299, which clamps back to 300, leaving the frequency unchanged.
        value = (int) Math.min(2100.0f, Math.max(value, 300.0f));
        this.panel.chorus.setCutoffFrequency(value, false);
        this.panel.updateData();
    }
}
