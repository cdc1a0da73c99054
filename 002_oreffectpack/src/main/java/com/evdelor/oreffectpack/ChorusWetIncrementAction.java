/*
 * Swing action that raises the chorus wet mix by one slider step, turns the slider's 0..100 scale
 * into a fraction, sets it and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusWetIncrementAction extends AbstractAction
{
    private ChorusPanel panel;
    
    ChorusWetIncrementAction(final ChorusPanel panel) {
        super();
        this.panel = Objects.<ChorusPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.wetMixSlider.getValue();
        ++n;
        final int n2 = (int)Math.min(100.0f, Math.max(n, 0.0f));
        // A slider at 42 gives 43, which becomes 0.43. At 100 the value is clamped and stays 1.0.
        this.panel.chorus.setWetMix((float)RoundingUtil.round(n2 / 100.0f, 2), false);
        this.panel.updateData();
    }
}
