/*
 * Lowers the bass chorus dry mix by one hundredth: the slider's 0..100 integer is stepped,
 * clamped, scaled to 0.00..1.00 and handed to the chorus before the panel refreshes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusDryMixFineDecrease extends AbstractAction {

    private BassChorusPanel panel;

    BassChorusDryMixFineDecrease(BassChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.drySlider.getValue();
        value--;
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // For example a slider value of 37 steps to 36 and is sent as 0.36; at 0 the clamp keeps
        // it at 0.0.
        this.panel.chorus.setDryMix((float) RoundingUtil.round(value / 100.0f, 2), false);
        this.panel.updateData();
    }
}
