/*
 * Swing action that raises the chorus depth five steps above the depth slider's value, sets it
 * through setDepthRight and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ChorusDepthIncrementLargeAction extends AbstractAction
{
    private ChorusPanel panel;
    
    ChorusDepthIncrementLargeAction(final ChorusPanel panel) {
        super();
        this.panel = Objects.<ChorusPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.depthSlider.getValue();
        n += 5;
        // The value is kept within 0..100, so a slider at 98 gives 103, which is clamped to 100.
        final int min = Math.min(100, Math.max(n, 0));
        this.panel.chorus.setDepthRight(min, false);
        this.panel.updateData();
    }
}
