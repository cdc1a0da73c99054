/*
 * Lowers the focused band's gain by a coarse step of 20 slider units, which is 2.0 dB. It clamps
 * to ±20 dB, rounds to one decimal, sets the effect and asks the panel to update. Nothing happens
 * when no gain field has focus.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action decreases the coarse band gain value.
 *
 */
final class LowerEqGainCoarseAction extends AbstractAction {

    /**
     * The equalizer panel.
     */
    private SimpleEqualizerPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the equalizer panel
     */
    LowerEqGainCoarseAction(SimpleEqualizerPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Fields 0 to 2 map directly to band indices 0 to 2. -1 marks the no-focus case, which
        // returns early.
        int slider = -1;
        if (panel.gainFields[0].hasFocus()) {
            slider = 0;
        } else if (panel.gainFields[1].hasFocus()) {
            slider = 1;
        } else if (panel.gainFields[2].hasFocus()) {
            slider = 2;
        }
        if (slider < 0) {
            return;
        }
        int val = panel.gainSliders[slider].getValue();
        // Twenty tenths make a 2.0 dB step. For example, -190 becomes -210, which is clamped to
        // -200, or -20.0 dB.
        val -= 20;
        val = (int) Math.min(200, Math.max(val, -200));
        panel.effect.setGain((float) RoundingUtil.round(val / 1e1f, 1), slider, false);
        panel.updateData();
    }

}
