package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action decreases the delay value.
 *
 */
final class LowerReverbDelayAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    LowerReverbDelayAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.delaySlider.getValue();
        val--;
        // Slider units are milliseconds: 0 to 500 gives a delay of 0 to 0.5, rounded to three
        // decimals.
        val = (int) Math.min(500, Math.max(val, 0));
        panel.effect.setPreDelay((float) RoundingUtil.round(val / 1e3f, 3), false);
        panel.updateData();
    }

}
