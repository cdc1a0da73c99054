package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action decreases the damping value.
 *
 */
final class LowerReverbDampingAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    LowerReverbDampingAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.levelSlider.getValue();
        val--;
        // Slider units are hundredths: 0 to 100 gives damping of 0 to 1, and one step is 0.01.
        val = (int) Math.min(100, Math.max(val, 0));
        panel.effect.setLevel((float) RoundingUtil.round(val / 1e2f, 2), false);
        panel.updateData();
    }

}
