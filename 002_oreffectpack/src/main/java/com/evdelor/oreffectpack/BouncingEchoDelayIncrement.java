/*
 * Action that raises feedbackSlider's value by one, clamps it to 0..1000 and passes it to setLevel
 * for the panel's selectedIndex entry, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoDelayIncrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoDelayIncrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int delay = this.panel.feedbackSlider.getValue();
        delay = delay + 1;
        // At 1000 a further step stays at 1000; selectedIndex is read at press time, so it follows
        // the current selection.
        delay = Math.min(1000, Math.max(delay, 0));
        this.panel.effect.setLevel((float)delay, this.panel.selectedIndex, false);
        this.panel.updateData();
    }
}
