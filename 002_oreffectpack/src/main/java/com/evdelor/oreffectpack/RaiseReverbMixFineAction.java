package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the dry / wet mix value.
 *
 */
final class RaiseReverbMixFineAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    RaiseReverbMixFineAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.mixSlider.getValue();
        // Despite its name, this action moves the mix by 10 slider units, 0.1 of mix, and the
        // result is clamped at 100.
        val += 10;
        val = (int) Math.min(100, Math.max(val, -100));
        panel.effect.setTone((float) RoundingUtil.round(val / 1e2f, 2), false);
        panel.updateData();
    }

}
