package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BouncingEchoDelayDecrement extends AbstractAction{
    private BouncingEchoPanel panel;

    BouncingEchoDelayDecrement(BouncingEchoPanel panel){
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e){
        int delay = this.panel.feedbackSlider.getValue();
        delay = delay - 1;
        // Clamps to 0..1000 before setLevel; from 0 a decrement stays at 0. Only the entry at
        // selectedIndex changes.
        delay = Math.min(1000, Math.max(delay, 0));
        this.panel.effect.setLevel((float)delay, this.panel.selectedIndex,false);
        this.panel.updateData();
    }
}
