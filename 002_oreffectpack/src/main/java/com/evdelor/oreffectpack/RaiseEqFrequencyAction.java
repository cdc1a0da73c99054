/*
 * Steps one equalizer crossover up by one, choosing the low edge when its field has focus and the
 * high edge otherwise. It clamps the value, writes it to the effect and asks the panel to update.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action increases the fine cutoff frequency value.
 *
 */
final class RaiseEqFrequencyAction extends AbstractAction {

    /**
     * The equalizer panel.
     */
    private SimpleEqualizerPanel panel;

    /**
     * Creates a new action instance.
     *
     * @param panel the equalizer panel
     */
    RaiseEqFrequencyAction(SimpleEqualizerPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Focus on the low field selects the low edge. Any other focus moves the high edge.
        if (panel.frequencyFields[0].hasFocus()) {
            int val = panel.frequencySliders[0].getValue();
            val++;
            // The low edge stays within 200 to 400, so 400 does not rise further.
            val = (int) Math.min(400, Math.max(val, 200));
            panel.effect.setLowFrequency(val, false);
        } else {
            int val = panel.frequencySliders[1].getValue();
            val++;
            // The high edge stays within 600 to 6600.
            val = (int) Math.min(6600, Math.max(val, 600));
            panel.effect.setHighFrequency(val, false);
        }
        panel.updateData();
    }

}
