/*
 * Swing action that lowers the chorus depth one step below the depth slider's value, sets it
 * through setDepthRight and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDepthDecrementAction2 extends AbstractAction
{
    private ChorusPanel panel;
    
    ChorusDepthDecrementAction2(final ChorusPanel panel) {
        super();
        this.panel = Objects.<ChorusPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.depthSlider.getValue();
        --n;
        // The value is kept within 0..100, so a slider already at 0 gives -1, which is clamped
        // back to 0.
        final int min = Math.min(100, Math.max(n, 0));
        this.panel.chorus.setDepthRight(min, false);
        this.panel.updateData();
    }
}
