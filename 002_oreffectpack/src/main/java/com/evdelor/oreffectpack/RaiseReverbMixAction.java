package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the dry / wet mix value.
 *
 */
final class RaiseReverbMixAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    RaiseReverbMixAction(SimpleReverbPanel panel) {

        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.mixSlider.getValue();
        val++;
        // Slider units are hundredths: -100 to 100 gives a mix of -1 to 1, and one step is 0.01.
        val = (int) Math.min(100, Math.max(val, -100));
        panel.effect.setTone((float) RoundingUtil.round(val / 1e2f, 2), false);
        panel.updateData();
    }

}
