package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the reverb level value.
 *
 */
final class RaiseReverbLevelCoarseAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    RaiseReverbLevelCoarseAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.decaySlider.getValue();
        // A coarse step of 100 slider units is 0.1 of level; 950 becomes 1050 and is clamped to
        // 1000.
        val += 100;
        val = (int) Math.min(1000, Math.max(val, 0));
        panel.effect.setDecayTime((float) RoundingUtil.round(val / 1e3f, 3), false);
        panel.updateData();
    }

}
