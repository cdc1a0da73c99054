package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action decreases the reverb level value.
 *
 */
final class LowerReverbLevelCoarseAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    LowerReverbLevelCoarseAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.decaySlider.getValue();
        // A coarse step of 100 slider units is 0.1 of level; 50 becomes -50 and is clamped to 0.
        val -= 100;
        val = (int) Math.min(1000, Math.max(val, 0));
        panel.effect.setDecayTime((float) RoundingUtil.round(val / 1e3f, 3), false);
        panel.updateData();
    }

}
