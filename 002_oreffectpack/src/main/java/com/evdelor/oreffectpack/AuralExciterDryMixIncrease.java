/*
 * Swing action that raises the dry-mix slider reading by 10 and clamps it to the slider's own
 * minimum and maximum. It then hands the result to the effect as a fraction and calls
 * panel.updateData().
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterDryMixIncrease extends AbstractAction {

    private AuralExciterPanel panel;

    AuralExciterDryMixIncrease(AuralExciterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.dryMixSlider.getValue();
        value += 10;
        value = Math.max(panel.dryMixSlider.getMinimum(), Math.min(value, panel.dryMixSlider.getMaximum()));
        // The slider counts hundredths, so a reading of 40 becomes 50 and is sent as 50 / 100 =
        // 0.5.
        panel.effect.setDryMix((float) RoundingUtil.round((float) value / 100f, 2), false);
        panel.updateData();
    }

}
