/*
 * Steps one equalizer crossover down by 50, choosing the low edge when its field has focus and the
 * high edge otherwise. It clamps the result, stores it in the effect and asks the panel to update.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action decreases the coarse cutoff frequency value.
 *
 */
final class LowerEqFrequencyCoarseAction extends AbstractAction {

    /**
     * The equalizer panel.
     */
    private SimpleEqualizerPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the equalizer panel
     */
    LowerEqFrequencyCoarseAction(SimpleEqualizerPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (panel.frequencyFields[0].hasFocus()) {
            int val = panel.frequencySliders[0].getValue();
            // The coarse step is 50. A low edge at 230 drops to 180 and is then clamped back to
            // 200.
            val -= 50;
            val = (int) Math.min(400, Math.max(val, 200));
            panel.effect.setLowFrequency(val, false);
        } else {
            int val = panel.frequencySliders[1].getValue();
            val -= 50;
            // The high edge is clamped to 600 to 6600. So 620 minus 50 gives 570, which is raised
            // to 600.
            val = (int) Math.min(6600, Math.max(val, 600));
            panel.effect.setHighFrequency(val, false);
        }
        panel.updateData();
    }

}
