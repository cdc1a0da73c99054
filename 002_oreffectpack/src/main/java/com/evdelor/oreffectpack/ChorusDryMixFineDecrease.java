/*
 * Lowers the chorus dry mix by one hundredth, stepping the dry mix slider's 0..100 integer and
 * sending it scaled to 0.00..1.00.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusDryMixFineDecrease extends AbstractAction {

    private ChorusPanel panel;

    ChorusDryMixFineDecrease(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.dryMixSlider.getValue();
        value--;
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // A slider value of 50 becomes 49 and is sent as 0.49; at 0 it stays 0.0.
        this.panel.chorus.setDryMix((float) RoundingUtil.round(value / 100.0f, 2), false);
        this.panel.updateData();
    }
}
