/*
 * Raises the chorus dry mix by five hundredths from the dry mix slider, clamped to 0..100, scaled
 * by 1/100 and followed by a panel refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusDryMixStepUp extends AbstractAction {

    private ChorusPanel panel;

    ChorusDryMixStepUp(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.dryMixSlider.getValue();
        value += 5;
        value = (int) Math.min(100.0f, Math.max(value, 0.0f));
        // From 97 the step gives 102, which clamps to 100 and is sent as 1.0.
        this.panel.chorus.setDryMix((float) RoundingUtil.round(value / 100.0f, 2), false);
        this.panel.updateData();
    }
}
