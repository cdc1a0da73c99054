/*
 * Bumps the panel effect's gain up by one tenth, clamped to the slider's -200..200 tenths range,
 * then lets the panel refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AuralExciterGainFineIncrease extends AbstractAction {

    private AuralExciterPanel panel;

    AuralExciterGainFineIncrease(AuralExciterPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Gain slider holds tenths; a step of 1 adds 0.1.
        int value = this.panel.gainSlider.getValue();
        value++;
        // At the top, 200 plus 1 becomes 201 and clamps back to 200, so the gain stays at 20.0.
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        this.panel.effect.setGainDb((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
