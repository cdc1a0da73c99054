/*
 * Swing action that lowers the chorus delay one step below the delay slider's value, sets it
 * through setMaxDelayLeft and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDelayDecrementAction extends AbstractAction
{
    private ChorusPanel panel;
    
    ChorusDelayDecrementAction(final ChorusPanel panel) {
        super();
        this.panel = Objects.<ChorusPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.delaySlider.getValue();
        --n;
        // The value is kept within 10..210, so a slider already at 10 gives 9, which is clamped
        // back to 10.
        final int n2 = (int)Math.min(210.0f, Math.max(n, 10.0f));
        this.panel.chorus.setMaxDelayLeft(n2, false);
        this.panel.updateData();
    }
}
