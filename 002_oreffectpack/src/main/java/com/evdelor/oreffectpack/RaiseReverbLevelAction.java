package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the reverb level value.
 *
 */
final class RaiseReverbLevelAction extends AbstractAction {

    /**
     * The reverb panel.
     */
    private SimpleReverbPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the reverb panel
     */
    RaiseReverbLevelAction(SimpleReverbPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int val = panel.decaySlider.getValue();
        val++;
        // Slider units are thousandths: 0 to 1000 gives a level of 0 to 1, and one step adds
        // 0.001.
        val = (int) Math.min(1000, Math.max(val, 0));
        panel.effect.setDecayTime((float) RoundingUtil.round(val / 1e3f, 3), false);
        panel.updateData();
    }

}
