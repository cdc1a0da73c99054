/*
 * Swing action that raises the chorus depth one step above the depth slider's value, sets it
 * through setDepthRight and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDepthIncrementAction extends AbstractAction
{
    private ChorusPanel panel;
    
    ChorusDepthIncrementAction(final ChorusPanel panel) {
        super();
        this.panel = Objects.<ChorusPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.depthSlider.getValue();
        ++n;
        // The value is kept within 0..100, so a slider already at 100 gives 101, which is clamped
        // back to 100.
        final int min = Math.min(100, Math.max(n, 0));
        this.panel.chorus.setDepthRight(min, false);
        this.panel.updateData();
    }
}
